package com.altarel.cash.free.icash.ui.module.jumps

import android.view.View
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.dialog.ReviveCountDownDialog
import com.altarel.cash.free.icash.ui.module.GameTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.idle

class JumpingBearActivityTest : GameTest() {

    @Test
    fun stepsUntilTheTimerEndsOfferTheReviveWhoseAdGivesThirtySecondsMore() {
        bootAds()
        val game = startFromList(2, R.drawable.jumping_bear, JumpingBearActivity::class.java)
        val start = game.findViewById<View>(R.id.jumpingStartView)
        val right = game.findViewById<View>(R.id.rightView)
        val left = game.findViewById<View>(R.id.leftView)
        val rightHint = game.findViewById<View>(R.id.rightHintView)
        game.findViewById<View>(R.id.jumpingStartBtn).performClick()
        assertEquals(View.INVISIBLE, start.visibility)
        // the hint shows the side of the next branch: the bear steps there until the 20 s are over
        repeat(49) {
            (if (rightHint.visibility == View.VISIBLE) right else left).performClick()
            idle(400)
        }
        assertTrue(game.isBackBlocked)
        val revive = game.blockedDialog<ReviveCountDownDialog>(1000)
        assertEquals(30, revive.reviveSeconds)
        revive.onResultCallback!!(1)
        idle(3000) // the ad; the count-down dialog
        assertTrue(game.isBackBlocked)

        // the revive is spent: after 30 s the score goes out (offline: credit 0, the collect dialog)
        game.blockedDialog<CollectDialog>(31_000)
        assertEquals(View.VISIBLE, start.visibility)
    }
}
