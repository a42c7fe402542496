// Stand-in for the IronSource SDK's rewarded video listener under its obfuscated name (cs.r_2).
package cs;

import cq.b_2;
import cr.k_2;

public interface r_2 {
    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded(k_2 placement);

    void onRewardedVideoAdShowFailed(b_2 error);

    void onRewardedVideoAdClicked(k_2 placement);
}
