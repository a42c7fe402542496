/*
 * Shows a generic confirm dialog whose title and button labels come from properties set before it
 * is displayed. onActivityCreated copies each non-null text into its view and otherwise keeps the
 * layout's own text. It also wires the yes and no buttons to positiveAction and negativeAction.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.altarel.cash.free.icash.R

class BaseDialog : IBaseDialog() {

    var title: String? = null
    var content: String? = null

    var negativeText: String? = null
    var positiveText: String? = null

    /**
     * Runs after the no button has already dismissed the dialog.
     */
    var negativeAction: Function0<Unit>? = null

    /**
     * Runs on the yes button without any dismiss, so this action must close the dialog itself if
     * that is wanted.
     */
    var positiveAction: Function0<Unit>? = null


    override fun getLayoutId(): Int {
        return R.layout.logout_dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A tap on the root view dismisses the dialog without running either action.
        rootView?.setOnClickListener {
            dismiss()
        }
        positiveText?.let {
            yesButton?.text = it
        }
        negativeText?.let {
            noButton?.text = it
        }
        title?.let {
            titleTv?.text = it
        }
        content?.let {

        }

        yesButton?.setOnClickListener {
            positiveAction?.invoke()
        }

        noButton?.setOnClickListener {
            dismiss()
            negativeAction?.invoke()
        }
    }

    private val titleTv by lazy {
        rootView?.findViewById<TextView>(R.id.titleTv)
    }
    private val noButton by lazy {
        rootView?.findViewById<Button>(R.id.noButton)
    }
    private val yesButton by lazy {
        rootView?.findViewById<Button>(R.id.yesButton)
    }


    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up a view of the fragment by id, caching the result.
    override fun findCachedView(resId: Int): View? {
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
}
