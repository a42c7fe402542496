// Stand-in for the Fyber SDK's rewarded video requester under its obfuscated name (br.h_2): always fills,
// with an intent for the stand-in video screen.
package br;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class h_2 {
    private final e_2 callback;

    private h_2(e_2 callback) {
        this.callback = callback;
    }

    public static h_2 c(e_2 callback) {
        return new h_2(callback);
    }

    public void aE(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdAvailable(new Intent(context, rewardad.RewardAdActivity.class)));
    }
}
