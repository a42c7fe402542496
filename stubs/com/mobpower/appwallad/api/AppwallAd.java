// Stand-in for the Mobpower SDK (com.mobpower.appwallad.api): the app wall; shown, it opens a plain "Offers" wall.
package com.mobpower.appwallad.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class AppwallAd {
    private final Context context;

    public AppwallAd(Context context, String placementId) {
        this.context = context;
    }

    public void setConfig(AppwallConfig config) {
    }

    public void fill() {
    }

    public void show() {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context).setMessage("Offers").setPositiveButton("Close", null).show();
        }
    }
}
