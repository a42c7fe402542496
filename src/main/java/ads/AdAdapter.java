package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the rewarded network adapters: the adapter loads and shows its network's ad for a placement
 * and reports the ad's events through the on* hooks to the AdLoader.
 */
public abstract class AdAdapter {
    protected final Activity activity;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected boolean loading;
    protected boolean adLoaded;
    private final String adKey;
    private String adType;
    private String adTag;
    private RewardedAdListener listener;

    public AdAdapter(Activity activity, String placementKey) {
        this.activity = activity;
        this.adKey = placementKey;
    }

    public abstract String getName();

    public abstract boolean isReady();

    public abstract void show();

    /** The placement this adapter serves. */
    public String getAdKey() {
        return adKey;
    }

    public String getUnitId() {
        return adKey;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String details() {
        return adType + " " + getUnitId();
    }

    void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean canLoad() {
        return activity != null && !activity.isFinishing();
    }

    /** A load is under way until the network answers. */
    public void load() {
        adLoaded = false;
        loading = true;
    }

    protected void sendTag(String tag) {
        adTag = tag;
    }

    /** The network's request is out; {@link #load} has marked the load under way. */
    protected void onLoadStarted() {
    }

    protected void onAdLoaded() {
        loading = false;
        adLoaded = true;
        if (listener != null) listener.onAdLoaded(this);
    }

    protected void onAdFailed(int code, String message) {
        loading = false;
        if (listener != null) listener.onAdFailed(this, code, message);
    }

    protected void onAdOpened() {
        if (listener != null) listener.onAdOpened(this);
    }

    protected void onAdClicked() {
        if (listener != null) listener.onAdClicked(this);
    }

    protected void onAdRewarded() {
        if (listener != null) listener.onAdRewarded(this);
    }

    protected void onAdClosed() {
        adLoaded = false;
        if (listener != null) listener.onAdClosed(this);
    }
}
