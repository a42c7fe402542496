package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.CollectButtonView
import strings.StringDecoder
import app.util.AppHelper

/**
 * Dialog on layout rating_star_dialog_1 with two buttons. Submit stores a true boolean through
 * AppHelper and then passes the app's package name to AppHelper.openPackageLink. Close dismisses
 * the dialog.
 */
class RateOnStoreDialog : IBaseDialog() {

    /**
     * A lazy lookup runs once, on first use. If rootView is still null at that moment, the null
     * result is cached for good.
     */
    private val closeView: View? by lazy {
        return@lazy rootView?.findViewById<View>(R.id.closeIv)
    }
    private val submitView: CollectButtonView? by lazy {
        return@lazy rootView?.findViewById<CollectButtonView>(R.id.submitFbView)
    }

    override fun getLayoutId(): Int {
        return R.layout.rating_star_dialog_1
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listeners are wired here, after the dialog's view exists, so the lazy lookups can
        // find their views.
        submitView?.setOnClickListener {
            AppHelper.saveBoolean(context, StringDecoder.decode(byteArrayOf(), ""), true)
            AppHelper.openPackageLink(
                    context,
                    CashApp.appContext?.packageName
            )
        }
        closeView?.setOnClickListener {
            // Unlike dismiss, this still works after the host's state has been saved, where
            // committing the removal would otherwise throw.
            dismissAllowingStateLoss()
        }
    }
}
