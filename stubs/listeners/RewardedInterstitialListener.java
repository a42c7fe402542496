// Stand-in for the IronSource (Supersonic) SDK's rewarded interstitial listener, under the scrambled name the code imports.
package listeners;

public interface RewardedInterstitialListener {
    void onRewardedInterstitialAdShown();
}
