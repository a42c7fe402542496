/*
 * Sends the install-referrer broadcast to the app's own package and reads back what the receiver
 * saved in preferences; a referrer of 3000 characters comes back as its first 1024.
 */
package com.altarel.cash.free.icash.receiver

import android.content.Intent
import app.util.AppHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import testing.AppTest
import testing.hidden

class GoogleAnalyticsReceiverTest : AppTest() {

    private fun installReferrer(referrer: String): String? {
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
            .putExtra(hidden, referrer))
        // The broadcast is delivered on the main looper, so the looper is idled before the saved
        // value is read.
        ShadowLooper.idleMainLooper()
        return AppHelper.getString(app, hidden, null)
    }

    @Test
    fun theInstallReferrerIsSavedAndALongOneCutTo1024() {
        assertEquals("utm_source=friends&utm_medium=invite", installReferrer("utm_source=friends&utm_medium=invite"))
        assertEquals("x".repeat(1024), installReferrer("x".repeat(3000)))
    }
}
