// Stand-in for the IronSource (Supersonic) SDK facade, under the scrambled name the code imports: interstitial,
// rewarded video and offerwall load without network; the offerwall opens a plain "Offers" wall.
package sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import callbacks.InterstitialCallback;
import errors.RewardedVideoError;
import listeners.RewardedInterstitialListener;
import listeners.RewardedVideoListener;
import mediation.listener.OfferwallListener;

public class RewardedInterstitialSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Activity activity;
    private static OfferwallListener offerwallListener;
    private static InterstitialCallback interstitialCallback;
    private static RewardedInterstitialListener rewardedInterstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean offerwallAvailable;
    private static boolean interstitialReady;

    public enum AdType { OFFERWALL }

    public static void init(Activity activity, String appKey, AdType adType) {
        RewardedInterstitialSdk.activity = activity;
        MAIN.post(() -> {
            offerwallAvailable = true;
            if (offerwallListener != null) offerwallListener.onResult(true);
        });
    }

    public static void onResume(Activity activity) {
        RewardedInterstitialSdk.activity = activity;
    }

    public static void onPause(Activity activity) {
    }

    /**
     * The user id is ignored in this stub, unlike the IronSource SDK, which keeps it to identify
     * the user for rewards.
     */
    public static void setUserId(String userId) {
    }

    public static void setListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static void setListener(InterstitialCallback listener) {
        interstitialCallback = listener;
    }

    /** The rewarded video listener; it hears at once whether a video is available. */
    public static void setListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        if (listener != null) MAIN.post(() -> listener.onRewardedVideoAvailabilityChanged(isAvailable()));
    }

    public static void setRewardedInterstitialListener(RewardedInterstitialListener listener) {
        rewardedInterstitialListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static void showOfferwall() {
        if (offerwallListener == null) return;
        if (!offerwallAvailable || activity == null) {
            offerwallListener.onFailure(new mediation.error.RewardedVideoError(509, "Offerwall not available"));
            return;
        }
        OfferwallListener listener = offerwallListener;
        AlertDialog wall = new AlertDialog.Builder(activity).setMessage("Offers").setPositiveButton("Close", null).create();
        wall.setOnShowListener(dialog -> listener.onOfferwallOpened());
        wall.setOnDismissListener(dialog -> listener.onOfferwallClosed());
        wall.show();
    }

    public static boolean isReady() {
        return interstitialReady;
    }

    public static void fetch() {
        MAIN.post(() -> {
            interstitialReady = true;
            if (interstitialCallback != null) interstitialCallback.onInterstitialAdReady();
        });
    }

    public static void showInterstitial() {
        InterstitialCallback callback = interstitialCallback;
        if (callback == null) return;
        if (!interstitialReady) {
            MAIN.post(() -> callback.onInterstitialAdShowFailed(new RewardedVideoError(509, "No ads to show")));
            return;
        }
        interstitialReady = false;
        MAIN.post(() -> {
            callback.onInterstitialAdOpened();
            callback.onInterstitialAdShowSucceeded();
            callback.onInterstitialAdClosed();
        });
    }

    /**
     * Always true in this stub, unlike the IronSource SDK, where a rewarded video is available
     * only once one has loaded.
     */
    public static boolean isAvailable() {
        return true;
    }

    /** Shows the rewarded video: opened, rewarded, then closed. */
    public static void show() {
        RewardedVideoListener video = rewardedVideoListener;
        MAIN.post(() -> {
            if (rewardedInterstitialListener != null) rewardedInterstitialListener.onRewardedInterstitialAdShown();
            if (video == null) return;
            video.onRewardedVideoAdOpened();
            video.onRewardedVideoAdRewarded(new model.RewardedVideoAdInfo());
            video.onRewardedVideoAdClosed();
        });
    }
}
