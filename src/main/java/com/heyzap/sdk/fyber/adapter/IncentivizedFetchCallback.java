/*
 * Turns the rewarded SDK request's outcome into a FetchResult on the future that fetch created. On
 * fill, the intent is wrapped in an IncentivizedCachedAd, which takes over the Completion. On no
 * fill or a request error, a FetchError is set and the Completion is completed at once, since no
 * ad will complete it.
 */
package com.heyzap.sdk.fyber.adapter;

import android.content.Intent;

import com.heyzap.common.concurrency.Completion;
import com.heyzap.common.concurrency.SettableFuture;
import com.heyzap.common.lifecycle.FetchError;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.mediation.adapter.NetworkAdapter;

final class IncentivizedFetchCallback implements br.e_2 {
    final FyberAdapter adapter;
    final SettableFuture result;
    final Completion completion;

    IncentivizedFetchCallback(FyberAdapter adapter, SettableFuture result, Completion completion) {
        this.adapter = adapter;
        this.result = result;
        this.completion = completion;
    }

    @Override
    public void onAdAvailable(Intent intent) {
        Logger.debug(getClass() + " onAdAvailable");
        // The adapter.new form is needed because IncentivizedCachedAd is an inner class that reads
        // the adapter's context.
        result.set(new NetworkAdapter.FetchResult(adapter.new IncentivizedCachedAd(completion, intent)));
    }

    @Override
    public void onAdNotAvailable(ao.b_2 reason) {
        Logger.debug(getClass() + "onAdNotAvailable - " + reason);
        result.set(new NetworkAdapter.FetchResult(new FetchError(Constants.FetchFailureReason.NO_FILL, "not available")));
        completion.complete();
    }

    @Override
    public void onRequestError(br.f_2 requestError) {
        Logger.debug(getClass() + "onRequestError - " + requestError.getDescription());
        // Request errors map to INTERNAL and carry the SDK's description as the message.
        result.set(new NetworkAdapter.FetchResult(new FetchError(Constants.FetchFailureReason.INTERNAL, requestError.getDescription())));
        completion.complete();
    }
}
