/*
 * Shows a full-screen ad page and keeps the user on it until an ad is exposed or five seconds
 * pass. Then it shows the close button and lets Back finish the screen. initView starts the
 * fallback timer, and onResume starts a banner load whose callbacks log each stage. If the load
 * fails, a default view appears instead; its collect button finishes this page and launches a
 * reward ad. canClose is the flag that showCloseBt sets and onBackPressed reads, and onDestroy
 * recycles the loader.
 */
package com.altarel.cash.free.icash.ui.module

import android.view.View
import app.util.EventTracker
import app.util.logInfo
import ads.tapjoy.RewardAdLauncher
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseActivity
import com.altarel.cash.free.icash.ui.base.BaseViewModel
import strings.StringDecoder
import ads.BaseAdAdapter
import ads.BannerListener
import ads.BannerLoader
import kotlinx.android.synthetic.main.start_ad_page.*

class NativeAdActivity : BaseActivity<BaseViewModel>() {
    private val TAG: String = StringDecoder.decode(byteArrayOf(), "")
    // Starts false, so Back does nothing at first; only showCloseBt sets it to true, and nothing
    // in this class sets it back.
    private var canClose = false

    private val adLoader: BannerLoader = BannerLoader()

    override fun initView() {
        EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
        // This fallback fires 5000 ms after initView even if no ad ever arrives. If onAdExposed
        // ran earlier, showCloseBt runs a second time with the same result.
        loadingView.postDelayed({
            showCloseBt()
        }, 5000L)
    }

    private fun showCloseBt() {
        closeIv.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        canClose = true
    }

    override fun initListeners() {
        super.initListeners()
        closeIv.setOnClickListener { close() }
    }

    override fun onResume() {
        super.onResume()
        // The load runs on every resume, so coming back to this page starts another load with a
        // new listener on the same loader.
        adLoader.load(object : BannerListener {
            override fun onAdRequested(containerView: View?, ad: BaseAdAdapter<*>?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdLoaded(containerView: View?, ad: BaseAdAdapter<*>?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdFailed(containerView: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                defaultAdView.visibility = View.VISIBLE
                // The page finishes before the reward ad is launched, and the launcher still
                // receives this activity as its context.
                collectBtView.setOnClickListener {
                    finish()
                    RewardAdLauncher(this@NativeAdActivity).showAd()
                }
            }

            override fun onAdClosed(containerView: View?, ad: BaseAdAdapter<*>?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdExposed(containerView: View?, ad: BaseAdAdapter<*>?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                showCloseBt()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        adLoader.recycle()
    }

    // super.onBackPressed is never called, so Back is ignored until canClose becomes true.
    override fun onBackPressed() {
        if (canClose) {
            close()
        }
    }

    private fun close() {
        EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
        super.finish()
    }

    override fun initData() {

    }

    override fun afterInitView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.start_ad_page
    }

}
