/*
 * Tests CashApp's start-up: the static instance and screen size, the counter of started
 * activities, the ad setup, and the messaging service turning a push data message into a
 * notification. The application already exists when a test runs, so static state is reset just
 * before the step under test.
 */
package com.altarel.cash.free.icash

import android.app.Notification
import android.app.NotificationManager
import app.model2.LabelMap
import app.util.AppHelper
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeActivity
import com.google.firebase.messaging.RemoteMessage
import com.altarel.cash.free.icash.ui.module.offerwall.FyberTaskActivity
import mediation.MediationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTest
import testing.field
import testing.hidden
import testing.with

class CashAppTest : AppTest() {

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    fun startKeepsTheAppAndScreenAndCountsStartedActivities() {
        assertSame(app, CashApp.instance)
        // With mdpi, 1 dp is one pixel, so the 400dp by 700dp screen reads as 400 by 700 pixels.
        assertEquals(400, CashApp.screenSize.x)
        assertEquals(700, CashApp.screenSize.y)

        // activityCount is zeroed through reflection so the count covers only the screen built
        // below.
        field(CashApp::class.java, "activityCount").setInt(null, 0)
        val screen = Robolectric.buildActivity(FyberTaskActivity::class.java).setup()
        assertEquals(1, CashApp.activityCount)
        screen.pause().stop()
        assertEquals(0, CashApp.activityCount)
    }

    @Test
    fun startSetsUpTheAdsAndReadsTheSavedAdSwitches() {
        MediationManager.placementMap = emptyMap()
        CashApp.isReady = false
        AppHelper.saveBoolean(app, hidden, false)

        // onCreate runs again on the live app so the cleared placement map and ready flag are set
        // anew.
        app.onCreate()

        assertTrue(MediationManager.placementMap.isNotEmpty())
        assertTrue(CashApp.isReady)
        assertFalse(CashApp.bannerEnabled || CashApp.interstitialEnabled || CashApp.rewardVideoEnabled)
    }

    @Test
    fun aPushDataMessageIsPostedAsANotificationThatOpensWelcome() {
        // Firebase hands the data as string pairs: each of LabelMap's JSON names with its map as JSON
        val json = CashApp.gson.toJsonTree(LabelMap().with("labels" to mapOf(hidden to "Bonus"), "extras" to mapOf(hidden to "Coins waiting"))).asJsonObject
        // Each top-level JSON member becomes a string holding its JSON text, which is the shape
        // the messaging service parses.
        val data = json.keySet().associateWith { json[it].toString() }

        Robolectric.setupService(CashMessagingService::class.java).onMessageReceived(RemoteMessage("server", data, null))

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The title and text come from the labels map and the extras map.
        assertEquals("Bonus", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Coins waiting", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(WelcomeActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }
}
