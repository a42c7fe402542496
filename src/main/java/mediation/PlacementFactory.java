package mediation;

import android.content.Context;

/** Makes the interstitial placement of a network type code; null for a type it does not serve. */
public abstract class PlacementFactory {
    public abstract BasePlacement createPlacement(Context context, int type, String key);
}
