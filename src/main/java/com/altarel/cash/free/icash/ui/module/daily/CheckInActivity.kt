/*
 * Runs the daily check-in screen, which shows a countdown until the next allowed check-in. Tapping
 * the check-in view either asks the view model to check in or shows a toast with the remaining
 * time. The view model's two LiveData streams feed back into this screen: token info opens a
 * collect dialog, and the check-in result resets the countdown. A counter in app preferences,
 * together with a stored flag, decides whether the dialog auto-dismisses. A banner ad is loaded
 * once the views exist.
 */
package com.altarel.cash.free.icash.ui.module.daily

import ads.BannerLoader
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import strings.StringDecoder
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseActivity
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.dialog.RatingStarDialog
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.CheckInView
import app.util.AppHelper
import app.util.showToast

class CheckInActivity : BaseActivity<CheckInViewModel>() {

    override fun afterInitData() {
        super.afterInitData()
        // Starts the countdown from cached welcome data, falling back to 0 (available now) when
        // any link in the chain is null.
        updateCountDown(WelcomeViewModel.getWelcomeData()?.account?.score?.score ?: 0)
    }

    private val adHelper = BannerLoader()
    private var nextCheckInMillis = 0L
    /**
     * Recomputed on every read, so it shrinks as time passes and goes negative once the deadline
     * is past. For example, a deadline of 1,000,000 ms read at 999,000 ms gives 1000.
     */
    private val countDownMillis get() = nextCheckInMillis - System.currentTimeMillis()

    override fun initView() {
        findViewById<TextView>(R.id.titleTv).setText(R.string.daily_check_in)
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.check_in_activity
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<CheckInView>(R.id.checkInView).setOnClickListener {
            CashApp.getTracker().onViewClick()
            findViewById<CheckInView>(R.id.checkInView).addRipple()
            // This single test covers both a deadline of 0 (now minus a positive time gives a
            // negative value) and a deadline that has passed.
            if (countDownMillis <= 0L) {
                viewModel.requestCheckIn()
            } else {
                showToast(getString(
                    R.string.check_in_later,
                    AppHelper.formatDuration(countDownMillis, true)
                ))
            }
        }
    }

    override fun initData() {
        observe(viewModel.checkInInfoLiveData, {
            showCollectDialog(it.token.toInt())
        })
        observe(viewModel.checkInResultLiveData, { result ->
            result.account?.score?.let { updateCountDown(it.score) }
        })
    }

    private fun showCollectDialog(coin: Int) {
        val dialog = CollectDialog()
        // The dialog auto-dismisses once more than two check-ins are recorded or the stored flag
        // is true. For example, a count of 3 gives true.
        dialog.autoDismiss = shouldShowCollect()
        dialog.coin = coin
        dialog.onCollect = {
            if (!dialog.autoDismiss) {
                recordCheckIn()
                RatingStarDialog().showDialog(this)
            }
        }
        dialog.showDialog(this)
    }

    private fun shouldShowCollect(): Boolean {
        return getCheckInCount() > 2 || AppHelper.getBoolean(this, StringDecoder.decode(byteArrayOf(), ""), false)
    }

    private fun recordCheckIn() {
        val checkInCount = getCheckInCount()
        // Read-then-write on the same preference key as getCheckInCount; the two keys must stay
        // identical or the count never advances.
        AppHelper.saveInt(this, StringDecoder.decode(byteArrayOf(), ""), checkInCount + 1)
    }

    private fun getCheckInCount(): Int {
        return AppHelper.getInt(this, StringDecoder.decode(byteArrayOf(), ""), 0)
    }

    override fun afterInitView() {
        super.afterInitView()
        findViewById<RelativeLayout>(R.id.appbar).setBackgroundColor(Color.TRANSPARENT)
        loadBannerAd()
    }

    // seconds is the next check-in time in epoch seconds; 0 means check-in is available now
    private fun updateCountDown(seconds: Int) {
        if (seconds == 0) {
            nextCheckInMillis = 0
            findViewById<RelativeLayout>(R.id.countDownView).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.countDownView).visibility = View.VISIBLE
            // The multiplication is done in Long because epoch seconds times 1000 exceeds Int
            // range. The label is set once here, and nothing in this class updates it as time
            // passes.
            nextCheckInMillis = seconds * 1000L
            findViewById<TextView>(R.id.itemTitleTv).text = AppHelper.formatDuration(countDownMillis, true)
        }
    }

    private fun loadBannerAd() {
        adHelper.request(StringDecoder.decode(byteArrayOf(), ""), false)
            .setPreload(true)
            .setAutoRefresh(true)
            .into(findViewById<FrameLayout>(R.id.bannerAdView))
    }
}
