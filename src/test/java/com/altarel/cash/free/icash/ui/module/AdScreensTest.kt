/*
 * Drives the rewarded-video screens and the native ad page under Robolectric, using GameTest's
 * launch and bootAds. Each video test calls bootAds before it launches, so the ad loader, its
 * handler and its listener are set when the screen asks for an ad; the native page needs no ad
 * setup.
 */
package com.altarel.cash.free.icash.ui.module

import ads2.LogUtil
import android.content.Intent
import android.view.View
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.videochest.VideoChestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.hidden
import testing.idle

class AdScreensTest : GameTest() {

    @Test
    fun videoScreenShowsTheAdThatLoadsLateThenOpensTheVideoChest() {
        // as the games tab's video chest starts it: the source extra is the hidden chest label
        val intent = Intent(app, AdVideoActivity::class.java).putExtra(LogUtil.tag, hidden)
        bootAds()
        val video = launch(AdVideoActivity::class.java, intent) // the ad loads, shows, rewards and closes
        assertTrue(video.rewarded && video.rewardGranted && video.isFinishing)
        // nextStartedActivity takes the oldest start the video screen recorded, and that start is
        // expected to be the chest screen.
        assertEquals(VideoChestActivity::class.java.name, shadowOf(video).nextStartedActivity.component!!.className)
    }

    @Test
    fun videoTaskShowsTheAdThatLoadsLateThenCloses() {
        bootAds()
        val video = launch(AdVideoTaskActivity::class.java) // the ad loads, shows, rewards and closes
        assertTrue(video.rewarded && video.isFinishing)
    }

    @Test
    fun nativeAdPageClosesOnlyOnceTheCloseShows() {
        val page = launch(NativeAdActivity::class.java)
        val close = page.findViewById<View>(R.id.closeIv)
        page.onBackPressed()
        assertFalse(page.isFinishing)
        // The back press above left the page open; five seconds of looper time must pass before
        // the close button is expected to be visible and clickable.
        idle(5000)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(page.isFinishing)
    }
}
