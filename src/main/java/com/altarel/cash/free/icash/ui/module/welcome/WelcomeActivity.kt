/*
 * Shows the splash screen with a running parallax view, connects the socket router, and waits for
 * user data from the view model before moving on to MainActivity. When that data carries a link, a
 * dialog that cannot be dismissed offers an update: a store page, a browser, another app, or
 * exiting. Without a link, the screen moves on after two seconds. Every path into MainActivity
 * passes a credit number under extraKey and then finishes this activity. A launch intent holding a
 * certain extra, together with an existing CashApp.uid, skips the wait.
 */
package com.altarel.cash.free.icash.ui.module.welcome

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import navigation.ActivityLauncher
import app.model2.LinkInfo
import strings.StringDecoder
import unnamed.WebSocketRouter
import app.util.AppHelper
import app.util.EventTracker
import app.util.isNetworkAvailable
import com.facebook.ads.InterstitialAd
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseActivity
import com.altarel.cash.free.icash.ui.dialog.BaseDialog
import com.altarel.cash.free.icash.ui.module.main.MainActivity
import com.altarel.cash.free.icash.ui.view.ParallaxView

class WelcomeActivity : BaseActivity<WelcomeViewModel>() {
    // Runtime permissions
    private val PERMISSION_REQ_ID = 1023

    /**
     * Released only in onDestroy, where destroy() is called if it is non-null.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Starts MainActivity with the credit stored under extraKey, then finishes so Back cannot
     * return here. Callers pass 0 for a resumed launch or the fallback branch, and 2 after the
     * normal delay or a declined update.
     */
    private fun navigateToMain(credit: Int) {
        ActivityLauncher.start(this, MainActivity::class.java, arrayOf(extraKey to credit))
        finish()
    }

    override fun initView() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initData() {
        // Each emitted UserData takes exactly one route: a non-null link opens the update dialog,
        // and a null link schedules the delayed move to MainActivity.
        observe(viewModel.getWelcomeLiveData()) { welcomeData ->
            val link = welcomeData.link
            if (link != null) {
                showUpdateDialog(link)
            }
            if (welcomeData.link == null) {
                navigateToMainDelayed()
            }
        }
    }

    private fun showUpdateDialog(link: LinkInfo) {
        val baseDialog = BaseDialog()
        baseDialog.title = link.getDescription()
        baseDialog.positiveText = getString(R.string.update)
        baseDialog.negativeText = getString(R.string.cancel)
        // The dialog cannot be dismissed, so the user has to press one of the two buttons.
        baseDialog.setDismissable(false)
        // The branch depends on whether the link's subtitle equals this app's package. Same
        // package with no URL opens this package's link. Same package with a URL opens the
        // browser. A different package tries to launch that app, with the URL as fallback. None of
        // these three branches moves to MainActivity.
        baseDialog.positiveAction = {
            when {
                packageName == link.getSubtitle() && link.getUrl() == null -> AppHelper.openPackageLink(
                    this,
                    packageName
                )
                packageName == link.getSubtitle() && link.getUrl() != null -> AppHelper.openInBrowser(
                    this,
                    link.getUrl()
                )
                packageName != link.getSubtitle() -> AppHelper.launchAppOrFallback(
                    this,
                    link.getSubtitle(),
                    link.getUrl()
                )
                else -> {
                    navigateToMain(0)
                }
            }
        }
        // Declining ends the whole process when the link is flagged, which makes the update
        // mandatory; otherwise the user continues with credit 2.
        baseDialog.negativeAction = {
            if (link.isFlagged()) System.exit(0) else navigateToMain(2)
        }
        baseDialog.showDialog(this)
    }

    private fun navigateToMainDelayed() {
        // Posted on the parallax view, so the callback runs on the main thread after 2000 ms while
        // the animation keeps playing.
        findViewById<ParallaxView>(R.id.parallaxView).postDelayed({ navigateToMain(2) }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ParallaxView>(R.id.parallaxView).start()
        // Posting to the decor view delays the dialog until the window's views are attached;
        // loading still goes on while offline.
        if (!isNetworkAvailable(this)) window.decorView.post { showOfflineDialog(getString(R.string.net_error)) }
        EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
        if (shouldRequestPermissions()) {
            startTracking()
        }
        // Runs after the socket connect, so a relaunch with this extra and a known uid goes
        // straight to MainActivity with credit 0 without waiting for new data.
        if (intent.getStringExtra(StringDecoder.decode(byteArrayOf(), "")) != null && CashApp.uid != null) {
            navigateToMain(0)
        }
    }

    override fun onDestroy() {
        if (interstitialAd != null) {
            interstitialAd!!.destroy()
        }
        super.onDestroy()
        findViewById<ParallaxView>(R.id.parallaxView).stop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQ_ID) {
            // If the first result is a denial, startTracking is called; any other result connects
            // directly. Both ways end in WebSocketRouter.connect.
            if (permissions.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                startTracking()
            } else {
                WebSocketRouter.connect()
            }
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun startTracking() {
        WebSocketRouter.connect()
    }

    private fun shouldRequestPermissions(): Boolean {
        return true
    }

    private val reservedValues = arrayOf(
        StringDecoder.decode(byteArrayOf(), ""),
        StringDecoder.decode(byteArrayOf(), "")
    )

    companion object {
        private val TAG = WelcomeActivity::class.java.simpleName

        @kotlin.jvm.JvmStatic
        var extraKey: String = StringDecoder.decode(byteArrayOf(), "")
            private set
    }
}
