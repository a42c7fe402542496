/*
 * Drives AdLoader end to end under Robolectric and checks the exact sequence of listener
 * callbacks. Each test starts the main screen first. loadAndShow loads, drains the main looper,
 * shows, and drains it again, so posted callbacks land before the assertions. customAdTypes
 * selects the network type codes and is reset after each test.
 */
package ads

import ads2.AdsBootstrap
import com.altarel.cash.free.icash.ui.module.main.startMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import testing.AppTest

/** The rewarded job: the main screen sets up the loader (AdsBootstrap), a screen's loader loads and shows a video. */
class AdLoaderTest : AppTest() {
    /**
     * Callback names in arrival order. They are compared whole, so an extra or a missing callback
     * fails the test.
     */
    private val events = ArrayList<String>()

    private val screen = object : RewardedAdListener {
        override fun onAdLoaded(ad: AdAdapter?) { events += "loaded" }
        override fun onAdFailed(ad: AdAdapter?, code: Int, message: String?) { events += "failed" }
        override fun onAdOpened(ad: AdAdapter?) { events += "opened" }
        override fun onAdRewarded(ad: AdAdapter?) { events += "rewarded" }
        override fun onAdClosed(ad: AdAdapter?) { events += "closed" }
    }

    @After
    fun defaultTypes() {
        // Resetting the shared property keeps one test's type choice from leaking into the next.
        AdLoader.customAdTypes = null
    }

    /** The placement's loader as a screen makes it: loaded, then shown. */
    private fun loadAndShow(): AdLoader {
        val loader = AdLoader("").apply { setListener(screen) }
        loader.load()
        // Runs the tasks posted to the main thread, so the load's callbacks arrive before show is
        // called.
        ShadowLooper.idleMainLooper()
        loader.show()
        ShadowLooper.idleMainLooper()
        return loader
    }

    @Test
    fun aVideoIsLoadedThroughAnAdapterShownAndItsListenerGetsTheRewardThenTheClose() {
        startMain()

        loadAndShow().onDestroy()

        assertEquals(listOf("loaded", "opened", "rewarded", "closed"), events)
    }

    @Test
    fun eachNetworkAdapterRewardsBeforeItClosesAndReloadsOnce() {
        val main = startMain()
        // For each of three type codes, the loader is limited to that one code, and the bootstrap
        // is restarted so it uses the code.
        for (type in intArrayOf(9, 15, 3)) {
            AdLoader.customAdTypes = intArrayOf(type)
            AdsBootstrap.start(main)
            // Clears the events left over from the previous code.
            events.clear()

            val loader = loadAndShow()
            // a reload under way is not started again
            loader.load()
            // Two loads back to back. The expected list has a single trailing "loaded", so the
            // second load must not start another.
            loader.load()
            ShadowLooper.idleMainLooper()
            loader.onDestroy()

            // The message names which code produced the mismatch.
            assertEquals("type $type", listOf("loaded", "opened", "rewarded", "closed", "loaded"), events)
        }
    }

    @Test
    fun aPlacementNoNetworkServesFailsAndShowsNothing() {
        // With no codes enabled, no network serves the placement, so only "failed" arrives and
        // nothing opens.
        AdLoader.customAdTypes = intArrayOf()
        startMain()

        loadAndShow().onDestroy()

        assertEquals(listOf("failed"), events)
    }

    @Test
    fun ironSourceVideoListenerHearsTheRewardThenTheClose() {
        // Only code 11 is enabled; the same four events as the default case are expected.
        AdLoader.customAdTypes = intArrayOf(11)
        startMain()

        loadAndShow().onDestroy()

        assertEquals(listOf("loaded", "opened", "rewarded", "closed"), events)
    }
}
