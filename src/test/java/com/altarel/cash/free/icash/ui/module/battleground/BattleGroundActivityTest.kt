package com.altarel.cash.free.icash.ui.module.battleground

import android.view.MotionEvent
import android.view.View
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.dialog.ReviveCountDownDialog
import com.altarel.cash.free.icash.ui.module.GameTest
import com.altarel.cash.free.icash.ui.view.BattlegroundView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.field
import testing.idle

class BattleGroundActivityTest : GameTest() {

    @Test
    fun hitsEndInTheReviveWhoseAdGivesTwentySecondsMoreAndEachHitCountsOnce() {
        bootAds()
        val game = startFromList(4, R.drawable.battle_ground, BattleGroundActivity::class.java)
        val field = game.findViewById<BattlegroundView>(R.id.battleView)
        game.findViewById<View>(R.id.startIv).performClick()
        assertEquals(View.VISIBLE, field.visibility)
        assertTrue(game.isBackBlocked)
        repeat(3) { hitSoldier(field) }
        assertEquals(3, field.gameScore)

        // the 20 s timer ends the round; three hits offer a revive of 20 s
        val revive = game.blockedDialog<ReviveCountDownDialog>(20_000)
        assertFalse(game.isBackBlocked)
        assertEquals(20, revive.reviveSeconds)
        revive.onResultCallback!!(1)
        idle(3000) // the ad loads, shows, rewards and closes; the count-down dialog then starts the round again
        assertTrue(game.isBackBlocked)
        hitSoldier(field)

        // the revive is spent: the score goes out (offline: credit 0, the collect dialog), the hits counted once
        game.blockedDialog<CollectDialog>(20_000)
        assertEquals(4, field.gameScore)
        assertEquals(4, field(BattleGroundActivity::class.java, "score").getInt(game))
    }

    /** Taps the field all over: only the hidden soldier takes the hit, then a new field follows. */
    private fun hitSoldier(field: View) {
        for (x in 0 until field.width step 12) for (y in 0 until field.height step 12) {
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        }
        idle(1000)
    }
}
