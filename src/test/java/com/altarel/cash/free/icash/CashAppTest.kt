package com.altarel.cash.free.icash

import app.util.AppHelper
import com.altarel.cash.free.icash.ui.module.offerwall.FyberTaskActivity
import mediation.MediationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import testing.AppTest
import testing.field
import testing.hidden

class CashAppTest : AppTest() {

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    fun startKeepsTheAppAndScreenAndCountsStartedActivities() {
        assertSame(app, CashApp.instance)
        assertEquals(400, CashApp.screenSize.x)
        assertEquals(700, CashApp.screenSize.y)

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

        app.onCreate()

        assertTrue(MediationManager.placementMap.isNotEmpty())
        assertTrue(CashApp.isReady)
        assertFalse(CashApp.bannerEnabled || CashApp.interstitialEnabled || CashApp.rewardVideoEnabled)
    }
}
