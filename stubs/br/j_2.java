// Stand-in for the Fyber SDK's virtual currency requester under its obfuscated name (br.j_2): nothing has been
// earned through the stand-in, so every answer is a delta of zero.
package br;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class j_2 {
    private final i_2 callback;
    private String currencyId;

    private j_2(i_2 callback) {
        this.callback = callback;
    }

    public static j_2 a(i_2 callback) {
        return new j_2(callback);
    }

    public j_2 bI(String currencyId) {
        this.currencyId = currencyId;
        return this;
    }

    public void aE(Context context) {
        String id = currencyId;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new bk.b_2(null, id, null, 0)));
    }
}
