// Stand-in for the IronSource (Supersonic) SDK's interstitial listener, under the scrambled name the code imports.
package callbacks;

import errors.RewardedVideoError;

public interface InterstitialCallback {
    void onInterstitialAdReady();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(RewardedVideoError error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdLoadFailed(RewardedVideoError error);

    void onInterstitialAdClicked();
}
