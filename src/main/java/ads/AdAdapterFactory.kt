package ads

import android.content.Context
import android.view.View

/** Makes the banner adapter for a network type code, and the holder its ad is bound into. */
abstract class AdAdapterFactory {
    abstract fun createAd(context: Context, typeCode: Int, unitId: String, useAdMobNativeAd: Boolean): BaseAdAdapter<*>?

    abstract fun createViewHolder(bannerLoader: BannerLoader, adView: View, useAdMobNativeAd: Boolean): BaseViewHolder
}
