/*
 * Holds the views of an ad list item. findViews looks up each child by id, and any id missing from
 * the layout leaves its field null. It starts with the loading placeholder visible and the ad view
 * invisible, so nothing empty appears before an adapter binds. AdMobBannerAd.bindHolder later
 * changes these visibilities and fills bannerContainer. The public view fields have private
 * setters, so only findViews assigns them.
 */
package ads

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.altarel.cash.free.icash.R

class NativeAdHolder(loader: BannerLoader, view: View, viewType: Boolean) : BaseViewHolder(loader, view, viewType) {

    /**
     * This is null when the layout has no ad_view. The banner adapter reads it to toggle
     * visibility.
     */
    var adView: View? = null
        private set

    var loadingView: View? = null
        private set


    /**
     * This is the parent that AdMobBannerAd clears and then adds its AdView to.
     */
    var bannerContainer: ViewGroup? = null
        private set


    private var appNameText: TextView? = null


    private var descriptionText: TextView? = null


    private var iconImage: ImageView? = null


    private var advertisingImage: ImageView? = null


    private var ratingBar: RatingBar? = null


    private var ctaText: TextView? = null


    private var choicesContainer: ViewGroup? = null



    /**
     * This is either ad_view itself, when that view is a UnifiedNativeAdView, or a separate view
     * found by its own id.
     */
    private var unifiedAdView: UnifiedNativeAdView? = null


    override fun findViews() {
        loadingView = view.findViewById(R.id.ad_loading_view)
        adView = view.findViewById(R.id.ad_view)
        bannerContainer = view.findViewById(R.id.ad_banner_view)

        appNameText = view.findViewById(R.id.ad_app_name_tv)
        descriptionText = view.findViewById(R.id.ad_app_description_tv)
        iconImage = view.findViewById(R.id.ad_icon_iv)
        advertisingImage = view.findViewById(R.id.ad_advertising_iv)
        ratingBar = view.findViewById(R.id.ad_rating_bar)
        ctaText = view.findViewById(R.id.ad_cat_btn_tv)

        if (loadingView != null) {
            loadingView!!.visibility = View.VISIBLE
        }

        if (adView != null) {
            // INVISIBLE rather than GONE keeps the ad's space reserved, so the layout does not
            // jump when it is shown.
            adView!!.visibility = View.INVISIBLE
        }


        choicesContainer = view.findViewById(R.id.ad_choices_container)
        //adView如果是NativeAdView ,就设置AdmobNativeAdView
        if (adView != null && adView is UnifiedNativeAdView) {
            unifiedAdView = adView as UnifiedNativeAdView?
        } else {
            // This stays null when the layout has neither kind of native ad view.
            unifiedAdView = view.findViewById(R.id.ad_admob_unified_adview) //加载布局里的NativeAdView
        }
    }


    override fun onBindFinished() {
        super.onBindFinished()

    }

    override fun recycle() {
        super.recycle()

    }
}
