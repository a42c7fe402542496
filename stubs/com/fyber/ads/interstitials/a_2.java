// Stand-in for the Fyber SDK's interstitial under its obfuscated name (com.fyber.ads.interstitials.a_2): shown, it
// reports shown, then closed.
package com.fyber.ads.interstitials;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 extends ao.a_2 {
    private c_2 listener;

    public a_2 J(c_2 listener) {
        this.listener = listener;
        return this;
    }

    public void r(Activity activity) {
        c_2 shown = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            shown.onAdShown(this);
            shown.onAdClosed(this, b_2.CLOSED);
        });
    }
}
