// Stand-in for the Tapjoy SDK: a placement; its content is a plain "Offers" wall that reports shown and, once closed, dismissed.
// A request succeeds without content (no fill) while a test's own call has turned the fill off.
package com.tapjoy;

import android.app.Activity;
import android.app.AlertDialog;

public final class TJPlacement {
    private static boolean fill = true;
    private final TJPlacementListener listener;
    private boolean ready;

    public static void setFill(boolean on) {
        fill = on;
    }

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        Tapjoy.MAIN.post(() -> {
            ready = fill;
            listener.onRequestSuccess(this);
            if (ready) listener.onContentReady(this);
        });
    }

    public boolean isContentAvailable() {
        return ready;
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
