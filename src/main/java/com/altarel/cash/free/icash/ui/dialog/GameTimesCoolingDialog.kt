/*
 * Shows a dialog with a collect button, a close button and a banner ad. Collect logs events, opens
 * AdVideoActivity and dismisses. Close only dismisses. The banner is requested again on every
 * resume into the frame found in the inflated layout.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.AdVideoActivity
import com.altarel.cash.free.icash.ui.view.CollectButtonView
import ads2.LogUtil
import app.util.EventTracker
import strings.StringDecoder
import navigation.ActivityLauncher
import ads.BannerLoader

class GameTimesCoolingDialog : IBaseDialog() {

    /**
     * Each lazy looks the view up once, on first access, and keeps that result; it is first read
     * in onActivityCreated, after rootView has been inflated.
     */
    private val collectButtonLazy by lazy {
        rootView?.findViewById<CollectButtonView?>(R.id.add_play_game_times)
    }
    private val closeButtonLazy by lazy {
        rootView?.findViewById<View?>(R.id.closeIv)
    }

    private val bannerViewLazy by lazy {
        rootView?.findViewById<FrameLayout>(R.id.bannerAdView)
    }

    private var adHelper = BannerLoader()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), "")) }
        collectButton?.setOnClickListener {
            activity?.let { EventTracker.trackEvent(it, StringDecoder.decode(byteArrayOf(), "")) }
            // Logs the caller-set name, which may be null.
            LogUtil.logAt(LogUtil.error, name)
            ActivityLauncher.start(
                requireActivity(),
                AdVideoActivity::class.java,
                emptyArray()
            )
            // Dismissed after the launch so the dialog does not remain under the new activity.
            dismissAllowingStateLoss()
        }
        closeView?.setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    override fun onResume() {
        super.onResume()
        // Each resume issues a fresh request on the same BannerLoader, with the ad set to be
        // closeable and to autoplay.
        loadBanner()
    }

    private fun loadBanner() {
        adHelper.request(StringDecoder.decode(byteArrayOf(), ""), false)
            .setCloseable(true)
            .setAutoPlay(true)
            .into(bannerView)
    }

    private val closeView: View? get() = closeButtonLazy
    private val bannerView: FrameLayout? get() = bannerViewLazy
    private val collectButton: CollectButtonView? get() = collectButtonLazy


    override fun getLayoutId(): Int {
        return R.layout.coolin_down_dialog
    }

    /**
     * Read only when the collect button is clicked.
     */
    var name: String? = null

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
