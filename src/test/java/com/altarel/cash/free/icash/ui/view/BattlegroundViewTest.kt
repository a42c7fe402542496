package com.altarel.cash.free.icash.ui.view

import android.view.View
import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import testing.AppTest
import testing.idle

class BattlegroundViewTest : AppTest() {

    @Test
    fun onlyATapOnTheHiddenSoldierScoresAndTheFieldRestarts() {
        val field = screen(R.layout.battle_ground_activity).findViewById<BattlegroundView>(R.id.battleView)
        field.visibility = View.VISIBLE    // as a round starts
        field.restart(true)
        // the soldier is drawn first, the scenery over it
        val (x, y, soldier) = drawnBitmaps(field).first()

        val missX = if (x > field.width / 2) 0f else field.width - 1f
        tap(field, missX, y + soldier.height / 2)
        idle(1000)
        assertEquals(0, field.gameScore)

        tap(field, x + soldier.width / 2, y + soldier.height / 2)
        idle(600)    // the sight pops up, the soldier falls
        assertEquals(1, field.gameScore)
        assertNotSame(soldier, drawnBitmaps(field).first().third)
        idle(400)    // a new field with a new soldier

        val (x2, y2, next) = drawnBitmaps(field).first()
        assertEquals(soldier, next)
        tap(field, x2 + 1, y2 + 1)
        idle(1000)
        assertEquals(2, field.gameScore)
    }
}
