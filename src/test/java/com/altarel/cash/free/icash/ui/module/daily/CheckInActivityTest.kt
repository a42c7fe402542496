package com.altarel.cash.free.icash.ui.module.daily

import android.view.View
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.GameTest
import org.junit.Assert.assertEquals
import org.junit.Test

class CheckInActivityTest : GameTest() {

    @Test
    fun checkInWithNoCountDownSendsTheCheckIn() {
        val checkIn = launch(CheckInActivity::class.java)
        assertEquals(View.GONE, checkIn.findViewById<View>(R.id.countDownView).visibility)
        val sent = sends.count
        checkIn.findViewById<View>(R.id.checkInView).performClick()
        assertEquals(sent + 1, sends.count)
    }
}
