// Stand-in for the Tapjoy SDK: connects without network; the offerwall placement opens a plain "Offers" wall.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static Context context;
    private static boolean connected;

    private Tapjoy() {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> connectFlags, TJConnectListener listener) {
        Tapjoy.context = context;
        // Always succeeds here, unlike Tapjoy's SDK, which can call onConnectFailure.
        MAIN.post(() -> {
            connected = true;
            if (listener != null) listener.onConnectSuccess();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        // Always a null name and zero balance in this stub, unlike Tapjoy's.
        MAIN.post(() -> listener.onGetCurrencyBalanceResponse(null, 0));
    }

    public static void onActivityStart(Activity activity) {
        if (activity != null) context = activity;
    }

    public static void onActivityStop(Activity activity) {
    }
}
