// Stand-in for the IronSource (Supersonic) SDK's offerwall listener, under the scrambled name the code imports.
package mediation.listener;

import mediation.error.RewardedVideoError;

public interface OfferwallListener {
    void onResult(boolean available);

    void onFailure(RewardedVideoError error);

    void onOfferwallClosed();

    boolean onCredit(int credits, int totalCredits, boolean totalCreditsFlag);

    void onOfferwallOpened();

    void onError(RewardedVideoError error);
}
