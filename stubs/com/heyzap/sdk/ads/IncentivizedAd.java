// Stand-in for the Heyzap SDK's public API: IncentivizedAd; fetches without network; displayed, it reports show,
// the completed reward, then hide.
package com.heyzap.sdk.ads;

import android.app.Activity;

public final class IncentivizedAd {
    private static boolean available;

    private IncentivizedAd() {
    }

    public static void fetch() {
        available = true;
        HeyzapAds.report("available");
    }

    public static Boolean isAvailable() {
        return available;
    }

    public static void display(Activity activity) {
        if (!available) return;
        available = false;
        HeyzapAds.report("show");
        HeyzapAds.report("incentivized_result_complete");
        HeyzapAds.report("hide");
    }
}
