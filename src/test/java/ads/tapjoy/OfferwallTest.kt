/*
 * Opens each offerwall from the main screen and checks the outcome through Robolectric's latest
 * AlertDialog and the LoadingDialog fragments that are still attached. The Tapjoy wall needs
 * connect before showOffers, and each step is followed by idle so the posted callbacks run. The
 * fill flag is set on the TJPlacement class itself, so the no-fill test puts it back in finally
 * for later tests.
 */
package ads.tapjoy

import android.app.AlertDialog
import android.view.View
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.LoadingDialog
import com.altarel.cash.free.icash.ui.module.game.GameFragment
import com.altarel.cash.free.icash.ui.module.main.startMain
import com.tapjoy.TJPlacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import rewardad.RewardAdActivity
import testing.AppTest
import testing.idle

/** The offerwalls, each opened on the main screen through its network. */
class OfferwallTest : AppTest() {
    /**
     * Lazy, so only tests that read main start a main screen, and each test object gets its own.
     */
    private val main by lazy { startMain() }

    /**
     * Null means no AlertDialog has been shown.
     */
    private fun wall(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    private fun loading() = main.supportFragmentManager.fragments.filterIsInstance<LoadingDialog>()

    @Test
    fun tapjoyWallOpensOnceConnectedAndItsLoadingDialogGoes() {
        val tapjoy = TapjoyProvider(main, "", 0)
        tapjoy.connect()
        idle()

        tapjoy.showOffers()
        idle()

        assertTrue(wall()!!.isShowing)
        assertTrue(loading().isEmpty())
    }

    @Test
    fun tapjoyRequestWithNoFillShowsNothingAndItsLoadingDialogGoes() {
        val tapjoy = TapjoyProvider(main, "", 0)
        tapjoy.connect()
        idle()

        TJPlacement.setFill(false)
        try {
            tapjoy.showOffers()
            idle()
        } finally {
            TJPlacement.setFill(true)
        }

        assertNull(wall())
        assertTrue(loading().isEmpty())
    }

    @Test
    fun supersonicWallOpensWhenAvailableAndIsNotOpenedAgainByALaterAvailability() {
        val supersonic = SupersonicOfferwall(main)
        supersonic.loadOfferwall()
        idle()

        supersonic.openOfferwall()
        idle()
        val opened = wall()!!
        assertTrue(opened.isShowing)
        opened.dismiss()
        // the fragment made again loads the wall again, and hears that it is available
        supersonic.loadOfferwall()
        idle()

        // The later availability leaves the same dialog object dismissed, so the wall is not
        // opened a second time.
        assertSame(opened, wall())
        assertFalse(opened.isShowing)
    }

    @Test
    fun fyberVideoScreenIsStartedWhenAnAdIsAvailable() {
        RewardAdLauncher(main).showAd()
        idle()

        // RewardAdLauncher starts RewardAdActivity instead of showing a dialog.
        assertEquals(RewardAdActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun gamesTabOpensTheMobpowerAndMintegralAppWalls() {
        val games = main.supportFragmentManager.fragments.first { it is GameFragment }.view!!

        games.findViewById<View>(R.id.mpAppWallView).performClick()
        idle()
        val mobpower = wall()!!
        assertTrue(mobpower.isShowing)
        mobpower.dismiss()
        games.findViewById<View>(R.id.mbAppWallView).performClick()
        idle()

        // This is a different dialog from the first, so each app wall builds its own.
        assertNotSame(mobpower, wall())
        assertTrue(wall()!!.isShowing)
    }
}
