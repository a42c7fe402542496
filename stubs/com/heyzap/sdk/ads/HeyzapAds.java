// Stand-in for the Heyzap SDK's public API: HeyzapAds, whose network callback listener hears the events of its ads.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class HeyzapAds {
    private static NetworkCallbackListener networkCallbackListener;

    public interface NetworkCallbackListener {
        void onNetworkCallback(String network, String event);
    }

    private HeyzapAds() {
    }

    public static void start(String publisherId, Activity activity) {
    }

    public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
        networkCallbackListener = listener;
    }

    static void report(String event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (networkCallbackListener != null) networkCallbackListener.onNetworkCallback("heyzap", event);
        });
    }
}
