/*
 * Turns each placement callback into a string of the event name and the placement's class name,
 * then checks the order of those strings. The recorder is added before the main looper runs, so
 * the loads posted during app start still reach it. The list is cleared between phases, so each
 * assertion sees the events of one phase only.
 */
package mediation

import ads.interstitial.AdConfig
import com.altarel.cash.free.icash.ui.module.main.MainActivity
import com.altarel.cash.free.icash.ui.module.main.startMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import testing.AppTest

/** The interstitial job: CashApp's start prepares the placements (InterstitialConfig), the main screen shows one. */
class MediationManagerTest : AppTest() {
    private val events = ArrayList<String>()

    private val recorder = object : PlacementListener {
        override fun onAdOpened(placement: BasePlacement?) = record("opened", placement)
        override fun onAdClosed(placement: BasePlacement?) = record("closed", placement)
        override fun onAdClicked(placement: BasePlacement?) = record("clicked", placement)
        override fun onAdLoaded(placement: BasePlacement?) = record("loaded", placement)
        override fun onAdShowFailed(placement: BasePlacement?) = record("showFailed", placement)
        override fun onAdImpression(placement: BasePlacement?) {}
    }

    private fun record(event: String, placement: BasePlacement?) {
        // A null placement gives text such as "loaded null", since both safe calls then yield
        // null.
        events += event + " " + placement?.javaClass?.simpleName
    }

    @Test
    fun placementsArePreparedAtStartAndTheMainScreenShowsOneThatReportsClosed() {
        MediationManager.addListener(recorder)
        ShadowLooper.idleMainLooper()
        // take(2) checks only the first two events, so later callbacks from the loads cannot fail
        // this assertion.
        assertEquals(listOf("loaded AdMobInterstitial", "loaded AppLovinInterstitial"), events.take(2))
        events.clear()

        startMain()

        // shown, then loaded again for the next time
        assertEquals(listOf("opened AdMobInterstitial", "closed AdMobInterstitial", "loaded AdMobInterstitial"), events.take(3))
    }

    @Test
    fun eachShowTakesTheFirstReadyPlacementAndNoneReadyFails() {
        MediationManager.addListener(recorder)
        ShadowLooper.idleMainLooper()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        events.clear()

        // before any placement has loaded again: AppLovin's ad, once shown, is not shown a second time
        repeat(4) { AdConfig.showInterstitial(main) }
        ShadowLooper.idleMainLooper()

        // Filtering by prefix keeps only the close events here and only the failures below, so the
        // two orders are checked separately; the four shows are expected to give three closes and
        // one failure.
        assertEquals(listOf("closed AdMobInterstitial", "closed AppLovinInterstitial", "closed InterstitialPlacement"),
            events.filter { it.startsWith("closed") })
        assertEquals(listOf("showFailed AdMobInterstitial"), events.filter { it.startsWith("showFailed") })
    }
}
