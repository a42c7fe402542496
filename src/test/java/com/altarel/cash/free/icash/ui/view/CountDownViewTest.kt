/*
 * Drives the game header's cooling-time countdown on the Robolectric clock. showCoolingTime takes
 * an end time in epoch seconds; the label then ticks down each second until it shows the finished
 * text. A header that has been removed from the screen stops ticking.
 */
package com.altarel.cash.free.icash.ui.view

import android.view.ViewGroup
import android.widget.TextView
import app.util.AppHelper
import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import testing.hidden
import testing.idle

class CountDownViewTest : AppTest() {

    @Test
    fun coolingTimeCountsDownToItsEnd() {
        val header = screen(R.layout.game_activity).findViewById<GameHeaderView>(R.id.gameHeaderView)
        val start = System.currentTimeMillis()
        header.showCoolingTime(start / 1000 + 5, 2)    // plays again in 5 s (epoch seconds)
        val time = header.findViewById<CountDownView>(R.id.coolingTimeView).findViewById<TextView>(R.id.itemTitleTv)

        idle(2500)    // past the tick two seconds in
        // The time left after two seconds: for a start of 1000500 ms the end is 1005 s, so left =
        // 1005000 - 1000500 - 2000 = 2500 ms.
        val left = (start / 1000 + 5) * 1000 - start - 2000
        // Either value is accepted, left or one second less, because the tick may fall on either
        // side of a second boundary.
        assertTrue(time.text.toString() in setOf(AppHelper.formatDuration(left, false), AppHelper.formatDuration(left - 1000, false)))
        // Another 3 s brings the total to 5.5 s, past the 5 s end, so the finished text must show.
        idle(3000)
        assertEquals(hidden, time.text.toString())
    }

    @Test
    fun aCountDownTakenOffTheScreenStops() {
        val header = screen(R.layout.game_activity).findViewById<GameHeaderView>(R.id.gameHeaderView)
        header.showCoolingTime(System.currentTimeMillis() / 1000 + 5, 2)
        val time = header.findViewById<CountDownView>(R.id.coolingTimeView).findViewById<TextView>(R.id.itemTitleTv)
        idle(500)
        val shown = time.text.toString()
        (header.parent as ViewGroup).removeView(header)
        idle(6000)
        // Six seconds pass the end time, yet the text is unchanged, so the removed view stopped
        // ticking.
        assertEquals(shown, time.text.toString())
    }
}
