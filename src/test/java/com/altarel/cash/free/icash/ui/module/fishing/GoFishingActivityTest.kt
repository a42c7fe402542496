package com.altarel.cash.free.icash.ui.module.fishing

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.module.GameTest
import com.altarel.cash.free.icash.ui.view.FishView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.idle

class GoFishingActivityTest : GameTest() {

    @Test
    fun theNetCatchesAFishAndTheTimerEndsTheRoundThenTheScoreGoesOut() {
        val game = startFromList(3, R.drawable.go_fishing, GoFishingActivity::class.java)
        val pond = game.findViewById<ViewGroup>(R.id.birdContainerView)
        assertTrue(pond.getChildAt(0) is FishView)
        game.findViewById<View>(R.id.startView).performClick()
        idle(3900) // 3-2-1, then "go" fades
        assertTrue(game.isBackBlocked)
        // Robolectric repeats the endless spawner once: two fish swim here, so no round reaches the revive's 5
        var caught = false
        for (shot in 1..8) if (!caught) caught = shoot(game, pond)
        assertTrue(caught)

        // the 20 s timer ends the round: the score goes out (offline: credit 0, the collect dialog)
        game.blockedDialog<CollectDialog>(20_000)
        assertFalse(game.isBackBlocked)
    }

    @Test
    fun leavingTheGameStopsTheEndlessSpawner() {
        val screen = Robolectric.buildActivity(GoFishingActivity::class.java).setup()
        val pond = screen.get().findViewById<ViewGroup>(R.id.birdContainerView)
        screen.pause().stop().destroy()
        idle(1000)    // past the spawner's first repeat (800 ms): no fish comes into the left screen
        assertEquals(1, pond.childCount)
    }

    /** Aims at the left part of a fish in sight and shoots the net there; tells whether that fish is caught. */
    private fun shoot(game: GoFishingActivity, pond: ViewGroup): Boolean {
        val rect = Rect()
        val fish = (0 until pond.childCount).map { pond.getChildAt(it) }
                .firstOrNull { it.getGlobalVisibleRect(rect) && rect.width() > it.width / 2 }
        if (fish == null) { idle(800); return false }
        val x = rect.left + rect.width() / 4f
        val y = rect.exactCenterY()
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        idle(1200)
        return fish.parent == null
    }
}
