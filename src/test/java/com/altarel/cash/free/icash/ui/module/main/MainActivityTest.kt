/*
 * Checks the main screen's tab wiring and its drawer. The bottom bar and the ViewPager are
 * expected to follow each other in both directions, with the float button shown on the offers page
 * and hidden on the other pages it visits. The drawer's switches write to CashApp's static flags,
 * so the test sets them first and puts them back at its end.
 */
package com.altarel.cash.free.icash.ui.module.main

import android.support.design.widget.BottomNavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.FrameLayout
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.game.GameFragment
import com.altarel.cash.free.icash.ui.module.mine.MyFragment
import com.altarel.cash.free.icash.ui.module.offerwall.OfferWallFragment
import com.altarel.cash.free.icash.ui.module.redeem.RedeemFragment
import com.altarel.cash.free.icash.ui.view.FyberFloatView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import testing.AppTest
import java.util.concurrent.TimeUnit

class MainActivityTest : AppTest() {

    @Test
    fun bottomBarAndPagerMoveTogetherOverTheFourTabs() {
        val main = startMain()
        val pager = main.findViewById<ViewPager>(R.id.mainViewPager)
        val bar = main.findViewById<BottomNavigationView>(R.id.navigation)
        // The float button is taken as the second child of the content frame, so the activity must
        // add it after its own layout.
        val floatButton = main.findViewById<FrameLayout>(android.R.id.content).getChildAt(1) as FyberFloatView
        assertEquals(listOf(GameFragment::class, OfferWallFragment::class, RedeemFragment::class, MyFragment::class),
            main.supportFragmentManager.fragments.filter { it.view?.parent === pager }.map { it::class })
        assertEquals(R.id.nav_game, bar.selectedItemId)

        bar.selectedItemId = R.id.nav_fyber
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, floatButton.visibility)    // the task button belongs to the offers tab
        bar.selectedItemId = R.id.nav_mine
        assertEquals(3, pager.currentItem)
        assertEquals(View.GONE, floatButton.visibility)

        pager.currentItem = 1    // a swipe
        assertEquals(R.id.nav_fyber, bar.selectedItemId)
        assertEquals(View.VISIBLE, floatButton.visibility)
        pager.currentItem = 2
        assertEquals(R.id.nav_redeem, bar.selectedItemId)
        assertEquals(View.GONE, floatButton.visibility)
    }

    @Test
    fun drawerSwitchesKeepTheirSettingAndBackClosesTheDrawer() {
        CashApp.isSoundOn = true
        CashApp.isNotifyOn = true
        val main = startMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        val sound = main.findViewById<SwitchCompat>(R.id.soundSwitch)
        val notify = main.findViewById<SwitchCompat>(R.id.notifySwitch)
        // the drawer slides as the screen draws its frames
        val slide = { repeat(30) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); drawer.computeScroll() } }
        val open = {
            main.findViewById<View>(R.id.menuIv).performClick()    // the games tab's menu button
            slide()
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        }

        open()
        assertTrue(sound.isChecked && notify.isChecked)
        sound.performClick()
        assertFalse(CashApp.isSoundOn)
        main.onBackPressed()
        slide()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // Changed while the drawer is closed, so the next open must read the flag again for notify
        // to show unchecked.
        CashApp.isNotifyOn = false
        open()
        assertFalse(sound.isChecked)    // kept
        assertFalse(notify.isChecked)    // read again from the app's setting
        // Restored because CashApp's flags are static and would outlive the test.
        CashApp.isSoundOn = true
        CashApp.isNotifyOn = true
    }
}
