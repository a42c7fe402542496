// Stand-in for Heyzap's mediation internals: the base of a network adapter that Heyzap's mediation loads. The host
// creates the adapter, starts it with its context and settings, fetches through it and shows the fetched ad.
package com.heyzap.mediation.adapter;

import android.content.Context;

import com.heyzap.common.concurrency.SettableFuture;
import com.heyzap.common.lifecycle.AdEvents;
import com.heyzap.common.lifecycle.DisplayConfig;
import com.heyzap.common.lifecycle.FetchError;
import com.heyzap.common.lifecycle.FetchRequest;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.mediation.AdOptions;
import com.heyzap.mediation.display.ShowOptions;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public abstract class NetworkAdapter {
    protected ContextReference contextRef;
    protected Configuration configuration;
    protected ScheduledExecutorService scheduler;
    protected Executor executor;

    /** The host's part: hands the adapter its context, settings and executor, then initialises and starts it. */
    public final void start(Context context, Map<String, String> settings, ScheduledExecutorService scheduler) {
        contextRef = new ContextReference(context);
        configuration = new Configuration(settings);
        this.scheduler = scheduler;
        executor = scheduler;
        onInit();
        onStart();
    }

    /** The host's part: asks the adapter for an ad. */
    public final SettableFuture<FetchResult> request(FetchRequest request) {
        return fetch(request);
    }

    protected void updateStatus(String status) {
        Logger.debug(getDisplayName() + " - " + status);
    }

    public abstract String getSdkVersion();

    public abstract Boolean isOnBoard();

    protected abstract SettableFuture<FetchResult> fetch(FetchRequest request);

    public abstract void onInit();

    protected abstract void onStart();

    public abstract EnumSet<Constants.AdUnit> getPossibleAdUnits();

    public abstract EnumSet<Constants.AdUnit> getConfiguredAdUnits();

    public abstract EnumSet<Constants.AdUnit> getAdUnitsForCreativeType(Constants.CreativeType creativeType);

    public abstract String getDisplayName();

    public abstract String getCanonicalName();

    public abstract List<String> getPermissions();

    public abstract List<String> getActivities();

    public abstract boolean isEnabledByDefault();

    public abstract void setGdprConsent(int gdprConsent);

    /** A fetched ad, or why there is none. */
    public static final class FetchResult {
        public final CachedAd cachedAd;
        public final FetchError fetchError;

        public FetchResult(CachedAd cachedAd) {
            this.cachedAd = cachedAd;
            this.fetchError = null;
        }

        public FetchResult(FetchError fetchError) {
            this.cachedAd = null;
            this.fetchError = fetchError;
        }
    }

    public interface CachedAd {
        enum Event { }

        void onEvent(Event event);

        AdEvents show(ShowOptions showOptions, AdOptions adOptions, DisplayConfig displayConfig);
    }
}
