/*
 * Base for offerwall wrappers tied to one host Activity. It provides empty connect and showOffers
 * hooks and one shared loading dialog, which subclasses show while waiting on an SDK and dismiss
 * from its callbacks.
 */
package ads.tapjoy

import android.app.Activity
import android.support.v4.app.FragmentActivity
import com.altarel.cash.free.icash.ui.dialog.LoadingDialog

abstract class BaseOfferwall(private val hostActivity: Activity, private val offerwallName: String) {

    private var loadingDialog: LoadingDialog? = null

    fun getActivity(): Activity {
        return hostActivity
    }

    open fun connect() {}

    open fun showOffers() {}

    fun showDialog() {
        // Returns early if a dialog is already showing, so repeated calls do not stack dialogs.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }

        if (hostActivity.isDestroyed) {
            return
        }

        loadingDialog = LoadingDialog()
        if (loadingDialog != null) {
            // The cast throws if the host activity is not a FragmentActivity.
            loadingDialog!!.showDialog(hostActivity as FragmentActivity)
        }
    }

    fun dismissDialog() {
        // Any exception from dismissing is only printed and is not passed on to callbacks.
        try {
            if (loadingDialog != null) {
                loadingDialog!!.dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
