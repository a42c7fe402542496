// Stand-in for the Tapjoy SDK: a placement; its content is a plain "Offers" wall that reports shown and, once closed, dismissed.
package com.tapjoy;

import android.app.Activity;
import android.app.AlertDialog;

public final class TJPlacement {
    private final TJPlacementListener listener;
    private boolean ready;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        Tapjoy.MAIN.post(() -> {
            ready = true;
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public void showContent() {
        if (!ready || !(Tapjoy.context instanceof Activity)) return;
        ready = false;
        AlertDialog wall = new AlertDialog.Builder(Tapjoy.context).setMessage("Offers").setPositiveButton("Close", null).create();
        wall.setOnShowListener(dialog -> listener.onContentShow(this));
        wall.setOnDismissListener(dialog -> listener.onContentDismiss(this));
        wall.show();
    }
}
