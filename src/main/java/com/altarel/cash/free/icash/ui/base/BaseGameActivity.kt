/*
 * Base screen for game activities that adds a header, back blocking, game dialogs and a
 * rewarded-ad flow on top of BaseActivity. showAd resets the per-attempt flags and attaches the
 * listener through loadAd. It then either shows a ready ad at once, or shows a loading view,
 * requests a load and starts a ten-second timer. The loaded and timeout callbacks race, and once
 * timedOut is set the listener ignores late load, fail and open callbacks. rewardPending is set
 * when an ad opens or rewards, and onAdClosed reads it to choose whether a tracking event is sent.
 */
package com.altarel.cash.free.icash.ui.base

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import ads.AdAdapter
import ads.RewardedAdListener
import ads.AdLoader
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.dialog.CountDownDialog
import com.altarel.cash.free.icash.ui.dialog.GameTimesCoolingDialog
import com.altarel.cash.free.icash.ui.dialog.ReviveCountDownDialog
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.view.GameHeaderView
import strings.StringDecoder
import app.util.EventTracker
import java.util.HashMap

abstract class BaseGameActivity<T : BaseViewModel> : BaseActivity<T>() {

    var headerView: GameHeaderView? = null
        private set

    var level: Int = 1
    var gameName: String = ""
    /**
     * While true, both the back icon and the system back press are ignored, so the screen stays
     * open.
     */
    var isBackBlocked = false

    var collectCount = 0
    var rewardCount = 0
    /**
     * onAdClosed reads bonusCount before rewardCount, so a positive bonusCount always wins the
     * event choice.
     */
    var bonusCount = 0

    private var coolingDialog: GameTimesCoolingDialog? = null

    /**
     * Built once per activity, and every load, show and listener call goes through this single
     * instance.
     */
    var adHelper: AdLoader? = AdLoader(StringDecoder.decode(byteArrayOf(), ""))
        private set
    /**
     * Set only by onAdLoaded and cleared by showAd; the timeout timer checks it before declaring a
     * timeout.
     */
    var adLoaded = false
        private set

    var rewardPending = false
    /**
     * Once set, the listener drops load, fail and open callbacks until the next showAd clears it.
     */
    var timedOut = false
        private set
    private var countDownTimer:CountDownTimer? = null

    open fun setupHeader(level: Int, name: String) {
        headerView = findViewById(R.id.gameHeaderView)
        headerView?.bind(level, name, false)
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            if (isBackBlocked.not()) {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        if (isBackBlocked.not()) {
            finish()
        }
    }

    /**
     * Does nothing until CashApp.isReady is true, so an early call starts no load.
     */
    fun preloadAd() {
        if (CashApp.isReady) {
            adHelper?.load()
        }
    }

    /**
     * Returns true and shows a non-cancelable cooling dialog only when coinMap has an entry for
     * name with left equal to 0 and dismiss is false. A missing entry, or left of 1, returns false
     * and shows nothing.
     */
    fun showCoolingIfNeeded(name: String, dismiss: Boolean): Boolean {
        var quota = MainViewModel.coinMap[name]
        if (quota != null && quota.left == 0 && !dismiss) {
            coolingDialog = GameTimesCoolingDialog().also {
                it.name = name
                it.setCancelable(false)
                it.showDialog(this@BaseGameActivity)
            }
            return true
        }
        return false
    }

    open fun showCollectDialog() {
        CollectDialog().also {
            it.pendingCollect = true
            it.coin = collectCount
            it.showDialog(this@BaseGameActivity)
        }
    }

    /**
     * Shows the dialog at once and returns it, so the caller can keep a reference and drive it.
     */
    fun createCountDownDialog(): CountDownDialog {
        return CountDownDialog().also {
            it.showDialog(this@BaseGameActivity)
        }
    }

    fun createReviveDialog(): ReviveCountDownDialog {
        return ReviveCountDownDialog().also {
            it.showDialog(this@BaseGameActivity)
        }
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the timer from calling onAdTimeout on a destroyed activity.
        countDownTimer?.cancel()
    }

    open fun onAdFailed() {

    }

    /**
     * Marks the attempt as timed out, so a load that arrives later is ignored instead of hiding
     * the loading view again.
     */
    open fun onAdTimeout() {
        hideLoading()
        timedOut = true
    }

    /**
     * Cancelling the timer stops the ten-second timeout from firing after a successful load.
     */
    open fun onAdLoaded() {
        adLoaded = true
        countDownTimer?.cancel()
        hideLoading()
    }

    open fun onAdOpened() {

    }

    open fun onAdRewarded() {

    }

    /**
     * Sends nothing unless a reward is pending. For example, bonusCount 2 with rewardCount 5 sends
     * only the first event, and both at 0 send none.
     */
    open fun onAdClosed() {
        if (rewardPending) {
            if (bonusCount > 0) {
                EventTracker.trackEventWithLabel(this, StringDecoder.decode(byteArrayOf(), ""), gameName)
            } else if (rewardCount > 0) {
                EventTracker.trackEventWithLabel(this, StringDecoder.decode(byteArrayOf(), ""), gameName)
            }
        }
    }

    fun loadAd() {
        // Replaces any earlier listener on each call. The close and reward callbacks are forwarded
        // even after a timeout.
        adHelper?.setListener(object : RewardedAdListener {
            override fun onAdLoaded(adapter: AdAdapter?) {
                if (!timedOut) {
                    this@BaseGameActivity.onAdLoaded()
                }
            }

            override fun onAdFailed(adapter: AdAdapter?, reason: Int, message: String?) {
                if (!timedOut) this@BaseGameActivity.onAdFailed()
            }

            override fun onAdOpened(adapter: AdAdapter?) {
                if (!timedOut) {
                    // An opened ad marks the reward pending unless the adapter's name equals one
                    // decoded name; a null adapter gives a null name and so also marks it pending.
                    if (adapter?.name != StringDecoder.decode(byteArrayOf(), "")) {
                        rewardPending = true
                    }
                    this@BaseGameActivity.onAdOpened()
                }
            }

            override fun onAdClosed(adapter: AdAdapter?) {
                this@BaseGameActivity.onAdClosed()
            }

            override fun onAdRewarded(adapter: AdAdapter?) {
                rewardPending = true
                this@BaseGameActivity.onAdRewarded()
            }

            override fun onAdClicked(adapter: AdAdapter?) {

            }

            override fun onAdLeftApplication(adapter: AdAdapter?) {

            }
        })
    }

    fun showAd() {
        // These flags belong to a single attempt and must be reset before the listener is attached
        // and a load may report back.
        rewardPending = false
        adLoaded = false
        timedOut = false
        loadAd()
        if (adHelper?.isReady() == true) {
            adHelper?.show()
        } else {
            showLoading(false)
            adHelper?.load()

            // Cancels any earlier timer so only one timeout runs per attempt.
            countDownTimer?.cancel()
            // Runs for 10000 ms with ignored 1000 ms ticks; onFinish reports a timeout only if no
            // load arrived.
            countDownTimer = object : CountDownTimer(10000, 1000) {
                override fun onFinish() {
                    if (!adLoaded) {
                        onAdTimeout()
                    }
                }
                override fun onTick(millisUntilFinished: Long) {

                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * View Finder
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The cache map is created lazily. A null lookup is stored but counts as a miss, so that id is
     * searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

}
