/*
 * Shows the fyber_task_dialog layout, whose only wired control is a close icon. That icon
 * dismisses with state loss allowed, so it works even after state is saved. Views resolve through
 * a per-id cache that is emptied in onDestroyView.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import java.util.HashMap

class FyberTaskHelperDialog : IBaseDialog() {

    private var viewCache: HashMap<Int, View?>? = null
    private var TAG = StringDecoder.decode(byteArrayOf(), "")

    private val closeButton by lazy {
        rootView?.findViewById<View>(R.id.closeIv)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        closeButton?.setOnClickListener { dismissAllowingStateLoss() }

    }

    override fun getLayoutId() = R.layout.fyber_task_dialog

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A null lookup is stored, but it is treated as a miss next time. Returns null when no
     * fragment view exists.
     */
    override fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }

        var view = viewCache?.get(id)
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache?.put(id, view)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
