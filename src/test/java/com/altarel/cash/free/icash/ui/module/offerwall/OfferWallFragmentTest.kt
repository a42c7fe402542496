/*
 * Drives the offer wall tab through the main screen under Robolectric. The shared AppState lists
 * of tags, cards and offers are filled before the main screen starts, and the test then reads what
 * the big-win list and the top-task list show. The first test covers several cases: cards that are
 * done or installed are left out, a wall row opens the reward video screen, the tip shows while no
 * feed has come, and a feed posted twice through the view model's live data leaves one row. The
 * second test adds the fragment with its visibility hint already set, and its list must still
 * fill.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.card.AppState
import app.model.FeedItem
import app.model.FeedResponse
import app.model2.Banner
import app.model2.TaskState
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.main.openTab
import com.altarel.cash.free.icash.ui.module.main.row
import com.altarel.cash.free.icash.ui.module.main.startMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import rewardad.RewardAdActivity
import testing.AppTest
import testing.hidden
import testing.idle
import testing.with

class OfferWallFragmentTest : AppTest() {

    /**
     * AppState lives for the whole test process, so all three lists are emptied after every test;
     * otherwise these cards and offers would show up in other tests' screens.
     */
    @After
    fun forgetOffers() {
        AppState.tags = listOf()
        AppState.cards = listOf()
        AppState.offers = listOf()
    }

    @Test
    fun listsTheWallsAndTheOffersLeftAndOpensTheVideoWall() {
        // Builds a card keyed by name, with its package name as the subtitle and a priority of
        // 300, which the row shows as its value.
        val card = { name: String -> Banner().with("name" to name, "title" to "Play $name", "subtitle" to "com.example.$name",
            "priority" to 300) }
        AppState.tags = listOf(hidden)    // the server turns the walls on by tags with hidden names
        AppState.cards = listOf(card("a"), card("b"), card("c"))
        AppState.offers = listOf(TaskState().with("name" to "b", "state" to 2))    // b is done
        // Registering com.example.c with the shadow package manager makes card c count as
        // installed.
        shadowOf(app.packageManager).addPackage("com.example.c")
        val main = startMain()
        val wall = main.openTab<OfferWallFragment>(R.id.nav_fyber)

        val bigWin = main.findViewById<RecyclerView>(R.id.bigWinRsv)
        val titles = (0 until bigWin.adapter!!.itemCount).map { bigWin.row(it).findViewById<TextView>(R.id.titleTv).text }
        // Of a, b and c only a is left: b has state 2 and c is installed. The three rows ahead of
        // it carry the hidden title.
        assertEquals(listOf(hidden, hidden, hidden, "Play a"), titles.map { it.toString() })    // c is installed
        assertEquals("300", bigWin.row(3).findViewById<TextView>(R.id.valueTv).text.toString())

        // Row 0 is a wall row, so a click on it starts the reward video activity.
        bigWin.row(0).performClick()
        idle()
        assertEquals(RewardAdActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val noTopTasks = main.findViewById<View>(R.id.topTaskTipTv)    // no offer feed without the server
        // Polls up to 100 times, 20 ms apart and running the main looper each time, so the tip has
        // about two seconds to appear after the feed load gives up.
        for (i in 1..100) if (noTopTasks.visibility != View.VISIBLE) { Thread.sleep(20); idle() }
        assertEquals(View.VISIBLE, noTopTasks.visibility)

        val task = FeedItem().with("title" to "Install X", "media" to FeedItem.Media())
        val feed = FeedResponse().with("meta" to FeedResponse.Meta(), "items" to listOf(task))
        repeat(2) { wall.viewModel.offerListLiveData.postValue(feed); idle() }    // as a pull to refresh brings it again
        val topTasks = main.findViewById<RecyclerView>(R.id.topTaskRsv)
        // The same one-item feed was posted twice, and it must show as one row: each post replaces
        // the list instead of adding to it.
        assertEquals(1, topTasks.adapter!!.itemCount)
        assertEquals("Install X", topTasks.row(0).findViewById<TextView>(R.id.titleTv).text.toString())
        // Once the feed has an item, the empty-feed tip is hidden again.
        assertEquals(View.GONE, noTopTasks.visibility)
    }

    @Test
    fun listsTheOffersWhenShownBeforeItsViewIsMade() {
        AppState.cards = listOf(Banner().with("name" to "a", "title" to "Play a", "subtitle" to "com.example.a"))
        val main = startMain()
        val wall = OfferWallFragment().apply { userVisibleHint = true }    // as a pager marks its first page
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, wall).commitNow()
        // The hint was set before the fragment had a view, so the card must still be bound once
        // commitNow has made that view.
        assertEquals(1, wall.view!!.findViewById<RecyclerView>(R.id.bigWinRsv).adapter!!.itemCount)
    }
}
