// Stand-in for the AdColony SDK (3.x): fills every interstitial request without network.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AdColony {
    static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(new AdColonyInterstitial(listener)));
    }
}
