/*
 * Runs the same rewarded-ad flow as a task, without a source key and without the ready-ad
 * shortcut. initView raises LogUtil's level to warn, shows the loading dialog, always starts a
 * load and arms a 15-second timeout. The listener shows the ad once it loads. onAdFinished
 * releases the loader, logs an event and finishes whether or not a reward arrived. Here only
 * onAdRewarded and closeAd set rewarded; onRewardGranted just logs. The flags rewarded, timedOut
 * and closing make the failure, timeout and close paths return early once another has run.
 */
package com.altarel.cash.free.icash.ui.module

import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseActivity
import com.altarel.cash.free.icash.ui.base.BaseViewModel
import ads2.LogUtil
import strings.StringDecoder
import ads.AdAdapter
import ads.RewardedAdListener
import ads.AdLoader
import app.util.logInfo
import kotlinx.android.synthetic.main.video_ad_activity.rootView

class AdVideoTaskActivity : BaseActivity<BaseViewModel>() {

    val TAG = StringDecoder.decode(byteArrayOf(), "")
    private var adController: AdLoader? = null
    /**
     * Once true, failures and the timeout no longer finish the activity, and closeAd returns at
     * once.
     */
    var rewarded = false
    var timedOut = false
    private var maxRetries = 2
    private var closing = false

    override fun initView() {
        showLoading(true)
        // Dismissing the loading dialog counts as a timeout, so closeAd and finishOnTimeout return
        // early afterwards.
        loadingDialog?.dismissCallback = {
            timedOut = true
            finish()
        }
        LogUtil.logAt(LogUtil.warn)
        adController = AdLoader(StringDecoder.decode(byteArrayOf(), ""))
        adController?.setListener(object : RewardedAdListener {
            override fun onAdLoaded(ad: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                // Skips showing an ad that loads after the activity has started finishing.
                if (!isFinishing) adController?.show()
            }

            override fun onAdClosed(ad: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                closeAd()
            }

            override fun onAdFailed(ad: AdAdapter?, code: Int, s: String?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                handleAdFailure()
            }

            override fun onAdRewarded(ad: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                rewarded = true
            }

            override fun onRewardGranted(ad: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdClicked(ad: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdFinished(ad: AdAdapter?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                // This is the only path that logs an event, and it happens regardless of rewarded.
                onAdClosedWithReward(ad?.name)
            }

        })
        adController?.load()
        // give up if no ad has shown up after 15 seconds
        rootView.postDelayed({
            finishOnTimeout()
        }, 15 * 1000)
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // closing is set only by closeAd, so returning here after it ran ends the activity.
        if (closing) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_ad_activity
    }

    override fun onPause() {
        super.onPause()
        adController?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        adController?.onDestroy()
        // Clearing the loader turns later adController calls from callbacks into no-ops.
        adController = null
    }

    override fun afterInitView() {
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Skipped after a reward or a timeout. Otherwise it marks closing and rewarded, calls show
     * again and finishes.
     */
    fun closeAd() {
        if (rewarded || timedOut) return
        closing = true
        rewarded = true
        adController?.show()
        finish()
    }

    /**
     * A failure ends the activity like a timeout, unless a reward has arrived or it is already
     * finishing.
     */
    fun handleAdFailure() {
        if (rewarded || isFinishing) return
        finishOnTimeout()
    }

    fun onAdClosedWithReward(adName: String?) {
        adController?.onDestroy()
        adController = null
        LogUtil.logEvent(adName)
        finish()
    }

    /**
     * Returns if any other exit has already happened. Setting timedOut then blocks a later
     * closeAd.
     */
    private fun finishOnTimeout() {
        if (closing || timedOut) return
        if (isFinishing || rewarded) return
        timedOut = true
        finish()
    }
}
