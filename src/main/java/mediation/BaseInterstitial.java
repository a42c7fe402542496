package mediation;

import android.content.Context;

/** A placement over a network's interstitial object; once released it is disabled. */
public abstract class BaseInterstitial extends BasePlacement {
    protected boolean mDisabled;

    public BaseInterstitial(Context context, String placementKey) {
        super(context, placementKey);
    }

    public abstract boolean isAdLoaded();

    public abstract void release();

    @Override
    public boolean isAdReady() {
        return !mDisabled && isAdLoaded();
    }

    @Override
    public void onRelease() {
        mDisabled = true;
        release();
    }
}
