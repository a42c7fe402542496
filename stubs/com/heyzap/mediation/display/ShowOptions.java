// Stand-in for Heyzap's mediation internals: where and how to show an ad.
package com.heyzap.mediation.display;

import android.app.Activity;

import com.heyzap.sdk.ads.OfferWall;

public class ShowOptions {
    public Activity activity;
    public OfferWall.OfferWallOptions offerWallOptions;
}
