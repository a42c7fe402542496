/*
 * Base for full-screen dialogs. onStart makes the window match the parent, gives it a transparent
 * background and the dialog animation, blocks outside-touch cancel, and lets a flag swallow the
 * back key. The content view is inflated once from getLayoutId and reused. showDialog adds the
 * fragment through the host's fragment manager with state loss allowed. onDismiss clears isShowing
 * and runs the optional callback.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.altarel.cash.free.icash.R
import strings.StringDecoder

abstract class IBaseDialog : DialogFragment() {
    /**
     * Kept after onDestroyView, so a later onCreateView returns the same view instead of inflating
     * again.
     */
    var rootView: View? = null
        private set
    var hostActivity: AppCompatActivity? = null
        private set

    /**
     * Invoked on every dismiss, after isShowing is cleared.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Becomes true as soon as showDialog queues the add, before the dialog is actually visible.
     */
    var isShowing: Boolean = false
        private set

    private var dismissable = true // can be dismissed by back key

    fun setDismissable(dismissable: Boolean) {
        this.dismissable = dismissable
    }

    override fun onStart() {
        dialog.let { dialog ->
            dialog.window?.let { dialog ->
                dialog.attributes?.let {
                    it.width = WindowManager.LayoutParams.MATCH_PARENT
                    it.height = WindowManager.LayoutParams.MATCH_PARENT
                    it.windowAnimations = R.style.dialogAnim
                }
            }

        }
        // Assigning the attributes back is what applies the edited width, height and animation to
        // the window.
        dialog.window?.attributes = dialog.window?.attributes
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        context?.let { clearViewBackground(it, dialog) }

        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the key. With dismissable false, back does nothing;
                // otherwise the default cancel runs.
                return if (keyCode == KeyEvent.KEYCODE_BACK) {
                    !dismissable
                } else false
            }
        })
        // Called after setup, so the dialog is shown with the settings already applied.
        super.onStart()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null)
            rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    private fun clearViewBackground(context: Context, dialog: Dialog) {
        // Runs only below Lollipop; any exception during the lookup is printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.findViewById<View>(
                    context.resources.getIdentifier(StringDecoder.decode(byteArrayOf(), ""), null, null)
                ).setBackgroundColor(Color.TRANSPARENT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        isShowing = false
        dismissCallback?.invoke()
    }

    fun showDialog(activity: FragmentActivity?) {
        // Closes any dialog this fragment already shows before adding it again.
        dialog?.dismiss()
        isShowing = true
        // Passing a FragmentActivity that is not an AppCompatActivity throws here; a null activity
        // makes the add a no-op.
        hostActivity = activity as AppCompatActivity?
        val transaction = hostActivity?.supportFragmentManager?.beginTransaction()
        // Uses the fragment's current tag, which is null before its first add.
        transaction?.add(this, tag)
            ?.commitAllowingStateLoss()
    }

    abstract fun getLayoutId(): Int

    /** Support library 27.0.2 has no requireActivity() (it came in 27.1). */
    fun requireActivity(): FragmentActivity = activity!!

    open fun clearViewCache() {}

    /**
     * Searches rootView on each call and returns null when no view has been inflated.
     */
    open fun findCachedView(id: Int): View? = rootView?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
