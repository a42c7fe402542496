/*
 * Connects the Tapjoy SDK and shows an offerwall placement, using the base class's loading dialog
 * to cover the wait. connect() has to succeed first, because showOffers() only logs a debug
 * message when Tapjoy reports no connection. showOffers() shows the dialog, then requests
 * placement content. A failed request, a successful request with no content, and content appearing
 * on screen each dismiss that dialog. Content is shown from onContentReady. After it is dismissed,
 * an earned-currency listener is installed and the balance is queried, but both results are only
 * logged and no app state changes.
 */
package ads.tapjoy

import android.support.v7.app.AppCompatActivity
import com.altarel.cash.free.icash.CashApp
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJEarnedCurrencyListener
import com.tapjoy.TJError
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import app.util.logDebug
import app.util.logInfo
import strings.StringDecoder.decode
import java.util.Hashtable

class TapjoyProvider(context: AppCompatActivity, providerName: String, providerIconRes: Int) :
        BaseOfferwall(context, providerName) {
    /**
     * Log tag shared by every logInfo call in this class.
     */
    private val TAG = decode(byteArrayOf(), "")

    override fun connect() {
        try {
            val extras = Hashtable<String, Any>()
            extras.put(decode(byteArrayOf(), ""), decode(byteArrayOf(), ""))
            // Hashtable throws on a null value, so a missing CashApp.uid is sent as an empty
            // string instead of failing the connect.
            extras.put(decode(byteArrayOf(), ""), CashApp.uid ?: "")
            // The connect result arrives asynchronously and is only logged; its effect is seen
            // later through Tapjoy.isConnected() in showOffers().
            Tapjoy.connect(getActivity(), decode(byteArrayOf(), ""), extras,
                    object : TJConnectListener {
                        override fun onConnectSuccess() {
                            logInfo(TAG, decode(byteArrayOf(), ""))
                        }

                        override fun onConnectFailure() {
                            logInfo(TAG, decode(byteArrayOf(), ""))
                        }
                    })
        } catch (t: Throwable) {
            // Any Throwable from setup is printed and swallowed, so the app keeps running
            // unconnected and later showOffers() calls just log.
            t.printStackTrace()
        }
    }

    override fun showOffers() {
        if (Tapjoy.isConnected()) {
            // The dialog goes up before the request, so the request failure, no-content and
            // content-shown callbacks below are what close it.
            showDialog()
            // Nothing is fetched until requestContent() at the end of this chain runs; the
            // listener callbacks then drive the rest.
            Tapjoy.getPlacement(decode(byteArrayOf(), ""),
                    object : TJPlacementListener {
                        override fun onRequestSuccess(placement: TJPlacement?) {
                            logInfo(TAG, decode(byteArrayOf(), ""))
                            // no fill: no content will be shown, so nothing else takes the loading dialog away
                            if (placement?.isContentAvailable != true) dismissDialog()
                        }

                        override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
                            logInfo(TAG,
                                    decode(byteArrayOf(), "") + error)
                            dismissDialog()
                        }

                        override fun onContentReady(placement: TJPlacement?) {
                            logInfo(TAG, decode(byteArrayOf(), ""))
                            // Content is shown as soon as it is ready, with no further user step.
                            placement?.showContent()
                        }

                        override fun onContentShow(placement: TJPlacement?) {
                            logInfo(TAG, decode(byteArrayOf(), ""))
                            // The dialog stays up until the offerwall is actually on screen, not
                            // just loaded.
                            dismissDialog()
                        }

                        override fun onContentDismiss(placement: TJPlacement?) {
                            logInfo(TAG, decode(byteArrayOf(), ""))
                            // Once the offerwall is closed, listen for earned currency and query the balance
                            Tapjoy.setEarnedCurrencyListener(object : TJEarnedCurrencyListener {
                                override fun onEarnedCurrency(currencyName: String?, amount: Int) {
                                    logInfo(TAG,
                                            decode(byteArrayOf(), "") + amount)
                                }
                            })
                            // The balance query result is logged together with its currency name
                            // and stored nowhere.
                            Tapjoy.getCurrencyBalance(
                                    object : TJGetCurrencyBalanceListener {

                                        override fun onGetCurrencyBalanceResponse(
                                                currencyName: String?, balance: Int) {
                                            logInfo(TAG,
                                                    currencyName + decode(
                                                            byteArrayOf(), "") + balance)

                                        }

                                        override fun onGetCurrencyBalanceResponseFailure(
                                                error: String?) {
                                            logInfo(TAG,
                                                    decode(byteArrayOf(), "") + error)
                                        }

                                    })
                        }

                        // Purchase requests from the placement are only logged; the request object
                        // is not acted on.
                        override fun onPurchaseRequest(
                                placement: TJPlacement?, request: TJActionRequest?,
                                productId: String?) {
                            logInfo(TAG, decode(byteArrayOf(), ""))
                        }

                        // Reward requests are only logged too, so itemId and quantity are not
                        // granted here.
                        override fun onRewardRequest(
                                placement: TJPlacement?, request: TJActionRequest?,
                                itemId: String?, quantity: Int) {
                            logInfo(TAG, decode(byteArrayOf(), ""))
                        }
                    }).requestContent()
        } else {
            // When not connected, no dialog was shown, so there is nothing to dismiss.
            logDebug(
                    decode(byteArrayOf(), ""))
        }
    }
}
