// Stand-in for the IronSource (Supersonic) SDK facade under the second scrambled name the code imports:
// the same facade as sdk.RewardedInterstitialSdk.
package mediation;

import android.app.Activity;

public class RewardedInterstitialSdk extends sdk.RewardedInterstitialSdk {
    public enum AdType { OFFERWALL }

    public static void init(Activity activity, String appKey, AdType adType) {
        sdk.RewardedInterstitialSdk.init(activity, appKey, sdk.RewardedInterstitialSdk.AdType.valueOf(adType.name()));
    }
}
