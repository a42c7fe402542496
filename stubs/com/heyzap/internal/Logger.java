// Stand-in for Heyzap's mediation internals: its log.
package com.heyzap.internal;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Heyzap";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
