/*
 * Tests the helpers behind the once-a-day launch flag, toasts requested off the main thread, email
 * masking, index shuffling and the network check.
 */
package app.util

import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import kotlin.concurrent.thread

class AppUtilsTest : AppTest() {

    @Test
    fun firstLaunchOfTheDayIsToldOnce() {
        assertTrue(isFirstLaunchToday())
        // A second call on the same day returns false, so the first call must record the day.
        assertFalse(isFirstLaunchToday())
    }

    @Test
    fun toastsAskedForOnASocketThreadShowOnTheMainThread() {
        // join only waits for the request; the toast appears once the main looper is idled, which
        // shows it was posted there.
        thread { showToast("Saved") }.join()
        ShadowLooper.idleMainLooper()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        thread { showToastResource(R.string.invite_code_error) }.join()
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.invite_code_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun maskKeepsTheFirstTwoLettersAndTheDomain() {
        val masked = maskMiddle("alice@example.org")
        // The masked text serves as the failure message.
        assertTrue(masked, masked.startsWith("al") && masked.endsWith("@example.org"))
        assertTrue(maskMiddle("a").startsWith("a"))    // a one-letter name does not throw
    }

    @Test
    fun shuffleGivesEachPositionOnce() {
        // Sorting the result must give exactly 0 to 7, so no position repeats and none is missing.
        assertEquals((0 until 8).toList(), shuffleIndices(8).sorted())
        assertEquals(0, shuffleIndices(0).size)    // an empty list has no positions
    }

    @Test
    fun networkIsAvailableOnlyWithAnActiveNetwork() {
        // The test application starts without an active network, and a null context also gives
        // false.
        assertFalse(isNetworkAvailable(app))
        assertFalse(isNetworkAvailable(null))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertTrue(isNetworkAvailable(app))
    }
}
