// Stand-in for the Facebook Audience Network interstitial (com.facebook.ads).
package com.facebook.ads;

public class InterstitialAd {
    public void destroy() {
    }
}
