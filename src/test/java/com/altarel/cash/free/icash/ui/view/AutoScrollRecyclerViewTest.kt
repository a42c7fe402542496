package com.altarel.cash.free.icash.ui.view

import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest
import testing.idle

class AutoScrollRecyclerViewTest : AppTest() {

    @Test
    fun eachReelStopsWithTheGivenIconOnThePayline() {
        val slot = screen(R.layout.fruit_slot_activity)
        val reels = listOf(R.id.autoScrollRsv, R.id.autoScrollRsv1, R.id.autoScrollRsv2)
            .map { slot.findViewById<AutoScrollRecyclerView>(it) }
        val stops = listOf(2, 0, 3)
        reels.forEachIndexed { i, reel ->    // as the slot starts them, one after the other
            reel.setStopPosition(stops[i])
            reel.startScrolling(200L * i)
        }
        idle(8000)

        val icons = listOf(R.drawable.slot_tree, R.drawable.rod, R.drawable.deer, R.drawable.socks)
        reels.forEachIndexed { i, reel ->
            // rows stand still, whole, with the payline the row after the first one
            assertEquals(0, reel.getChildAt(0).top)
            val payline = reel.layoutManager!!.findViewByPosition(reel.firstPosition + 1)!!
            assertEquals(icons[stops[i]], imageOf(payline, R.id.iv_icon))
        }
    }
}
