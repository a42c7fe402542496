/*
 * Holds the state every network interstitial shares: its unit id, a loading flag and, once
 * MediationManager attaches it, the placement name, retry setting and listener. The base loadAd
 * only sets loading. onReady and onLoadFailed clear it. A failure may schedule a delayed reload on
 * the main thread.
 */
package mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * One network's interstitial for a placement of {@link MediationManager}: it loads and shows its ad
 * and reports the ad's events through the on* hooks.
 */
public abstract class BasePlacement {
    /**
     * A single handler on the main looper is shared by all placements, so every retry runs on the
     * UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Thirty seconds.
     */
    private static final long RETRY_MILLIS = 30_000L;

    protected final Context mContext;
    protected final String mAdUnitId;
    protected boolean loading;
    private String eventId;
    private boolean retryOnFail;
    private PlacementListener listener;
    /**
     * The retry loads only if no load is under way and no ad is ready, so it does not repeat a
     * load that started or succeeded in the meantime.
     */
    private final Runnable retry = () -> {
        if (!loading && !isAdReady()) loadAd();
    };

    public BasePlacement(Context context, String placementKey) {
        this.mContext = context;
        this.mAdUnitId = placementKey;
    }

    public abstract String getName();

    public abstract boolean isAdReady();

    public abstract boolean show();

    public abstract void onRelease();

    public Map<String, String> getExtraParams() {
        return null;
    }

    public void loadAd() {
        loading = true;
    }

    public String getUnitId() {
        return mAdUnitId;
    }

    public String getNetworkName() {
        return getName();
    }

    /** The name of the placement this ad serves. */
    public String getEventId() {
        return eventId;
    }

    /**
     * Until this runs, retryOnFail is false and listener is null, so scheduleRetry does nothing
     * and every hook reaches no one.
     */
    void attach(String eventId, boolean retryOnFail, PlacementListener listener) {
        this.eventId = eventId;
        this.retryOnFail = retryOnFail;
        this.listener = listener;
    }

    protected void scheduleRetry() {
        if (!retryOnFail) return;
        // Removing the pending retry first keeps at most one per placement: two failures 10 s
        // apart give one reload, 30 s after the second.
        mainHandler.removeCallbacks(retry);
        mainHandler.postDelayed(retry, RETRY_MILLIS);
    }

    protected void onReady() {
        loading = false;
        if (listener != null) listener.onAdLoaded(this);
    }

    protected void onLoadFailed() {
        loading = false;
        scheduleRetry();
    }

    protected void onOpened() {
        if (listener == null) return;
        // An open is also reported as an impression, and the open goes first.
        listener.onAdOpened(this);
        listener.onAdImpression(this);
    }

    protected void onClicked() {
        if (listener != null) listener.onAdClicked(this);
    }

    protected void onClosed() {
        if (listener != null) listener.onAdClosed(this);
    }
}
