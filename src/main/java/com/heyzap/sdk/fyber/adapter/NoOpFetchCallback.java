/*
 * Implements the SDK fetch callback with all three methods empty. fetch passes it to br.c_2.a for
 * interstitial requests, whose real outcomes arrive through InterstitialFetchCallback.
 */
package com.heyzap.sdk.fyber.adapter;

import android.content.Intent;

final class NoOpFetchCallback implements br.e_2 {
    final FyberAdapter adapter;

    NoOpFetchCallback(FyberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdAvailable(Intent intent) {
    }

    @Override
    public void onAdNotAvailable(ao.b_2 reason) {
    }

    @Override
    public void onRequestError(br.f_2 requestError) {
    }
}
