/*
 * Runs one level of a game screen. It reads the level and game name from the intent and shows
 * remaining stars and cooling time from MainViewModel.coinMap. It also drives a start, animate and
 * collect loop on gameView. A start click sends the game to the view model, whose live data
 * returns the credit; either the end of the animation or an index of 2 opens a CollectDialog. The
 * dialog's result either launches AdVideoActivity or sets isFromAdjw, which the next onResume
 * uses. A banner ad is loaded into bannerAdView, and its loader state is released on destroy.
 */
package com.altarel.cash.free.icash.ui.module.ajqk

import android.view.View
import events.InviteEvent
import app.util.AppHelper
import app.util.EventTracker
import app.util.logInfo
import ads2.LogUtil
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseGameActivity
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.module.AdVideoActivity
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import strings.StringDecoder
import navigation.ActivityLauncher
import ads.BaseAdAdapter
import ads.BannerListener
import ads.BannerLoader
import ads.EmptyBannerListener
import kotlinx.android.synthetic.main.game_activity.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameActivity : BaseGameActivity<GameViewModel>() {
    private val TAG: String = StringDecoder.decode(byteArrayOf(), "")
    private val adManager = BannerLoader()
    private var collectDialog: CollectDialog? = null
    /**
     * Updated whenever the coin entry is read, but never read in this class.
     */
    private var isStarsEmpty = false
    private var isCanCollect = false
    /**
     * Set when the dialog result is not ok; onResume checks it and then clears it, so the event is
     * tracked at most once per such result.
     */
    private var isFromAdjw = false
    /**
     * Allows only one round at a time. A start click sets it to true, and the dialog's onCollect
     * or onResult callbacks clear it.
     */
    private var isAnimating = false

    /**
     * Refreshes the star bar and cooling time on the main thread when an InviteEvent arrives. If
     * coinMap has no entry for gameName, the header is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameChange(e: InviteEvent) {
        MainViewModel.coinMap[gameName]?.also {
            isStarsEmpty = it.left == 0
            ratingBar.setStar(it.left)
            headerView?.showCoolingTime(it.timestamp, it.left)
        }
    }

    override fun afterInitData() {
        observe(viewModel.getLiveData()) {
            collectCount = it.credit
            gameView.credit = it.credit
            // Index 2 opens the dialog at once with doubled set to true and the double option off.
            // The end of an animation instead offers doubling.
            isCanCollect = it.index == 2
            if (isCanCollect) {
                showCollectDialog(false, isCanCollect)
            }
        }
    }

    override fun initView() {
        initViews()
        setupHeader(level, gameName)
        initAds()
    }

    private fun initViews() {
        // The level defaults to 1 when the extra is missing.
        level = intent.getIntExtra(StringDecoder.decode(byteArrayOf(), ""), 1)
        gameName = intent.getStringExtra(StringDecoder.decode(byteArrayOf(), "")) ?: ""

        volumeSwitchIv.setImageResource(if (CashApp.isSoundOn) R.drawable.ic_volume_up else R.drawable.ic_volume_off)
        // Flips the global sound flag, saves it, and swaps the icon to match.
        volumeSwitchIv.setOnClickListener {
            CashApp.isSoundOn = !CashApp.isSoundOn
            AppHelper.saveBoolean(this, StringDecoder.decode(byteArrayOf(), ""), CashApp.isSoundOn)
            volumeSwitchIv.setImageResource(if (CashApp.isSoundOn) R.drawable.ic_volume_up else R.drawable.ic_volume_off)
        }

    }

    override fun setupHeader(level: Int, gameName: String) {
        super.setupHeader(level, gameName)
        MainViewModel.coinMap[this.gameName]?.let {
            isStarsEmpty = it.left == 0
            ratingBar.setStar(it.left)
            headerView?.showCoolingTime(it.timestamp, it.left)
        }
    }

    override fun afterInitView() {
        super.afterInitView()
        initGameView()
    }

    private fun initGameView() {
        val gView = gameView
        // The icon set is the level minus 5, so level 7 loads set 2 and the default level 1 passes
        // -4.
        gView.loadIconSet(level - 5)
        gView.startClickListener = {
            if (!isAnimating && !showCoolingIfNeeded(gameName, isAnimating)) {
                // collectCount is reset before selectGame, so the credit that live data delivers
                // for this round replaces the old value.
                collectCount = 0
                viewModel.selectGame(gameName)
                isAnimating = true
                gView.startAnimation()
            }
        }
        // When the view reports that the animation has stopped, finishAnimation runs first and
        // then the dialog opens with doubling offered.
        gView.stopAnimationListener = {
            gView.finishAnimation {
                showCollectDialog(true, false)
            }
        }
    }

    private fun showCollectDialog(doubleEnable: Boolean, doubled: Boolean) {
        preloadAd()
        // Each call builds a new dialog and overwrites collectDialog; an earlier dialog is not
        // dismissed here.
        collectDialog = CollectDialog().apply {
            coin = collectCount
            doubleRewardEnabled = doubleEnable
            this.doubled = doubled
            // If a round is still animating, the result is revealed 1500 ms later. In every case
            // isAnimating is cleared.
            onCollect = {
                if (isAnimating) {
                    gameView.postDelayed({
                        gameView.revealResult(true)
                    }, 1500)
                }
                isAnimating = false
            }
            // An ok result logs the game and opens AdVideoActivity. Any other result marks
            // isFromAdjw, so the next onResume tracks the event.
            onResult = { isOk ->
                isAnimating = false
                dismissAllowingStateLoss()
                if (isOk) {
                    LogUtil.logAt(LogUtil.info, gameName)
                    ActivityLauncher.start(this@GameActivity, AdVideoActivity::class.java)
                } else isFromAdjw = true
            }
        }
        collectDialog?.showDialog(this)
    }

    override fun onResume() {
        super.onResume()
        if (isFromAdjw) {
            EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
                LogUtil.logMessage(gameName)
        }

        // Cleared on every resume, whether or not it was set.
        isFromAdjw = false
    }

    private fun initAds() {
        // Apart from logging, this listener only changes the banner's visibility: it is shown when
        // the ad loads and hidden when loading fails.
        adManager.load(object : BannerListener {
            override fun onAdRequested(containerView: View?, ad: BaseAdAdapter<*>?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdLoaded(containerView: View?, ad: BaseAdAdapter<*>?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                bannerAdView.visibility=View.VISIBLE
            }

            override fun onAdFailed(containerView: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                bannerAdView.visibility=View.GONE
            }

            override fun onAdClosed(containerView: View?, ad: BaseAdAdapter<*>?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdExposed(containerView: View?, ad: BaseAdAdapter<*>?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

        })

        // The banner auto-refreshes, is closeable, is not full screen, and is placed into
        // bannerAdView.
        adManager.request(StringDecoder.decode(byteArrayOf(), ""), false)
            .setViewId(R.id.bannerAdView)
            .setAutoRefresh(true)
            .setFullScreen(false)
            .setCloseable(true)
            .into(bannerAdView)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the loader state under a decoded key and then registers an EmptyBannerListener
        // under a decoded key, in that order.
        BannerLoader.release(StringDecoder.decode(byteArrayOf(), ""))
        BannerLoader.register(StringDecoder.decode(byteArrayOf(), ""), EmptyBannerListener())
    }

    override fun getLayoutId(): Int {
        return R.layout.game_activity
    }
}
