/*
 * Checks that a tap on the check-in view adds one send to the Sends that GameTest registers, both
 * with no welcome data and with a check-in time already past.
 */
package com.altarel.cash.free.icash.ui.module.daily

import android.view.View
import app.model2.Account
import app.model2.ScoreInfo
import app.model2.UserData
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.GameTest
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.with

class CheckInActivityTest : GameTest() {

    @Test
    fun checkInWithNoCountDownSendsTheCheckIn() {
        val checkIn = launch(CheckInActivity::class.java)
        assertEquals(View.GONE, checkIn.findViewById<View>(R.id.countDownView).visibility)
        // Read before the tap so that only the tap's send is counted, whatever the launch itself
        // sent.
        val sent = sends.count
        checkIn.findViewById<View>(R.id.checkInView).performClick()
        assertEquals(sent + 1, sends.count)
    }

    @Test
    fun aCheckInTimeAlreadyPastLetsTheCheckInThrough() {
        // Sixty seconds before now, in epoch seconds as the Int the score field takes, so the
        // count-down is expected not to hold back the tap.
        val past = ScoreInfo().with("score" to (System.currentTimeMillis() / 1000 - 60).toInt())
        WelcomeViewModel.setWelcomeData(UserData().with("account" to Account().with("score" to past)))
        val checkIn = launch(CheckInActivity::class.java)
        val sent = sends.count
        checkIn.findViewById<View>(R.id.checkInView).performClick()
        assertEquals(sent + 1, sends.count)
    }
}
