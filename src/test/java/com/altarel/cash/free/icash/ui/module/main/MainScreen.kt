package com.altarel.cash.free.icash.ui.module.main

import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.altarel.cash.free.icash.R
import org.robolectric.Robolectric
import testing.idle

/** The main screen as the welcome screen opens it, laid out with its four tabs. */
fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/** Taps a bottom-bar item and gives the tab's fragment. */
inline fun <reified F : Fragment> MainActivity.openTab(item: Int): F {
    findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = item
    idle()
    return supportFragmentManager.fragments.filterIsInstance<F>().single()
}

fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
