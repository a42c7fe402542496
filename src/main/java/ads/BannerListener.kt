/*
 * Declares the banner callbacks with empty default bodies, so a listener overrides only the names
 * it uses. Each group of names is one event, and BannerLoader calls every name of a group back to
 * back with the same arguments.
 */
package ads

import android.view.View

/**
 * Banner events. The screens name each event in their own words, so every event has all of its
 * names here; BannerLoader calls every name of an event.
 */
interface BannerListener {
    fun onAdRequested(view: View?, ad: BaseAdAdapter<*>?) {}

    fun onAdLoaded(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onLoaded(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onBannerLoaded(view: View?, ad: BaseAdAdapter<*>?) {}

    /**
     * When no adapter could be made, ad, error and message are all null. After an adapter fails,
     * ad is that adapter and error is its Int code.
     */
    fun onAdFailed(view: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) {}
    fun onFailed(view: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) {}
    fun onBannerFailed(view: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) {}
    fun onAdFailedToLoad(view: View?, ad: BaseAdAdapter<*>?, error: Any?, message: String?) {}

    fun onAdClicked(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onClicked(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onBannerClicked(view: View?, ad: BaseAdAdapter<*>?) {}

    fun onAdImpression(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onImpression(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onAdShown(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onBannerShown(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onAdExposed(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onAdOpened(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onAdExpanded(view: View?, ad: BaseAdAdapter<*>?) {}

    /**
     * Sent after the close button is pressed, by which time the banner has already been recycled.
     */
    fun onAdClosed(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onClosed(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onBannerClosed(view: View?, ad: BaseAdAdapter<*>?) {}
    fun onAdCollapsed(view: View?, ad: BaseAdAdapter<*>?) {}
}

class EmptyBannerListener : BannerListener
