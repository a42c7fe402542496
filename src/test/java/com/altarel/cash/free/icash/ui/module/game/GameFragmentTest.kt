/*
 * Checks the games tab of the main screen: each row starts its game for a result with its extras,
 * a row with no plays left leads to the video screen, and a quota in MainViewModel.coinMap with
 * the profile's cap shows the plays left. Both tests set this shared static state before
 * startMain, because the tab reads it while binding, and the second test resets it after its
 * reads.
 */
package com.altarel.cash.free.icash.ui.module.game

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.card.AppState
import app.model2.Profile
import app.model2.Quota
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.AdVideoActivity
import com.altarel.cash.free.icash.ui.module.ajqk.GameActivity
import com.altarel.cash.free.icash.ui.module.battleground.BattleGroundActivity
import com.altarel.cash.free.icash.ui.module.bird.CashBirdActivity
import com.altarel.cash.free.icash.ui.module.fishing.GoFishingActivity
import com.altarel.cash.free.icash.ui.module.fruitslot.FruitSlotActivity
import com.altarel.cash.free.icash.ui.module.jumps.JumpingBearActivity
import com.altarel.cash.free.icash.ui.module.luckyspin.LuckySpinActivity
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.module.main.row
import com.altarel.cash.free.icash.ui.module.main.startMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.hidden
import testing.idle
import testing.with

class GameFragmentTest : AppTest() {

    @Test
    fun eachGameRowStartsItsGameWithItsExtras() {
        MainViewModel.coinMap.clear()    // no plays left anywhere until the server tells
        val main = startMain()
        val games = main.findViewById<RecyclerView>(R.id.gamesRv)
        // The list order must match the adapter's row order, by level, for the position loop
        // below.
        val screens = listOf(CashBirdActivity::class, JumpingBearActivity::class, GoFishingActivity::class,
            BattleGroundActivity::class, FruitSlotActivity::class, GameActivity::class)    // by level
        assertEquals(screens.size, games.adapter!!.itemCount)

        // Each click records one start and nextStartedActivityForResult takes it off, so each pass
        // reads only its own row's start.
        screens.forEachIndexed { position, screen ->
            games.row(position).performClick()
            val started = shadowOf(main).nextStartedActivityForResult
            assertEquals(screen.java.name, started.intent.component!!.className)
            assertEquals(1001, started.requestCode)
            // the level and then the name go under one hidden key: the name is what the game gets
            assertEquals(setOf(hidden), started.intent.extras!!.keySet())
            assertEquals(hidden, started.intent.getStringExtra(hidden))
        }

        // Row 0 offers more plays because coinMap was cleared, so its loadMoreView is expected to
        // open the video screen.
        games.row(0).findViewById<View>(R.id.loadMoreView).performClick()    // no plays left: more by a video
        assertEquals(AdVideoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aQuotaShowsThePlaysLeftAndTheHeaderOpensLuckySpinVideoChestAndInvite() {
        // Three plays left with a timestamp one minute ahead, in seconds; with the cap of 10
        // below, the header is expected to read 3/10.
        MainViewModel.coinMap[hidden] = Quota().with("left" to 3, "timestamp" to System.currentTimeMillis() / 1000 + 60)
        AppState.profile = Profile().with("scoreInfo" to Profile.MaxCap().with("max" to 10))
        val main = startMain()
        assertEquals("3/10", main.findViewById<TextView>(R.id.luckySpinNumView).text.toString())
        val firstGame = main.findViewById<RecyclerView>(R.id.gamesRv).row(0)
        // The row's count sits in the itemTitleTv inside its gameNumView, and a quota with plays
        // left hides loadMoreView.
        assertEquals("3", firstGame.findViewById<View>(R.id.gameNumView).findViewById<TextView>(R.id.itemTitleTv).text.toString())
        assertEquals(View.GONE, firstGame.findViewById<View>(R.id.loadMoreView).visibility)
        // Reset right after the reads so the static state does not leak into later tests; the
        // header taps below do not depend on it.
        MainViewModel.coinMap.clear()
        AppState.profile = Profile()

        main.findViewById<View>(R.id.luckSpinView).performClick()
        assertEquals(LuckySpinActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.videoChestView).performClick()
        assertEquals(AdVideoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.inviteIv).performClick()
        // The pager is read after the looper runs, so any posted page change has taken place.
        idle()
        assertEquals(3, main.findViewById<ViewPager>(R.id.mainViewPager).currentItem)    // the mine tab
    }
}
