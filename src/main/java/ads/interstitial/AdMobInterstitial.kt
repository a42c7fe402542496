package ads.interstitial

import android.content.Context
import com.ads.AdConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import strings.StringDecoder
import logging.Logger2
import mediation.BaseInterstitial

class AdMobInterstitial(context: Context, placementKey: String) : BaseInterstitial(context, placementKey) {
    private var interstitialAd: InterstitialAd ?= null
    private val tag = StringDecoder.decode(byteArrayOf(), "")

    override fun getName(): String = StringDecoder.decode(byteArrayOf(), "")

    override fun getExtraParams(): Map<String, String> {
        return AdConfig.Defaults.adMobParams
    }

    override fun loadAd() {
        if (mDisabled) return
        if (isAdLoaded()) {
            notifyLoaded()
            return
        }
        super.loadAd()
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(mContext)
            interstitialAd?.adUnitId = mAdUnitId
        }
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdImpression() {
                Logger2.v(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdImpression()
            }

            override fun onAdLeftApplication() {
                Logger2.v(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdLeftApplication()
            }

            override fun onAdClicked() {
                Logger2.v(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdClicked()
                notifyClicked()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Logger2.v(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdFailedToLoad(errorCode)
                notifyLoadFailed()
            }

            override fun onAdClosed() {
                Logger2.v(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdClosed()
                notifyClosed()
                interstitialAd?.loadAd(AdRequest.Builder().build())
                notifyLoading()
            }

            override fun onAdOpened() {
                Logger2.v(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdOpened()
                notifyShown()
            }

            override fun onAdLoaded() {
                Logger2.v(tag, StringDecoder.decode(byteArrayOf(), ""))
                super.onAdLoaded()
                notifyLoaded()
            }

        }
        if (interstitialAd?.isLoading == true || interstitialAd?.isLoaded == true) return
        interstitialAd?.loadAd(AdRequest.Builder().build())
        notifyLoading()
    }

    override fun release() {

    }

    override fun isAdLoaded(): Boolean {
        return interstitialAd?.isLoaded == true
    }

    override fun show(): Boolean {
        if (isAdLoaded()) {
            interstitialAd?.show()
            return true
        } else {
            if (interstitialAd == null || interstitialAd?.isLoading == true || interstitialAd?.isLoaded == true) return false
            interstitialAd?.loadAd(AdRequest.Builder().build())
            notifyLoading()
        }

        return false
    }
}
