// Stand-in for the IronSource SDK facade under its obfuscated name (cm.l_2), as the Heyzap IronSource adapter calls it:
// rewarded video and interstitials load without network; shown, they report opened, (rewarded,) then closed.
package cm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cq.b_2;
import cr.k_2;
import cs.i_2;
import cs.r_2;

/**
 * Every load here succeeds on the main looper with no network, unlike IronSource, whose ads fail
 * to load when its servers can't be reached.
 */
public final class l_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static r_2 rewardedListener;
    private static i_2 interstitialListener;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;

    public enum a_2 { REWARDED_VIDEO, INTERSTITIAL }

    private l_2() {
    }

    public static void onResume(Activity activity) {
    }

    public static void dZ(String mediationType) {
    }

    public static void a(Activity activity, String appKey, a_2... adUnits) {
        for (a_2 adUnit : adUnits) {
            if (adUnit != a_2.REWARDED_VIDEO) continue;
            MAIN.post(() -> {
                rewardedAvailable = true;
                if (rewardedListener != null) rewardedListener.onRewardedVideoAvailabilityChanged(true);
            });
        }
    }

    public static void a(r_2 listener) {
        rewardedListener = listener;
    }

    public static void a(i_2 listener) {
        interstitialListener = listener;
    }

    public static boolean Fm() {
        return rewardedAvailable;
    }

    public static void ea(String placementName) {
        r_2 listener = rewardedListener;
        MAIN.post(() -> {
            if (!rewardedAvailable) {
                listener.onRewardedVideoAdShowFailed(new b_2(509, "No ads to show"));
                return;
            }
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdRewarded(new k_2());
            listener.onRewardedVideoAdClosed();
        });
    }

    public static void Fb() {
        i_2 listener = interstitialListener;
        MAIN.post(() -> {
            interstitialReady = true;
            listener.onInterstitialAdReady();
        });
    }

    public static void showInterstitial(String placementName) {
        i_2 listener = interstitialListener;
        MAIN.post(() -> {
            if (!interstitialReady) {
                listener.onInterstitialAdShowFailed(new b_2(509, "No ads to show"));
                return;
            }
            interstitialReady = false;
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    public static void setConsent(boolean consent) {
    }
}
