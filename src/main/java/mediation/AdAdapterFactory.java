package mediation;

import android.app.Activity;

import ads.AdAdapter;

/** Makes the rewarded adapter of a network type code for a placement; null for a type it does not serve. */
public abstract class AdAdapterFactory {
    public abstract AdAdapter createAd(Activity activity, int type, String id);
}
