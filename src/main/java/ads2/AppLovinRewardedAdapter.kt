/*
 * Adapts an AppLovin incentivized interstitial to the AdAdapter contract. init builds five SDK
 * listeners: the load listener is used when preloading, and the reward, playback, display and
 * click listeners are passed in when show runs. Every callback posts its work through mainHandler,
 * so base-class events run on that handler's thread instead of the SDK's calling thread. The ad
 * object is created on the first load, tagged with the app user id, and reused for every later
 * preload. isReady relies on the SDK's isAdReadyToDisplay, and show acts only when that is true.
 */
package ads2

import android.app.Activity
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.altarel.cash.free.icash.CashApp
import strings.StringDecoder
import app.util.logInfo
import ads.AdAdapter

class AppLovinRewardedAdapter(context: Activity, placementKey: String) : AdAdapter(context, placementKey) {
    private val TAG = StringDecoder.decode(byteArrayOf(), "")
    private lateinit var loadListener: AppLovinAdLoadListener
    private lateinit var rewardListener: AppLovinAdRewardListener
    private lateinit var playbackListener: AppLovinAdVideoPlaybackListener
    private lateinit var clickListener: AppLovinAdClickListener
    private lateinit var displayListener: AppLovinAdDisplayListener
    /**
     * Null until the first load creates it, and kept afterwards, so later loads only preload again
     * on the same object.
     */
    private var incentivizedAd: AppLovinIncentivizedInterstitial? = null

    init {
        setAdType(StringDecoder.decode(byteArrayOf(), ""))
        loadListener = object : AppLovinAdLoadListener {
            override fun failedToReceiveAd(errorCode: Int) {
                // Posting through mainHandler puts logging and the base-class failure event on the
                // handler's thread, whichever thread the SDK called from.
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdFailed(errorCode, "")
                }
            }

            override fun adReceived(ad: AppLovinAd?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdLoaded()
                }
            }
        }
        rewardListener = object : AppLovinAdRewardListener {
            // Only a verified reward calls onAdRewarded; every other reward outcome below just
            // logs.
            override fun userRewardVerified(ad: AppLovinAd?, values: MutableMap<String, String>?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdRewarded()
                }
            }

            // Over-quota, failed validation, declined and rejected outcomes raise neither a reward
            // nor a failure event, so the base class only learns of them when the ad is hidden.
            override fun userOverQuota(ad: AppLovinAd?, values: MutableMap<String, String>?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                }
            }

            override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                }
            }

            override fun userDeclinedToViewAd(ad: AppLovinAd?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                }
            }

            override fun userRewardRejected(ad: AppLovinAd?, values: MutableMap<String, String>?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                }
            }

        }
        playbackListener  = object : AppLovinAdVideoPlaybackListener {
            // Playback start and end are only logged; percentViewed and fullyWatched do not affect
            // the reward.
            override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                }
            }

            override fun videoPlaybackBegan(ad: AppLovinAd?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                }
            }
        }
        displayListener = object : AppLovinAdDisplayListener {
            // Hiding the ad is the only path to onAdClosed, and it follows the reward callbacks of
            // the same showing.
            override fun adHidden(ad: AppLovinAd?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdClosed()
                }
            }

            // The display event maps to onAdOpened, in the same way the other adapters map their
            // open callbacks.
            override fun adDisplayed(ad: AppLovinAd?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdOpened()
                }
            }

        }
        clickListener  = object : AppLovinAdClickListener {
            override fun adClicked(ad: AppLovinAd?) {
                mainHandler.post {
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                    onAdClicked()
                }
            }

        }
    }

    override fun getUnitId(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun getName(): String {
        return StringDecoder.decode(byteArrayOf(), "")
    }

    override fun show() {
        if (isReady()) {
            // The !! holds because isReady returns true only when incentivizedAd is non-null, and
            // the four listeners built in init are attached at display time.
            incentivizedAd!!.show(activity, rewardListener, playbackListener, displayListener, clickListener)

        } else {
            logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
        }
    }

    override fun isReady(): Boolean {
        // Short-circuit order keeps the !! from running on a null ad object.
        return (incentivizedAd != null) && (incentivizedAd!!.isAdReadyToDisplay)
    }

    override fun load() {
        // activity is nullable here, and creating the ad needs its application, so load does
        // nothing without an activity.
        if (activity == null) {
            return
        }

        if (canLoad() && !loading) {

            // An ad that can already be shown is reported as loaded at once, skipping the preload.
            if (isReady()){
                onAdLoaded()
                return
            }

            super.load()

            // An existing object is preloaded again rather than replaced, so its user identifier
            // stays set.
            if (incentivizedAd != null) {
                incentivizedAd!!.preload(loadListener)
            } else {
                // Created from the activity's application and given the app's uid before its first
                // preload, so the preload runs on an object that already carries the uid.
                incentivizedAd = AppLovinIncentivizedInterstitial.create(activity!!.application)
                incentivizedAd?.setUserIdentifier(CashApp.uid)
                incentivizedAd?.preload(loadListener)
            }


            // onLoadStarted follows the preload call; the result comes back later through
            // loadListener on mainHandler.
            onLoadStarted()
        }
    }
}
