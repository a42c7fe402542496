/*
 * Connects RewardedInterstitialSdk to the BasePlacement life cycle. loadAd fetches through the SDK
 * and sets interstitialListener as its listener. The SDK's callbacks are posted to
 * BasePlacement.mainHandler and passed on to the base hooks onReady, onOpened, onClosed,
 * onLoadFailed and onClicked. After an ad closes, the next one is loaded.
 */
package ads.interstitial

import android.content.Context
import callbacks.InterstitialCallback
import app.util.logInfo
import errors.RewardedVideoError
import mediation.BasePlacement
import sdk.RewardedInterstitialSdk
import strings.StringDecoder

class InterstitialPlacement(context: Context, placementKey: String) :
    BasePlacement(context, placementKey) {
    private val TAG = StringDecoder.decode(byteArrayOf(), "")

    override fun getName(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun getExtraParams(): Map<String, String>? {
        return mapOf(
            StringDecoder.decode(byteArrayOf(), "") to StringDecoder.decode(byteArrayOf(), "")
        )
    }

    /**
     * Readiness comes from the SDK object rather than from this instance, so every
     * InterstitialPlacement reports the same value.
     */
    override fun isAdReady(): Boolean {
        return RewardedInterstitialSdk.isReady()
    }

    override fun onRelease() {
    }

    /**
     * If the SDK is ready, this shows the ad and returns true. Otherwise it starts a load and
     * returns false, so the caller has to try again after onReady.
     */
    override fun show(): Boolean {
        if (isAdReady()) {
            RewardedInterstitialSdk.showInterstitial()
            return true
        } else {
            loadAd()
        }
        return false
    }

    override fun loadAd() {
        // Two guards apply: a load already in progress is left alone, and an ad that is already
        // ready is reported through onReady without fetching again.
        if (loading) return
        if (isAdReady()) {
            onReady()
            return
        }
        super.loadAd()
        logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
        // The listener is set on each load, so the SDK calls back to whichever instance loaded
        // most recently.
        RewardedInterstitialSdk.setListener(interstitialListener)
        RewardedInterstitialSdk.fetch()
        scheduleRetry()
    }

    private var interstitialListener: InterstitialCallback = object : InterstitialCallback {
        override fun onInterstitialAdReady() {
            // Posting to the handler runs the base hooks on that handler's thread, whatever thread
            // the SDK calls back on.
            BasePlacement.mainHandler.post {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onReady()
            }
        }

        override fun onInterstitialAdShowSucceeded() {
            BasePlacement.mainHandler.post {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }
        }

        // A show failure is only logged; no base hook is called, so the base class is not
        // notified.
        override fun onInterstitialAdShowFailed(error: RewardedVideoError?) {
            BasePlacement.mainHandler.post {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }
        }

        override fun onInterstitialAdOpened() {
            BasePlacement.mainHandler.post {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onOpened()
            }
        }

        override fun onInterstitialAdClosed() {
            BasePlacement.mainHandler.post {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onClosed()
                // Loading right after onClosed means the next ad is already being fetched before
                // the next show call.
                loadAd()
            }
        }

        override fun onInterstitialAdLoadFailed(error: RewardedVideoError?) {
            BasePlacement.mainHandler.post {
                logInfo(
                    TAG, StringDecoder.decode(byteArrayOf(), "")
                )
                // The error argument is only received here; onLoadFailed is called without it.
                onLoadFailed()
            }
        }

        override fun onInterstitialAdClicked() {
            BasePlacement.mainHandler.post {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                onClicked()
            }
        }
    }

}
