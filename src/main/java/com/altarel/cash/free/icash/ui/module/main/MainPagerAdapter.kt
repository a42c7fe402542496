/*
 * Supplies the four fixed tabs of the main pager, building a fresh fragment each time the pager
 * asks for a page.
 */
package com.altarel.cash.free.icash.ui.module.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.altarel.cash.free.icash.ui.module.game.GameFragment
import com.altarel.cash.free.icash.ui.module.mine.MyFragment
import com.altarel.cash.free.icash.ui.module.offerwall.OfferWallFragment
import com.altarel.cash.free.icash.ui.module.redeem.RedeemFragment

class MainPagerAdapter internal constructor(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {

    override fun getItem(i: Int): Fragment {
        // Positions 0 to 2 are fixed; any other index, including 3, gives MyFragment.
        return when (i) {
            0 -> GameFragment()
            1 -> OfferWallFragment()
            2 -> RedeemFragment()
            else -> MyFragment()
        }
    }

    override fun getCount(): Int {
        // Must stay in step with the branches above, or pages past 3 all show MyFragment.
        return 4
    }
}
