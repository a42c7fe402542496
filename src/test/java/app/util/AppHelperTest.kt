/*
 * Covers AppHelper's preference helpers, opening a link in a browser and the installed-package
 * check, all run against the Robolectric application. Values are saved and then read back with a
 * default. A link goes to a chooser only when some activity resolves the view intent; otherwise a
 * toast asks the user to install a browser.
 */
package app.util

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.altarel.cash.free.icash.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import testing.hidden

class AppHelperTest : AppTest() {

    @Test
    fun prefsGiveBackEachTypeOrTheDefault() {
        AppHelper.saveInt(app, "count", 3)
        // 1L shl 40 is larger than any Int, so the long must come back without being truncated.
        AppHelper.saveLong(app, "time", 1L shl 40)
        AppHelper.saveString(app, "email", "a@b.c")
        AppHelper.saveBoolean(app, "sound", false)
        assertEquals(3, AppHelper.getInt(app, "count", 0))
        assertEquals(1L shl 40, AppHelper.getLong(app, "time", 0))
        assertEquals("a@b.c", AppHelper.getString(app, "email", ""))
        assertFalse(AppHelper.getBoolean(app, "sound", true))
        assertTrue(AppHelper.getBoolean(app, "notify", true))    // never saved
        // without a context nothing is kept and the default comes back
        AppHelper.saveInt(null, "count", 9)
        assertEquals(7, AppHelper.getInt(null, "count", 7))
        // The save with a null context left the stored 3 as it was.
        assertEquals(3, AppHelper.getInt(app, "count", 0))
    }

    @Test
    fun linkWithoutABrowserAsksToInstallOne() {
        AppHelper.openInBrowser(app, "https://example.org/privacy")
        // The toast is posted, so the main looper is idled before its text is read.
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.download_browser), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkFromTheAppContextOpensTheBrowserChooserInANewTask() {
        val url = "https://example.org/privacy"
        // a browser on the device takes the link
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(hidden, Uri.parse(url)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } })

        AppHelper.openInBrowser(app, url)

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser is started from the application context rather than an activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun onlyAnInstalledPackageCountsAsInstalled() {
        assertTrue(AppHelper.isPackageInstalled(app, app.packageName))
        assertFalse(AppHelper.isPackageInstalled(app, "org.example.absent"))
        // An empty package name counts as not installed and does not throw.
        assertFalse(AppHelper.isPackageInstalled(app, ""))
    }
}
