/*
 * Adapts a Google Mobile Ads InterstitialAd to the BaseInterstitial contract. loadAd creates one
 * ad object per wrapper, attaches a listener that forwards SDK events to the base hooks (onReady,
 * onLoadFailed, onClicked, onOpened, onClosed), and starts a request only if none is running or
 * done. After a close, the listener requests the next ad on the same object. show displays only a
 * loaded ad; otherwise it may start a load and returns false.
 */
package ads.interstitial

import android.content.Context
import com.ads.AdConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import strings.StringDecoder
import app.util.logInfo
import mediation.BaseInterstitial

class AdMobInterstitial(context: Context, placementKey: String) : BaseInterstitial(context, placementKey) {
    /**
     * Created on the first loadAd and reused afterwards. Null means loadAd has never run, and show
     * then does nothing.
     */
    private var interstitialAd: InterstitialAd ?= null
    private val tag = StringDecoder.decode(byteArrayOf(), "")

    override fun getName(): String = StringDecoder.decode(byteArrayOf(), "")

    override fun getExtraParams(): Map<String, String> {
        // Returns the map held by the shared AdConfig instance, not a fixed map.
        return AdConfig.instance.adMobParams
    }

    override fun loadAd() {
        if (mDisabled) return
        // An ad that is already loaded is reported at once, with no new request and no call to
        // super.loadAd.
        if (isAdLoaded()) {
            onReady()
            return
        }
        super.loadAd()
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(mContext)
            interstitialAd?.adUnitId = mAdUnitId
        }
        // The listener is replaced on every loadAd call, so SDK events reach only the most recent
        // one.
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdImpression() {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdImpression()
            }

            override fun onAdLeftApplication() {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdLeftApplication()
            }

            override fun onAdClicked() {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdClicked()
                onClicked()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdFailedToLoad(errorCode)
                onLoadFailed()
            }

            override fun onAdClosed() {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdClosed()
                onClosed()
                // Reloading right after the close lets the next show succeed without a separate
                // loadAd call. The loading flag is set to match.
                interstitialAd?.loadAd(AdRequest.Builder().build())
                loading = true
            }

            override fun onAdOpened() {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdOpened()
                onOpened()
            }

            override fun onAdLoaded() {
                logInfo(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdLoaded()
                onReady()
            }

        }
        // Skips a duplicate request while the SDK is busy or already holds an ad. The listener
        // above has still been refreshed.
        if (interstitialAd?.isLoading == true || interstitialAd?.isLoaded == true) return
        interstitialAd?.loadAd(AdRequest.Builder().build())
        loading = true
    }

    override fun release() {

    }

    override fun isAdLoaded(): Boolean {
        // Also false when the ad object has not been created yet.
        return interstitialAd?.isLoaded == true
    }

    override fun show(): Boolean {
        if (isAdLoaded()) {
            interstitialAd?.show()
            return true
        } else {
            // show never creates the ad object, so a call before any loadAd returns false without
            // a request.
            if (interstitialAd == null || interstitialAd?.isLoading == true || interstitialAd?.isLoaded == true) return false
            interstitialAd?.loadAd(AdRequest.Builder().build())
            loading = true
        }

        return false
    }
}
