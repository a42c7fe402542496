/*
 * Shows a dialog that collects an invite code. The no button dismisses it, and the yes button
 * either passes a non-empty code to successListener or shows an error toast when the field is
 * empty. Views are looked up lazily from rootView, while a separate per-id cache over view is
 * reset when the view is destroyed.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util.showToastResource
import com.altarel.cash.free.icash.R

class InviteDialog : IBaseDialog() {

    /**
     * Receives the entered code; the dialog stays open after invoking it.
     */
    var successListener: ((String)-> Unit)? = null

    /**
     * Each lookup runs once, on first access, so a null from a missing rootView stays cached.
     */
    private val titleView by lazy { rootView?.findViewById<TextView>(R.id.titleTv) }
    private val inviteCodeView by lazy { rootView?.findViewById<EditText>(R.id.inviteCodeView) }
    private val noButton by lazy { rootView?.findViewById<View>(R.id.noButton) }
    private val yesButton by lazy { rootView?.findViewById<View>(R.id.yesButton) }

    override fun getLayoutId() = R.layout.invite_input_dialog

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)

        noButton?.setOnClickListener {
            dismiss()
        }
        yesButton?.setOnClickListener {

            if(inviteCodeView?.text!!.isEmpty()){
                showToastResource(R.string.invite_code_error)
                return@setOnClickListener
            }
            successListener?.invoke(inviteCodeView?.text.toString())
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing id stores null, so later calls repeat the lookup.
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
