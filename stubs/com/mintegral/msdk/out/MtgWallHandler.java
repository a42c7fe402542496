// Stand-in for the Mintegral SDK (com.mintegral.msdk.out): the app wall; started, it opens a plain "Offers" wall.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MtgWallHandler {
    private final Context context;
    private AlertDialog wall;

    public MtgWallHandler(Map<String, Object> properties, Context context) {
        this.context = context;
    }

    /**
     * Drops the unit id here, unlike Mintegral's SDK, whose map carries it.
     */
    public static Map<String, Object> getWallProperties(String unitId) {
        return new HashMap<>();
    }

    public void startWall() {
        if (!(context instanceof Activity)) return;
        wall = new AlertDialog.Builder(context).setMessage("Offers").setPositiveButton("Close", null).show();
    }

    public void release() {
        if (wall != null) wall.dismiss();
    }
}
