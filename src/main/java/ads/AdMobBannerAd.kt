/*
 * Wraps a Google Mobile Ads banner so it can be shown through the same adapter and view-holder
 * flow as other ad types. loadBanner builds a new AdView from the configured size and unit id,
 * attaches a listener that logs each lifecycle event, hands successful loads to onBannerLoaded and
 * failures to reportError, and then requests an ad. bindHolder later moves that AdView into the
 * holder's banner container. recycle destroys the AdView.
 */
package ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ads.AdConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import strings.StringDecoder
import app.util.logInfo

class AdMobBannerAd(context: Context, placementKey: String) : BaseAdAdapter<NativeAdHolder>(context, placementKey) {
    private val TAG = StringDecoder.decode(byteArrayOf(), "")
    private var adView: AdView? = null

    /**
     * Holders reaching this adapter must be NativeAdHolder instances, or the cast throws
     * ClassCastException.
     */
    override fun onBind(holder: BaseViewHolder) {
        bindHolder(holder as NativeAdHolder)
    }

    override fun onUnbind(holder: BaseViewHolder) {
        unbindHolder(holder as NativeAdHolder)
    }


    override fun getName(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun getRequestParams(): Map<String, String> {
        return AdConfig.instance.extraParams
    }


    override fun loadBanner(params: AdLoadParams?) {
        super.loadBanner(params)

        adView = AdView(mContext)
        adView?.adSize = ads.AdConfig.adSizes[sizeKey]
        adView?.adUnitId = unitId
        adView?.adListener = object : AdListener() {
            override fun onAdImpression() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdImpression()

            }

            override fun onAdLeftApplication() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdLeftApplication()
            }

            override fun onAdClicked() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdClicked()

            }

            override fun onAdFailedToLoad(error: Int) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdFailedToLoad(error)
                // The numeric error code is passed on with an empty message.
                reportError(error, "")
            }

            override fun onAdClosed() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdClosed()
            }

            override fun onAdOpened() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdOpened()
                attachTo(null)

            }

            override fun onAdLoaded() {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdLoaded()
                // Tells the base adapter that a banner is ready, so a holder can be bound to it.
                onBannerLoaded()

            }
        }
        // Builds a default request with no extras.
        adView?.loadAd(AdRequest.Builder().build())
    }


    override fun recycle() {
        super.recycle()
        adView?.destroy()
    }


    fun bindHolder(holder: NativeAdHolder?) {
        super.onBind(holder)
        // No AdView exists until loadBanner runs, so a holder bound earlier keeps only what the
        // base bind did to it.
        if (adView == null) {
            return
        }

        holder?.adViewShowed = true
        holder?.adClicked = true
        // When both the loading view and the banner container exist, adView is first hidden here
        // and then made visible again below, so it ends up visible.
        if (holder?.loadingView != null) {
            holder?.loadingView?.visibility = View.GONE
            holder?.adView?.visibility = View.GONE
        }

        if (holder?.bannerContainer != null) {
            holder?.bannerContainer?.visibility = View.VISIBLE
            holder?.adView?.visibility = View.VISIBLE

            val count = holder?.bannerContainer?.childCount!!
            if (count > 0) {
                holder?.bannerContainer?.removeAllViews()
            }

            // A view can have only one parent, and addView throws IllegalStateException if the
            // AdView is still attached to an earlier holder's container, for example after a
            // recycled holder is bound again.
            if (adView?.parent != null) {
                (adView?.parent as ViewGroup).removeView(adView)
            }

            holder?.bannerContainer?.addView(adView)
        }

        // This runs even when the layout has no banner container.
        holder?.onBindFinished()
    }

    fun unbindHolder(baseViewHolder: NativeAdHolder?) {

    }

}
