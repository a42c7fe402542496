/*
 * Creates ad adapters and view holders for BannerLoader, which receives an instance from
 * AdConfig.init.
 */
package ads

import android.content.Context
import android.view.View

class AdProviderFactory() : AdAdapterFactory() {

  // Only type code 3 outside native mode is served by this factory.
  override fun createAd(context: Context, typeCode: Int, unitId: String, useAdMobNativeAd: Boolean): BaseAdAdapter<NativeAdHolder>? {
    return when (typeCode) {
      3 -> if (useAdMobNativeAd) {
        null
      } else {
          AdMobBannerAd(context, unitId)
      }
      else -> null
    }
  }

  /**
   * Always returns a NativeAdHolder and passes the native flag through unchanged.
   */
  override fun createViewHolder(bannerLoader: BannerLoader, adView: View, useAdMobNativeAd: Boolean): BaseViewHolder {
    return NativeAdHolder(bannerLoader, adView, useAdMobNativeAd)
  }
}
