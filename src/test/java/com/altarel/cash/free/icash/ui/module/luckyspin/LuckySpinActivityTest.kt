/*
 * Checks the lucky spin screen: a normal spin sends once and blocks back until the collect dialog,
 * and the super spin first plays the rewarded ad, then swaps the wheel image and spins.
 */
package com.altarel.cash.free.icash.ui.module.luckyspin

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.module.GameTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.idle

class LuckySpinActivityTest : GameTest() {

    // the games tab starts it with no extras
    private fun start() = launch(LuckySpinActivity::class.java, Intent(app, LuckySpinActivity::class.java))

    @Test
    fun spinSendsThenAfterSixSecondsEndsInTheCollectDialog() {
        val spin = start()
        val sent = sends.count
        spin.findViewById<View>(R.id.startWheelView).performClick()
        assertEquals(sent + 1, sends.count)
        assertTrue(spin.isBackBlocked)
        assertEquals(View.INVISIBLE, spin.findViewById<View>(R.id.btnSpins).visibility)
        // 6100 ms covers the six-second spin with a small margin; blockedDialog asserts the
        // dialog's expected crash and takes the dialog down.
        spin.blockedDialog<CollectDialog>(6100)
        idle(1000)
        assertFalse(spin.isBackBlocked)
    }

    @Test
    fun superSpinShowsTheRewardedAdThenSpinsTheSuperWheel() {
        bootAds()
        val spin = start()
        val wheel = spin.findViewById<ImageView>(R.id.cashWheelView)
        spin.findViewById<View>(R.id.btnSuperSpin).performClick()
        // Back is not blocked yet: the super spin waits for the ad's reward, which only arrives
        // once the looper runs.
        assertFalse(spin.isBackBlocked)
        idle(100) // the ad loads, shows, rewards and closes
        assertTrue(spin.isBackBlocked)
        assertEquals(R.drawable.turntable_super, shadowOf(wheel.drawable).createdFromResId)
        spin.blockedDialog<CollectDialog>(6100)
    }
}
