/*
 * Wraps the rewarded-interstitial offerwall for one activity and tracks two pieces of state.
 * isOpen marks a pending request from the user to open the wall, and status holds a load state
 * that is compared against decoded strings. loadOfferwall sets the user id, registers the
 * listener, then starts init. When availability arrives, the wall is shown only if a request is
 * pending. openOfferwall shows the wall at once, waits behind the loading dialog, or warns and
 * reloads, depending on availability and status.
 */
package ads.tapjoy

import android.app.Activity
import android.text.TextUtils
import app.util.showToast
import app.util.logDebug
import com.ironsource.adapters.supersonicads.SupersonicConfig
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import mediation.RewardedInterstitialSdk
import mediation.error.RewardedVideoError
import mediation.listener.OfferwallListener

class SupersonicOfferwall(context: Activity) : BaseOfferwall(context, StringDecoder.decode(byteArrayOf(), "")) {

    /**
     * Set by openOfferwall. Cleared when the wall opens, or when openOfferwall falls back to
     * reloading. onResult reads it to decide whether to show the wall.
     */
    private var isOpen = false

    private var status = StringDecoder.decode(byteArrayOf(), "")

    fun loadOfferwall() {
        if (RewardedInterstitialSdk.isOfferwallAvailable()) {
            status = StringDecoder.decode(byteArrayOf(), "")
        }
        val config: SupersonicConfig = SupersonicConfig.getConfigObj()
        config.setClientSideCallbacks(false)

        logDebug(StringDecoder.decode(byteArrayOf(), "") + CashApp.uid)
        RewardedInterstitialSdk.setUserId(CashApp.uid)

        RewardedInterstitialSdk.setListener(object : OfferwallListener {
            override fun onResult(available: Boolean) {
                logDebug(StringDecoder.decode(byteArrayOf(), "") + available)
                dismissDialog()
                // Only a pending open request leads to a show or a toast. A load with no request
                // pending just updates status.
                if (isOpen) {
                    if (available) {
                        RewardedInterstitialSdk.showOfferwall()
                    } else {
                        showToast(getActivity().getString(R.string.not_ready))
                    }
                }
                // Status is updated whatever the result, after the show decision has been made.
                status = StringDecoder.decode(byteArrayOf(), "")
            }

            override fun onFailure(rewardedVideoError: RewardedVideoError?) {
                logDebug(StringDecoder.decode(byteArrayOf(), "") + rewardedVideoError)
                dismissDialog()
            }

            override fun onOfferwallClosed() {
                logDebug(StringDecoder.decode(byteArrayOf(), ""))
                dismissDialog()
            }

            override fun onCredit(credits: Int, totalCredits: Int, flag: Boolean): Boolean {
                logDebug(StringDecoder.decode(byteArrayOf(), "") + credits
                        + StringDecoder.decode(byteArrayOf(), "") + totalCredits)
                // Returns true every time; credits are only logged here.
                return true
            }

            override fun onOfferwallOpened() {
                // Clears the pending request so that a later onResult does not open the wall
                // again.
                isOpen = false
                logDebug(StringDecoder.decode(byteArrayOf(), ""))
                dismissDialog()
            }

            override fun onError(rewardedVideoError: RewardedVideoError?) {
                logDebug(StringDecoder.decode(byteArrayOf(), "") + rewardedVideoError)
                dismissDialog()
            }
        })

        // Init is called last, so the user id and listener are already in place before it starts.
        RewardedInterstitialSdk.init(getActivity(), StringDecoder.decode(byteArrayOf(), ""), RewardedInterstitialSdk.AdType.OFFERWALL)
    }

    fun openOfferwall() {
        isOpen = true
        // When the wall is available, it is shown directly, and the dialog stays up until a
        // listener callback dismisses it.
        if (RewardedInterstitialSdk.isOfferwallAvailable()) {
            showDialog()
            RewardedInterstitialSdk.showOfferwall()
        } else if (TextUtils.equals(StringDecoder.decode(byteArrayOf(), ""), status)) {
            showDialog()
        } else {
            logDebug(StringDecoder.decode(byteArrayOf(), ""))
            showToast(getActivity().getString(R.string.not_ready))
            // Cleared before reloading, so the reload's onResult only updates status and does not
            // open the wall by itself.
            isOpen = false
            loadOfferwall()
        }
    }

}
