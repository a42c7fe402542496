package com.altarel.cash.free.icash.ui.module.bird

import android.view.View
import android.view.ViewGroup
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.ReviveCountDownDialog
import com.altarel.cash.free.icash.ui.module.GameTest
import com.altarel.cash.free.icash.ui.view.CashBirdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.idle

class CashBirdActivityTest : GameTest() {

    @Test
    fun tappedBirdsEndInTheReviveWhoseAdGivesTenSecondsMoreThenTheCashGoesOut() {
        bootAds()
        val game = startFromList(1, R.drawable.crash_birds, CashBirdActivity::class.java)
        val sky = game.findViewById<ViewGroup>(R.id.birdContainerView)
        val start = game.findViewById<View>(R.id.birdCountDownIv)
        start.performClick()
        idle(3900) // 3-2-1, then "go" fades
        assertEquals(View.GONE, start.visibility)
        var cash = 0
        repeat(5) { idle(1000); cash += tapBirds(sky) }
        assertTrue(cash >= 5)

        // 10 s, then 2 s for the last birds: five coins offer a revive of 10 s
        val revive = game.blockedDialog<ReviveCountDownDialog>(7000)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(10, revive.reviveSeconds)
        revive.onResultCallback!!(1)
        idle(2600 + 3900) // the ad; the count-down dialog; 3-2-1 again
        assertEquals(View.GONE, start.visibility)
        idle(1000)
        assertTrue(tapBirds(sky) > 0)

        // the revive is spent: the cash goes out (offline, no credit comes back)
        val sent = sends.count
        idle(12_000)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(sent + 1, sends.count)
    }

    private fun tapBirds(sky: ViewGroup) = (0 until sky.childCount).map { sky.getChildAt(it) as CashBirdView }
            .filter { it.isEnabled }.sumOf { it.performClick(); it.getCashNum() }
}
