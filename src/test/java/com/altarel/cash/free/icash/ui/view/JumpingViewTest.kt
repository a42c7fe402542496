package com.altarel.cash.free.icash.ui.view

import android.view.View
import android.view.ViewGroup
import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest
import testing.idle

class JumpingViewTest : AppTest() {

    @Test
    fun theSideOfTheNextStepMustBeTappedAndABonusStepJumpsThreeMore() {
        val board = screen(R.layout.jumping_activity).findViewById<JumpingView>(R.id.jumpingView)
        val steps = board.findViewById<ViewGroup>(R.id.containerView)
        val next = { steps.getChildAt(4) as JumpingStepView }    // the step the bear lands on
        val left = board.findViewById<View>(R.id.leftView)
        val right = board.findViewById<View>(R.id.rightView)
        val hint = { listOf(R.id.leftHintView, R.id.rightHintView).map { board.findViewById<View>(it).visibility } }
        var result = -1
        board.successListener = { result = it }
        idle(0)

        // the first round shows which side to tap
        assertEquals(if (next().flag == 1) listOf(View.GONE, View.VISIBLE) else listOf(View.VISIBLE, View.GONE), hint())
        // every 16th step is a bonus: the 13th from the start lands on the next one
        repeat(13) {
            val bonus = next().hasJumping
            (if (next().flag == 1) right else left).performClick()
            idle(if (bonus) 1500 else 400)
        }
        (if (next().flag == 1) left else right).performClick()    // the wrong side ends the round

        assertEquals(16, result)    // 13 taps, 3 bonus jumps
    }
}
