// Stand-in for Heyzap's mediation internals: the base of an adapter of the older generation. The host creates the
// adapter, starts it with its context, settings, executor and listener, fetches through it and shows the fetched ad.
package com.heyzap.mediation.adapter;

import android.content.Context;

import com.heyzap.common.concurrency.ResultFuture;
import com.heyzap.common.model.AdOptions;
import com.heyzap.common.model.AdapterState;
import com.heyzap.common.model.FetchCallback;
import com.heyzap.common.model.FetchFailure;
import com.heyzap.common.model.FetchOptions;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.mediation.SessionContext;
import com.heyzap.mediation.request.AdRequest;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class BaseAdapter {
    protected ContextReference context;
    protected Configuration config;
    protected ExecutorService executor;
    protected Listener listener;

    public interface Listener {
        void setState(AdapterState state);
    }

    /** The host's part: hands the adapter its context, settings, executor and listener, reads the settings and starts the SDK. */
    public final void start(Context context, Map<String, String> settings, ExecutorService executor, Listener listener)
            throws AdapterErrors.ConfigException {
        this.context = new ContextReference(context);
        config = new Configuration(settings);
        this.executor = executor;
        this.listener = listener;
        readConfig();
        initSdk();
    }

    /** The host's part: asks the adapter for an ad. */
    public final ResultFuture<AdResult> fetch(FetchOptions options) {
        return fetchAd(options);
    }

    protected void trackEvent(String event) {
        Logger.debug(getDisplayName() + " - " + event);
    }

    public abstract Boolean isSdkPresent();

    public abstract String getSdkVersion();

    public abstract EnumSet<Constants.AdUnit> getSupportedAdUnits();

    public abstract EnumSet<Constants.AdUnit> getAdUnits();

    public abstract EnumSet<Constants.AdUnit> getAdUnitsForCreativeType(Constants.CreativeType creativeType);

    public abstract void readConfig() throws AdapterErrors.ConfigException;

    protected abstract ResultFuture<AdResult> fetchAd(FetchOptions options);

    protected abstract void initSdk();

    public abstract List<String> getRequiredPermissions();

    public abstract List<String> getRequiredActivities();

    public abstract void setGdprConsent(int consent);

    public abstract String getDisplayName();

    public abstract String getNetworkId();

    public abstract boolean supportsBanners();

    protected abstract boolean requiresActivity();

    /** A fetched ad, or why there is none. */
    public static final class AdResult {
        public final AdHandler handler;
        public final FetchFailure failure;

        public AdResult(AdHandler handler) {
            this.handler = handler;
            this.failure = null;
        }

        public AdResult(FetchFailure failure) {
            this.handler = null;
            this.failure = failure;
        }
    }

    /** A fetched ad: fetchAdInternal shows it, and its AdOptions report what happens. */
    public interface AdHandler {
        enum Event { }

        void handleEvent(Event event);

        AdOptions fetchAdInternal(AdRequest adRequest, SessionContext context, FetchCallback fetchListener);
    }
}
