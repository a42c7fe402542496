package com.altarel.cash.free.icash.ui.module.mine

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.invite.InviteFragment
import com.altarel.cash.free.icash.ui.module.main.TitledFragmentAdapter

/**
 * Shows three child pages, in the order invite, balance and gifts, in a ViewPager. The pager is
 * linked to a TabLayout, and the tab titles come from string resources passed to the adapter with
 * each page.
 */
class MyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.my_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager makes this fragment the owner of the pages, so they follow
        // its lifecycle rather than the activity's.
        val adapter = TitledFragmentAdapter(childFragmentManager)
        adapter.addFragment(InviteFragment(), getString(R.string.mine_invite))
        adapter.addFragment(MyBalanceFragment(), getString(R.string.mine_balance))
        adapter.addFragment(MyGiftFragment(), getString(R.string.mine_gifts))
        // The !! throws if layout my_fragment has no mineViewPager.
        val pager = view.findViewById<ViewPager>(R.id.mineViewPager)!!
        // With three pages, a limit of 2 keeps every page alive from any position, so none is
        // rebuilt when the user swipes.
        pager.offscreenPageLimit = 2
        pager.adapter = adapter
        // The tabs are built from the pager's adapter, one tab per page.
        view.findViewById<TabLayout>(R.id.mineTabLayout)!!.setupWithViewPager(pager)
    }
}
