// Stand-in for the IronSource (Supersonic) SDK's rewarded video listener, under the scrambled name the code imports.
package listeners;

import errors.RewardedVideoError;
import model.RewardedVideoAdInfo;

public interface RewardedVideoListener {
    void onRewardedVideoAdClicked(RewardedVideoAdInfo placementInfo);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdShowFailed(RewardedVideoError error);

    void onRewardedVideoAdRewarded(RewardedVideoAdInfo placementInfo);
}
