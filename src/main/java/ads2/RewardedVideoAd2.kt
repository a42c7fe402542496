package ads2

import android.app.Activity

import sdk.RewardedInterstitialSdk

import errors.RewardedVideoError

import model.RewardedVideoAdInfo

import listeners.RewardedInterstitialListener
import listeners.RewardedVideoListener

import strings.StringDecoder

import logging.Logger2

import ads.AdAdapter

internal class RewardedVideoAd2(context: Activity, placementKey: String) : AdAdapter(context, placementKey) {
    private val TAG = StringDecoder.decode(byteArrayOf(), "")

    private var rewardedListener: RewardedVideoListener? = object : RewardedVideoListener {
        override fun onRewardedVideoAdClicked(placementInfo: RewardedVideoAdInfo?) {
            handler.post(object : Runnable {
                override fun run() {
                    Logger2.v(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdClicked()
                }
            })
        }

        override fun onRewardedVideoAdClosed() {
            handler.post(object : Runnable {
                override fun run() {
                    Logger2.v(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdClosed()
                }
            })
        }

        override fun onRewardedVideoAdOpened() {
            handler.post(object : Runnable {
                override fun run() {
                    Logger2.v(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdOpened()
                }
            })
        }

        override fun onRewardedVideoAvailabilityChanged(isAvailable: Boolean) {
            handler.post(object : Runnable {
                override fun run() {
                    Logger2.v(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    if (isAvailable)
                        onAdReady()
                    else
                        onError(0, "")
                }
            })
        }

        override fun onRewardedVideoAdShowFailed(error: RewardedVideoError?) {
            handler.post(object : Runnable {
                override fun run() {
                    Logger2.v(TAG, StringDecoder.decode(byteArrayOf(), ""))
                }
            })
        }

        override fun onRewardedVideoAdRewarded(placementInfo: RewardedVideoAdInfo?) {
            handler.post(object : Runnable {
                override fun run() {
                    Logger2.v(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdRewarded()
                }
            })
        }

    }

    init {
        RewardedInterstitialSdk.setRewardedInterstitialListener(object : RewardedInterstitialListener {
            override fun onRewardedInterstitialAdShown() {
                // Only reads the listener; nothing is registered or called here.
                rewardedListener
            }

        })
    }


    override fun getUnitId(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun getName(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }


    override fun show() {
        if (isAvailable())
            RewardedInterstitialSdk.show()
    }

    override fun isAvailable(): Boolean {
        return RewardedInterstitialSdk.isAvailable()
    }

    override fun load() {
        if (!canLoad())
            return

        if (loading)
            return

        if (isAvailable()) {
            onAdReady()
            return
        }

        super.load()
        RewardedInterstitialSdk.show()
        onLoadRequested()
    }

}
