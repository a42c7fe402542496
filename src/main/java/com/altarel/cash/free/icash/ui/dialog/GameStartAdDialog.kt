/*
 * Shows a full-screen loading dialog that requests a rewarded ad and shows it once loaded, unless
 * a five-second timer has already closed the dialog. Ad callbacks and the timer share three flags,
 * so whichever event comes first decides the outcome and later ones do nothing. The dialog closes
 * when the ad closes, when loading fails before showing, or when the timer fires first.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import com.altarel.cash.free.icash.R
import ads2.LogUtil
import app.util.EventTracker
import app.util.logInfo
import strings.StringDecoder
import ads.AdAdapter
import ads.RewardedAdListener
import ads.AdLoader
import kotlinx.android.synthetic.main.loading_alert.*

class GameStartAdDialog : IBaseDialog() {
    private var adLoader: AdLoader? = null
    // Set only when the ad is about to be shown; the timer checks it so it never dismisses over a
    // showing ad.
    private var adCompleted: Boolean = false
    private var adRewarded: Boolean = false
    // Once true, a late onAdLoaded no longer shows the ad.
    private var timedOut: Boolean = false
    private val TAG = StringDecoder.decode(byteArrayOf(), "")

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back is swallowed, so only ad callbacks or the timer can close this dialog.
        setDismissable(false)
        LogUtil.logAt(LogUtil.verbose)
        adLoader = AdLoader(StringDecoder.decode(byteArrayOf(), ""))
        adLoader?.setListener(object : RewardedAdListener {
            override fun onAdOpened(adAdapter: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdLoaded(adAdapter: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onAdReady()
            }

            override fun onAdFailed(adAdapter: AdAdapter?, code: Int, sub: String?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                this@GameStartAdDialog.onAdFailed()
            }

            override fun onAdRewarded(adAdapter: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                setAdRewarded(true)
            }

            override fun onAdClicked(adAdapter: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdImpression(adAdapter: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdClosed(adAdapter: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                this@GameStartAdDialog.onAdClosed()
            }
        })
        adLoader?.load()
        // give up on the ad after five seconds
        progressTips.postDelayed({
            onLoadTimeout()
        }, 5000)
    }

    fun onAdReady() {
        if (!adRewarded && !timedOut) {
            adCompleted = true
            // Also set here, not only by the reward callback, so a failure reported after showing
            // starts is left to onAdClosed.
            adRewarded = true
            adLoader?.show()
        }
    }

    fun onAdFailed() {
        if (!adRewarded) {
            dismissAllowingStateLoss()
        }
    }

    fun onAdClosed() {
        activity?.let { EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), "")) }
        // The loader is released before the dismiss, and nulling it makes any later show call a
        // no-op.
        adLoader?.onDestroy()
        adLoader = null
        dismissAllowingStateLoss()
    }

    private fun onLoadTimeout() {
        if (!adCompleted && !timedOut && !adRewarded) {
            timedOut = true
            dismissAllowingStateLoss()
        }
    }

    fun setAdRewarded(rewarded: Boolean) {
        adRewarded = rewarded
    }

    override fun getLayoutId(): Int {
        return R.layout.loading_alert
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
