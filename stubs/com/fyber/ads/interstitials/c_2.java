// Stand-in for the Fyber SDK's interstitial listener under its obfuscated name (com.fyber.ads.interstitials.c_2).
package com.fyber.ads.interstitials;

public interface c_2 {
    void onAdError(a_2 ad, String errorMessage);

    void onAdClosed(a_2 ad, b_2 reason);

    void onAdShown(a_2 ad);

    void onAdClicked(a_2 ad);
}
