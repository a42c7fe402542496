// Stand-in for the Fyber SDK's offerwall requester under its obfuscated name (br.d_2): always available.
package br;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class d_2 {
    private final e_2 callback;

    private d_2(e_2 callback) {
        this.callback = callback;
    }

    public static d_2 b(e_2 callback) {
        return new d_2(callback);
    }

    public void aE(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdAvailable(new Intent()));
    }
}
