/*
 * Shows a loading layout whose dismissability is set from a flag when the dialog is set up. It
 * keeps a per-id view cache that is cleared when the view is destroyed.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import com.altarel.cash.free.icash.R

/**
 * 进度对话框
 */
class LoadingDialog: IBaseDialog() {
    /**
     * Defaults to dismissable when setCancelableFlag is never called.
     */
    private var mCancelable = true

    /**
     * Must be called before onActivityCreated, since the flag is only read there.
     */
    fun setCancelableFlag(cancelable: Boolean) {
        mCancelable = cancelable
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setDismissable(mCancelable)
    }

    override fun getLayoutId() = R.layout.loading_alert

        private var viewCache: HashMap<Int, View>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache?.get(id) ?: view?.run {
            viewCache?.put(id, findViewById(id))
            viewCache?.get(id)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
