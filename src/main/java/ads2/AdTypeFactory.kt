/*
 * Maps a numeric ad type code to a rewarded ad adapter for the given activity and unit id.
 * AdsBootstrap registers it with AdLoader as the handler.
 */
package ads2

import android.app.Activity
import ads.AdAdapter
import mediation.AdAdapterFactory

class AdTypeFactory : AdAdapterFactory() {
    override fun createAd(activity: Activity, type: Int, id: String): AdAdapter? {
        var adapter: AdAdapter? = null
        // Only codes 3, 9, 11, 12 and 15 match. Any other code leaves adapter null, so callers get
        // null for an unsupported type.
        when (type) {
            3 -> {
                adapter = AdMobRewardedAdapter(activity, id)
            }
            12 -> {
                adapter = HeyzapIncentivizedAd(activity, id)
            }
            9 -> {
                adapter = AdColonyRewardedAdapter(activity, id)
            }
            15 -> {
                adapter = AppLovinRewardedAdapter(activity, id)
            }
            11 -> {
                adapter = IronSourceRewardedAdapter(activity, id)
            }
        }
        return adapter
    }
}
