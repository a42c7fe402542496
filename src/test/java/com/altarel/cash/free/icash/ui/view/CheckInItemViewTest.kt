/*
 * Binds two day items from the daily sign-in dialog layout and checks their labels, day images and
 * status badge. bindDay takes a zero-based day index, a credit and a checked-in flag. showStatus
 * later turns an unchecked item into the checked look. The texts helper reads the day label and
 * then the credit label.
 */
package com.altarel.cash.free.icash.ui.view

import android.view.View
import android.widget.TextView
import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest

class CheckInItemViewTest : AppTest() {

    @Test
    fun itemsBindTheirDayCreditAndCheckedInState() {
        val dialog = screen(R.layout.daily_sign_in_dialog)
        val done = dialog.findViewById<CheckInItemView>(R.id.checkView1)
        val ahead = dialog.findViewById<CheckInItemView>(R.id.checkView4)
        // days 2 and 7 (index 1 and 6) parse a hidden colour: blocked
        done.bindDay(0, 100, true)
        // Index 3 gives the day4 label and the check_4 image; with the flag false, the status
        // badge stays gone.
        ahead.bindDay(3, 400, false)

        assertEquals(listOf(dialog.getString(R.string.day1), "100"), texts(done))
        assertEquals(R.drawable.check, imageOf(done, R.id.checkDayIv))
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.checkStatusTv).visibility)
        assertEquals(listOf(dialog.getString(R.string.day4), "400"), texts(ahead))
        assertEquals(R.drawable.check_4, imageOf(ahead, R.id.checkDayIv))
        assertEquals(View.GONE, ahead.findViewById<View>(R.id.checkStatusTv).visibility)

        ahead.showStatus()    // checked in today
        // After showStatus the day image becomes check, the same one a checked-in item shows.
        assertEquals(R.drawable.check, imageOf(ahead, R.id.checkDayIv))
        assertEquals(View.VISIBLE, ahead.findViewById<View>(R.id.checkStatusTv).visibility)
    }

    /**
     * Reads the day label first and the credit label second, the same order as the expected lists.
     */
    private fun texts(item: View) =
        listOf(R.id.checkDayTv, R.id.checkCreditTv).map { item.findViewById<TextView>(it).text.toString() }
}
