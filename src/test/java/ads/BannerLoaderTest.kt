/*
 * Each test installs Global as BannerLoader's static listener, so the loaded, shown, clicked,
 * closed and failed callbacks reach AdConfig's listener and are also recorded in events. A test
 * then either starts the main screen and reads the games tab's banner container, or sends a
 * BannerLoader request by hand into a new FrameLayout. The assertions compare the whole ordered
 * event list, so an extra or a missing callback fails the test.
 */
package ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.game.GameFragment
import com.altarel.cash.free.icash.ui.module.main.startMain
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import testing.AppTest

/** The banner job: CashApp's start sets up the loader (AdConfig), the games tab requests a banner into its container. */
class BannerLoaderTest : AppTest() {
    /**
     * JUnit makes a new test object for each test method, so this list starts empty in every test.
     */
    private val events = ArrayList<String>()

    /** Stands where AdConfig put the global listener, and hands each event on to AdConfig's. */
    private inner class Global(private val app: BannerListener = AdConfig.Companion.AdEventListener()) : BannerListener by app {
        // Each override calls the AdConfig listener first and then appends its tag; callbacks that
        // are not overridden go straight to app through delegation and are not recorded.
        override fun onAdLoaded(view: View?, ad: BaseAdAdapter<*>?) = app.onAdLoaded(view, ad).also { events += "loaded" }
        override fun onAdImpression(view: View?, ad: BaseAdAdapter<*>?) = app.onAdImpression(view, ad).also { events += "shown" }
        override fun onAdClicked(view: View?, ad: BaseAdAdapter<*>?) = app.onAdClicked(view, ad).also { events += "clicked" }
        override fun onAdClosed(view: View?, ad: BaseAdAdapter<*>?) = app.onAdClosed(view, ad).also { events += "closed" }
        override fun onAdFailed(view: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) =
            app.onAdFailed(view, ad, error, message).also { events += "failed" }
    }

    private fun gamesTabBanner(): FrameLayout {
        // The listener is set before startMain because the games tab has already requested its
        // banner when startMain returns.
        BannerLoader.setListener(Global())
        val main = startMain()
        val games = main.supportFragmentManager.fragments.first { it is GameFragment }
        return games.view!!.findViewById(R.id.bannerAdView)
    }

    @Test
    fun gamesTabBannerFillsItsContainerAndTheGlobalListenerSeesItLoadedAndShown() {
        val box = gamesTabBanner()

        assertEquals(View.VISIBLE, box.visibility)
        // The ad is nested: the container's first child holds the ad_banner_view group, and that
        // group's first child is the AdView.
        val banner = box.getChildAt(0).findViewById<ViewGroup>(R.id.ad_banner_view).getChildAt(0)
        assertTrue(banner is AdView && banner.isShown)
        assertEquals(listOf("loaded", "shown"), events)
    }

    @Test
    fun aShownBannerCountsOneClickAndItsCloseButtonTakesItAway() {
        val box = gamesTabBanner()
        val banner = box.getChildAt(0).findViewById<ViewGroup>(R.id.ad_banner_view).getChildAt(0) as AdView

        // the network opens the ad twice from one shown banner
        banner.adListener.onAdOpened()
        banner.adListener.onAdOpened()
        // Clicking the close view reports closed and removes the ad from the container.
        box.findViewById<View>(R.id.ad_close_view).performClick()

        // There is one clicked entry even though the ad was opened twice.
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), events)
        assertEquals(0, box.childCount)
    }

    @Test
    fun aRequestNoNetworkServesIsReportedFailedToTheScreenAndTheGlobalListener() {
        // No main screen is started here, so Global is installed directly.
        BannerLoader.setListener(Global())
        val box = FrameLayout(app)
        var screen = ""
        // This instance listener is separate from the static one set above, and both must see the
        // failure.
        BannerLoader().apply {
            setListener(object : BannerListener {
                override fun onAdFailedToLoad(view: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) {
                    screen = "failed"
                }
            })
        }.request("", true).setPreload(true).into(box)
        // Idles the main looper so the failure callbacks run before the assertions.
        ShadowLooper.idleMainLooper()

        // AdMob, the only network set up, serves no native ads
        assertEquals("failed", screen)
        assertEquals(listOf("failed"), events)
        assertEquals(0, box.childCount)
    }
}
