// Stand-in for the Mobpower SDK (com.mobpower.core.api): initialises without network.
package com.mobpower.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SDK {
    private SDK() {
    }

    public static void setUploadDataLevel(Context context, int level) {
    }

    /**
     * Never calls initFail, unlike Mobpower's SDK.
     */
    public static void init(Context context, String appId, String appKey, SDKInitListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::initSuccess);
    }
}
