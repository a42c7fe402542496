package com.altarel.cash.free.icash.ui.view

import android.view.View
import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import testing.idle

class GameViewTest : AppTest() {

    private val ring = listOf(R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8)

    @Test
    fun panelRunsItsHighlightStopsOnTheWonCardAndFlipsTheCards() {
        val panel = screen(R.layout.game_activity).findViewById<GameView>(R.id.gameView)
        assertTrue(panel.width > 0 && panel.height > 0)
        panel.loadIconSet(0)    // desert_bg: [2] a prize icon, [8] the card front, [9] the highlight frame
        val items = ring.map { panel.findViewById<GameItemView>(it) }
        val highlighted = { items.filter { imageOf(it, R.id.fontView) == R.drawable.check } }
        var stopped = false
        panel.stopAnimationListener = { stopped = true; panel.finishAnimation(null) }

        val seen = mutableSetOf<GameItemView>()
        val spin = { ms: Int ->
            repeat(ms / 50) {
                idle(50)
                assertTrue(highlighted().size <= 1)
                seen += highlighted()
            }
        }
        panel.startAnimation()
        panel.credit = 20    // the server's answer: 20 maps to the prize icon at index 2
        spin(1700)    // the speeding-up laps, into the steady ones
        // Robolectric ends an endless animator after two laps: count three laps run, as on a device
        panel.animRepeatCount = 3
        spin(4000)
        assertEquals(8, seen.size)    // the highlight went round the whole ring

        assertTrue(stopped)
        val won = highlighted().single()
        assertEquals(R.drawable.card_google, won.getTurnIconRes())
        assertEquals(R.drawable.check, imageOf(won, R.id.turnView))
        idle(1500)    // the other cards turn over too
        items.forEach { assertEquals(View.VISIBLE, it.findViewById<View>(R.id.turnLayoutView).visibility) }
    }

    @Test
    fun aWrapContentBoardMeasuresAsTheLargestSquareThatFits() {
        val wrap = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST)
        val board = { v: View -> v.measure(wrap, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST)); listOf(v.measuredWidth, v.measuredHeight) }
        assertEquals(listOf(200, 200), board(screen(R.layout.game_activity).findViewById(R.id.gameView)))
        assertEquals(listOf(200, 200), board(screen(R.layout.battle_ground_activity).findViewById(R.id.battleView)))
    }

    @Test
    fun ratingBarShowsOneHeartPerPlayLeft() {
        val bar = screen(R.layout.game_activity).findViewById<RatingBar>(R.id.ratingBar)
        val stars = listOf(R.id.starView1, R.id.starView2, R.id.starView3, R.id.starView4, R.id.starView5)
        assertEquals(List(5) { R.drawable.heart_grey }, stars.map { imageOf(bar, it) })
        bar.setStar(3)
        assertEquals(List(3) { R.drawable.heart } + List(2) { R.drawable.heart_grey }, stars.map { imageOf(bar, it) })
    }
}
