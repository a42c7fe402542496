/*
 * Maps a placement type code to an interstitial class: 3 gives AdMobInterstitial, 9 gives
 * AppLovinInterstitial and 15 gives InterstitialPlacement; any other code returns null.
 */
package ads.interstitial

import android.content.Context
import mediation.BasePlacement
import mediation.PlacementFactory

class AdPlacementFactory : PlacementFactory() {
    override fun createPlacement(context: Context, type: Int, key: String): BasePlacement? {
        return when (type) {
            3 -> AdMobInterstitial(context, key)
            9 -> AppLovinInterstitial(context, key)
            15 -> InterstitialPlacement(context, key)
            else -> null
        }
    }
}
