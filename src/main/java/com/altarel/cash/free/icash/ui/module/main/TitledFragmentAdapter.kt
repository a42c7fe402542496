/*
 * Pairs each page fragment with its title in two parallel lists, so index i gives both the page
 * and its tab label.
 */
package com.altarel.cash.free.icash.ui.module.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class TitledFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val mFragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * Adds to both lists together to keep them the same length; it does not notify the pager.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragments.add(fragment)
        titles.add(title)
    }


    init {
        notifyDataSetChanged()
    }

    override fun getItem(i: Int): Fragment {
        return mFragments[i]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reports every page as changed, so each notifyDataSetChanged makes the pager rebuild all
        // its pages.
        return FragmentStatePagerAdapter.POSITION_NONE
    }
}
