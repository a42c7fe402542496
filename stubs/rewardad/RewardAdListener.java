// Stand-in for the Fyber SDK's rewarded video request callback, under the scrambled name the code imports.
package rewardad;

import android.content.Intent;

import adstatus.AdUnavailableReason;

public interface RewardAdListener {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdUnavailableReason reason);

    void onRequestError(AdRequestError error);
}
