/*
 * Tests the welcome screen's two launch paths, chosen by whether CashApp.uid is set. With no uid
 * and no server answer, the parallax background keeps moving, exactly one dialog shows the offline
 * tip, and no screen is started; destroying the activity stops the motion. With a known uid and
 * the push extra, the activity starts MainActivity at once with extraKey set to 0 and finishes
 * itself.
 */
package com.altarel.cash.free.icash.ui.module.welcome

import android.content.Intent
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.BaseDialog
import com.altarel.cash.free.icash.ui.module.main.MainActivity
import com.altarel.cash.free.icash.ui.view.ParallaxView
import com.altarel.cash.free.icash.ui.view.drawnBitmaps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.hidden
import testing.idle

class WelcomeActivityTest : AppTest() {

    @Test
    fun animatesAndTellsThatTheDeviceIsOfflineThenWaits() {
        CashApp.uid = null
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        val welcome = controller.get()
        idle()
        val sky = welcome.findViewById<ParallaxView>(R.id.parallaxView)
        // Each call draws the sky once and returns the top of its first tile; two calls in a row
        // differ only while the background moves.
        val top = { drawnBitmaps(sky).first().second }
        assertNotEquals(top(), top())    // each frame moves on

        // single() fails unless exactly one BaseDialog is showing.
        val offline = welcome.supportFragmentManager.fragments.filterIsInstance<BaseDialog>().single()
        assertEquals(welcome.getString(R.string.offline_tips), offline.title)
        assertNull(shadowOf(welcome).nextStartedActivity)    // the server's answer never comes

        controller.pause().stop().destroy()
        // After destroy, two draws in a row give the same top, so the frame animation has stopped.
        assertEquals(top(), top())    // stopped
    }

    @Test
    fun aPushMessageGoesStraightToMainOnceTheUserIsKnown() {
        CashApp.uid = "u1"
        val push = Intent().putExtra(hidden, "message")    // as the push notification builds it
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, push).setup().get()
        val main = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The default of -1 makes the check fail if the extra is missing.
        assertEquals(0, main.getIntExtra(WelcomeActivity.extraKey, -1))
        assertTrue(welcome.isFinishing)
        // CashApp.uid is shared state, so it is cleared for the tests that follow.
        CashApp.uid = null
    }
}
