// Stand-in for the Fyber SDK's rewarded video requester under its obfuscated name (br.h_2): always fills, through
// br.d_2, with an intent that carries no extras (the adapter copies only the extras into its own screen's intent).
package br;

import android.content.Context;

public final class h_2 {
    private final d_2 requester;

    private h_2(e_2 callback) {
        requester = d_2.b(callback);
    }

    public static h_2 c(e_2 callback) {
        return new h_2(callback);
    }

    public void aE(Context context) {
        requester.aE(context);
    }
}
