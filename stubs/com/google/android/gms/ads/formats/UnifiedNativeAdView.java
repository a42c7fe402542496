// Stand-in for Google Mobile Ads' UnifiedNativeAdView (play-services-ads, before v20): a plain container.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }
}
