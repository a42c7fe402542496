// Stand-in for the Fyber SDK's virtual currency callback under its obfuscated name (br.i_2).
package br;

public interface i_2 {
    void onError(bk.a_2 error);

    void onSuccess(bk.b_2 response);

    void onRequestError(f_2 requestError);
}
