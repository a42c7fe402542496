/*
 * Shows a completion dialog with a banner ad and two messages formatted from
 * AppState.profile.scoreInfo.max. On creation it starts the banner request, makes both the yes
 * button and the close button dismiss the dialog, and then fills in the texts. Every view is
 * looked up lazily from rootView, so the first access has to come after the view exists, and
 * onActivityCreated ensures that.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import ads.BannerListener
import ads.BaseAdAdapter
import ads.BannerLoader
import com.altarel.cash.free.icash.R
import app.card.AppState
import strings.StringDecoder

class DoneDialog : IBaseDialog() {
    private val bannerAdViewLazy = lazy {
        rootView?.findViewById<View>(R.id.bannerAdView)
    }
    private val yesButtonLazy = lazy {
        rootView?.findViewById<View>(R.id.yesButton)
    }
    private val closeButtonLazy = lazy {
        rootView?.findViewById<View>(R.id.closeIv)
    }
    private val myCoinTextLazy = lazy {
        rootView?.findViewById<TextView>(R.id.myCoinTv)
    }
    private val toMainPageTextLazy = lazy {
        rootView?.findViewById<TextView>(R.id.toMainPage)
    }

    private val bannerAdView by bannerAdViewLazy
    private val yesButton by yesButtonLazy
    private val closeButton by closeButtonLazy
    private val myCoinText by myCoinTextLazy
    private val toMainPageText by toMainPageTextLazy

    /**
     * Each dialog instance owns one loader. Its listener is attached in loadBannerAd before the
     * request is made.
     */
    private val adLoader = BannerLoader()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadBannerAd()
        yesButton?.setOnClickListener {
            dismiss()
        }
        closeButton?.setOnClickListener {
            dismiss()
        }
        myCoinText?.text = getString(R.string.well_done_you_have_played_100_times, AppState.profile.scoreInfo.max)
        toMainPageText?.text = getString(R.string.more_coins_tomorrow, AppState.profile.scoreInfo.max)
    }

    private fun loadBannerAd() {
        // The banner container is shown only once an ad has loaded
        adLoader.setListener(object : BannerListener {
            override fun onAdLoaded(view: View?, adAdapter: BaseAdAdapter<*>?) {
                bannerAdView?.visibility = View.VISIBLE
            }
            override fun onAdFailed(view: View?, adAdapter: BaseAdAdapter<*>?, error: Any?, msg: String?) {
                bannerAdView?.visibility = View.GONE
            }
            override fun onAdClicked(view: View?, adAdapter: BaseAdAdapter<*>?) {}
            override fun onAdExpanded(view: View?, adAdapter: BaseAdAdapter<*>?) {}
            override fun onAdCollapsed(view: View?, adAdapter: BaseAdAdapter<*>?) {}
        })
        // Animation and preload are set on the request chain before into binds it to bannerAdView.
        // The listener above then shows or hides that container depending on whether the load
        // succeeds or fails.
        adLoader.request(StringDecoder.decode(byteArrayOf(), ""), false)
            .setAnimated(true)
            .setPreload(true)
            .into(bannerAdView)
    }

    /**
     * The lucky_spin_over_dialog layout must contain the bannerAdView, yesButton, closeIv,
     * myCoinTv and toMainPage ids. If any of them is missing, the matching property is null and
     * the safe calls skip it.
     */
    override fun getLayoutId() = R.layout.lucky_spin_over_dialog

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
