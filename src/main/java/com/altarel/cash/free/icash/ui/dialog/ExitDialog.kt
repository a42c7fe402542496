/*
 * Shows an exit confirmation dialog with the user's coin balance, a highlighted earnings line and
 * a banner ad. onActivityCreated starts the banner request first. It then reads the credit from
 * WelcomeViewModel and builds a colored span around either a cash amount or a coins-only text,
 * depending on CashApp.isPrivacyAccepted, and fills the progress bar with the same coin count.
 * Only the "no" button runs exitCallback. The yes and close buttons just dismiss. findCachedView
 * keeps a per-id view map that onDestroyView empties.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ads.BannerListener
import ads.BaseAdAdapter
import ads.BannerLoader
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.CoinProgressBar
import strings.StringDecoder
import app.util.AppHelper
import java.util.HashMap

class ExitDialog : IBaseDialog() {

    /**
     * Invoked by the "no" button just before dismiss(). If it is left null, that button only
     * closes the dialog.
     */
    var exitCallback: (() -> Unit)? = null

    /**
     * Created on the first findCachedView call. A null entry counts as a miss, so that id is
     * looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private val adLoader = BannerLoader()

    /**
     * Each lazy view is resolved once from rootView on first access. If rootView is null at that
     * moment, null is kept for this instance's lifetime.
     */
    private val progressView by lazy {
        rootView?.findViewById<CoinProgressBar>(R.id.progressView)
    }

    private val yesButton by lazy {
        rootView?.findViewById<View>(R.id.yesButton)
    }

    private val noButton by lazy {
        rootView?.findViewById<View>(R.id.noButton)
    }

    private val myCoinTextView by lazy {
        rootView?.findViewById<TextView>(R.id.myCoinTv)
    }

    private val closeButton by lazy {
        rootView?.findViewById<View>(R.id.closeIv)
    }

    private val bannerAdView by lazy {
        rootView?.findViewById<FrameLayout>(R.id.bannerAdView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupBannerAd()

        // A missing welcome data, account or credit falls back to 0, so the text and the bar both
        // show zero.
        val coin = WelcomeViewModel.getWelcomeData()?.account?.credit ?: 0

        // highlight the earned amount inside the sign-up text
        if (CashApp.isPrivacyAccepted) {
            // The cash figure is coins times CashApp.exchangeRate, formatted by
            // AppHelper.formatDecimal, with decoded text on each side. For example, 500 coins at a
            // rate of 0.002 gives 1.0 before formatting. Its full length sets the span's end.
            val cashAmount = StringDecoder.decode(byteArrayOf(), "") + AppHelper.formatDecimal(coin * CashApp.exchangeRate) + StringDecoder.decode(byteArrayOf(), "")
            val exitAdInfo = getString(R.string.sign_up_info, cashAmount)
            val spannableStr = SpannableString(exitAdInfo)
            spannableStr.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))),
                    exitAdInfo.indexOf(StringDecoder.decode(byteArrayOf(), "")),
                    exitAdInfo.indexOf(StringDecoder.decode(byteArrayOf(), "")) + cashAmount.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            myCoinTextView?.text = spannableStr
        } else {
            // Without privacy acceptance only the coin count is shown. The span covers exactly
            // where that coins text appears inside the sign-up sentence.
            val downCoinInfo = getString(R.string.earnings_coins_only, coin)
            val exitAdInfo = getString(R.string.sign_up_info, downCoinInfo)
            val spannableStr = SpannableString(exitAdInfo)
            spannableStr.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))),
                    exitAdInfo.indexOf(downCoinInfo),
                    exitAdInfo.indexOf(downCoinInfo) + downCoinInfo.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            myCoinTextView?.text = spannableStr
        }

        // The bar takes the raw coin count, not the converted cash value.
        progressView?.setValue(coin)

        yesButton?.setOnClickListener {
            dismiss()
        }

        noButton?.setOnClickListener {
            // The callback fires before dismiss(), while the dialog is still attached.
            exitCallback?.invoke()
            dismiss()
        }

        closeButton?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The container is shown only after a successful load and hidden on failure. Click, shown and
     * closed events are ignored. The request auto-refreshes and auto-shows into bannerAdView.
     */
    private fun setupBannerAd() {
        adLoader.setListener(object : BannerListener {
            override fun onAdLoaded(view: View?, adapter: BaseAdAdapter<*>?) {
                bannerAdView?.visibility = View.VISIBLE
            }

            override fun onAdClicked(view: View?, adapter: BaseAdAdapter<*>?) {}

            override fun onAdFailed(view: View?, adapter: BaseAdAdapter<*>?, data: Any?, error: String?) {
                bannerAdView?.visibility = View.GONE
            }

            override fun onAdShown(view: View?, adapter: BaseAdAdapter<*>?) {}

            override fun onAdClosed(view: View?, adapter: BaseAdAdapter<*>?) {}

        })
        adLoader.request(StringDecoder.decode(byteArrayOf(), ""), false)
                .setAutoRefresh(true)
                .setAutoShow(true)
                .into(bannerAdView)
    }

    override fun getLayoutId()= R.layout.exit_dialog

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * On a miss, looks the id up in the fragment's current view and stores the result. If no view
     * exists yet, it returns null without caching.
     */
    override fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache?.put(id, view)
        }

        return view
    }

    /**
     * Emptying the cache after the view is destroyed stops stale views from the old hierarchy
     * being returned later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
