// Stand-in for the IronSource SDK's interstitial listener under its obfuscated name (cs.i_2).
package cs;

import cq.b_2;

public interface i_2 {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(b_2 error);

    void onInterstitialAdOpened();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(b_2 error);

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();
}
