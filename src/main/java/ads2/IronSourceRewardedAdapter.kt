/*
 * Bridges a rewarded SDK to AdAdapter. The listener registered at construction posts each SDK
 * callback to the main thread and turns it into the matching on* hook, which forwards to AdLoader.
 * load requests nothing itself: it only marks a load under way, and the availability callback ends
 * that load as loaded or failed.
 */
package ads2

import android.app.Activity

import sdk.RewardedInterstitialSdk

import errors.RewardedVideoError

import model.RewardedVideoAdInfo

import listeners.RewardedInterstitialListener
import listeners.RewardedVideoListener

import strings.StringDecoder

import app.util.logInfo

import ads.AdAdapter

internal class IronSourceRewardedAdapter(context: Activity, placementKey: String) : AdAdapter(context, placementKey) {
    private val TAG = StringDecoder.decode(byteArrayOf(), "")

    private var rewardedListener: RewardedVideoListener? = object : RewardedVideoListener {
        override fun onRewardedVideoAdClicked(placementInfo: RewardedVideoAdInfo?) {
            // Posting keeps the hooks, and so every RewardedAdListener, on the main thread,
            // whatever thread the SDK calls from.
            mainHandler.post(object : Runnable {
                override fun run() {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdClicked()
                }
            })
        }

        override fun onRewardedVideoAdClosed() {
            mainHandler.post(object : Runnable {
                override fun run() {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdClosed()
                }
            })
        }

        override fun onRewardedVideoAdOpened() {
            mainHandler.post(object : Runnable {
                override fun run() {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdOpened()
                }
            })
        }

        // Availability is the only load result: true reports loaded, and false reports a failure
        // with code 0. Both clear loading, so load can run again.
        override fun onRewardedVideoAvailabilityChanged(isAvailable: Boolean) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    if (isAvailable)
                        onAdLoaded()
                    else
                        onAdFailed(0, "")
                }
            })
        }

        // Only logs; no hook is called, so AdLoader's listeners hear nothing of a failed show.
        override fun onRewardedVideoAdShowFailed(error: RewardedVideoError?) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                }
            })
        }

        override fun onRewardedVideoAdRewarded(placementInfo: RewardedVideoAdInfo?) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdRewarded()
                }
            })
        }

    }

    init {
        RewardedInterstitialSdk.setRewardedInterstitialListener(object : RewardedInterstitialListener {
            override fun onRewardedInterstitialAdShown() {
            }

        })
        // Registered at construction, so availability can reach this adapter before any load call.
        RewardedInterstitialSdk.setListener(rewardedListener)
    }


    override fun getUnitId(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun getName(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }


    /**
     * Does nothing when the SDK has no ad available.
     */
    override fun show() {
        if (isReady())
            RewardedInterstitialSdk.show()
    }

    override fun isReady(): Boolean {
        return RewardedInterstitialSdk.isAvailable()
    }

    override fun load() {
        if (!canLoad())
            return

        // A load stays under way until an availability callback arrives, so repeat calls return
        // here.
        if (loading)
            return

        // An ad the SDK already holds is reported at once, without marking a load.
        if (isReady()) {
            onAdLoaded()
            return
        }

        super.load()
        onLoadStarted()
    }

}
