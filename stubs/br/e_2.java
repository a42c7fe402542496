// Stand-in for the Fyber SDK's request callback under its obfuscated name (br.e_2).
package br;

import android.content.Intent;

public interface e_2 {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(ao.b_2 reason);

    void onRequestError(f_2 requestError);
}
