// Stand-in for the Fyber SDK's interstitial request callback under its obfuscated name (br.a_2).
package br;

public interface a_2 {
    void onAdAvailable(ao.a_2 ad);

    void onAdNotAvailable(ao.b_2 reason);

    void onRequestError(f_2 requestError);
}
