// Stand-in for the Fyber SDK's interstitial requester under its obfuscated name (br.c_2): always fills.
package br;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class c_2 {
    private a_2 adCallback;

    private c_2() {
    }

    public static c_2 a(e_2 callback) {
        return new c_2();
    }

    public c_2 a(a_2 adCallback) {
        this.adCallback = adCallback;
        return this;
    }

    public void aE(Context context) {
        a_2 callback = adCallback;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdAvailable(new com.fyber.ads.interstitials.a_2()));
    }
}
