/*
 * Shows a two-button consent dialog and records the choice. Clicking either button stores a yes or
 * no code through AppHelper and copies it into the shared authResult. It then passes the matching
 * Boolean to resultCallback once and dismisses. Listeners are attached in onActivityCreated after
 * the superclass call.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.CollectButtonView
import strings.StringDecoder
import app.util.AppHelper

class AuthDialog : IBaseDialog() {


    override fun getLayoutId(): Int {
        return R.layout.auth_dialog
    }

    /**
     * Set by the caller before a button is clicked. It receives true on accept and false on deny,
     * and is cleared after one call so it cannot fire twice.
     */
    var resultCallback: ((Boolean) -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view with id doubleRewardTv acts as the deny button.
        doubleRewardView?.setOnClickListener {
            onDenied()
        }
        collectView?.setOnClickListener {
            onAccepted()
        }
    }

    private val doubleRewardView by lazy {
        rootView?.findViewById<CollectButtonView>(R.id.doubleRewardTv)
    }

    private val collectView by lazy {
        rootView?.findViewById<CollectButtonView>(R.id.collectView)
    }

    private fun onDenied() {
        AppHelper.saveInt(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), NO)
        authResult = NO
        resultCallback?.invoke(false)
        resultCallback = null
        dismiss()
    }

    private fun onAccepted() {
        AppHelper.saveInt(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), YES)
        authResult = YES
        resultCallback?.invoke(true)
        resultCallback = null
        dismiss()
    }


    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up a view of the fragment by id, caching the result.
    override fun findCachedView(resId: Int): View? {
        // A failed lookup is stored as null, and get cannot tell that from a missing key, so
        // unknown ids are searched again on every call. Without a fragment view the method returns
        // null and caches nothing.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache?.get(resId)
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(resId)
            viewCache?.put(resId, cached)
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        private const val YES = 1
        private const val NO = 2

        /**
         * Shared across all instances. It is 0 until a choice is made in this process, then YES
         * (1) or NO (2).
         */
        var authResult: Int = 0
    }
}
