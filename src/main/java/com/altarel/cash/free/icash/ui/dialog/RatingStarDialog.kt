/*
 * A dialog lets the user pick one of five rating items and either email feedback or go on to a
 * store-rating dialog. Views are looked up lazily from rootView. onActivityCreated wires the
 * listeners and preselects the last item. selectRating keeps one item checked and stores its
 * position in selectedIndex, which decides both whether the feedback panel shows and what submit
 * does.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.CheckBox
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.CollectButtonView
import com.altarel.cash.free.icash.ui.view.RatingItemView
import app.util.AppHelper

class RatingStarDialog : IBaseDialog() {
    private val feedbackView: View? by lazy {
        return@lazy rootView?.findViewById<View>(R.id.feedbackView)
    }
    private val closeView: View? by lazy {
        return@lazy rootView?.findViewById<View>(R.id.closeIv)
    }
    private val submitView: CollectButtonView? by lazy {
        return@lazy rootView?.findViewById<CollectButtonView>(R.id.submitFbView)
    }
    private val contentEditText: AppCompatEditText? by lazy {
        return@lazy rootView?.findViewById<AppCompatEditText>(R.id.otherContentEt)
    }
    /**
     * The list position is the value stored in selectedIndex, so this order sets which items count
     * as low (0–2) or high (3–4).
     */
    private val ratingItems: List<RatingItemView?> by lazy {
        return@lazy listOf<RatingItemView?>(
                rootView?.findViewById(R.id.ratingBar1),
                rootView?.findViewById(R.id.ratingBar2),
                rootView?.findViewById(R.id.ratingBar3),
                rootView?.findViewById(R.id.ratingBar4),
                rootView?.findViewById(R.id.ratingBar5))
    }
    private val checkBoxes: List<CheckBox?> by lazy {
        return@lazy listOf<CheckBox?>(
                rootView?.findViewById(R.id.checkBox1),
                rootView?.findViewById(R.id.checkBox2),
                rootView?.findViewById(R.id.checkBox3),
                rootView?.findViewById(R.id.checkBox4))
    }

    /**
     * Submit does nothing until this is true; selectRating sets it once a rating is chosen.
     */
    private var collectChecked = false
    private var selectedIndex = -1
    private var feedbackText = ""

    override fun getLayoutId(): Int {
        return R.layout.rating_star_dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        for (ratingItem in ratingItems) {
            ratingItem?.setOnClickListener { v -> selectRating(v) }
        }
        // Preselecting the last item starts selectedIndex at 4, which hides the feedback panel and
        // sends submit to the store dialog.
        ratingItems[ratingItems.size - 1]?.let { selectRating(it) }

        submitView?.setChecked(true)
        submitView?.setOnClickListener {
            if (collectChecked) {
                // For example, the third item (index 2) sends the feedback email, while the fourth
                // (index 3) opens RateOnStoreDialog.
                if (selectedIndex <= 2) {
                    sendFeedback()
                } else {
                    showFollowUpDialog()
                }
            }
        }

        closeView?.setOnClickListener {
            dismiss()
        }
    }

    private fun showFollowUpDialog() {
        RateOnStoreDialog().showDialog(activity)
        dismiss()
    }

    fun selectRating(view: View) {
        for (i in ratingItems.indices) {
            if (ratingItems[i] == view) {
                ratingItems[i]?.setCheck(true)
                selectedIndex = i
            } else {
                ratingItems[i]?.setCheck(false)
            }
        }
        // If the view matches no item, selectedIndex keeps its previous value.
        feedbackView?.visibility = if (selectedIndex > 2) View.GONE else View.VISIBLE

        if (selectedIndex != -1 && !collectChecked) {
            submitView?.setChecked(true)
            collectChecked = true
        }
    }

    private fun sendFeedback() {
        // The text is reset so that repeated submits do not append the reasons twice.
        feedbackText = ""
        for (checkBox in checkBoxes) {
            if (checkBox?.isChecked!!) {
                feedbackText = "$feedbackText${checkBox.text}\n"
            }
        }
        // Each checked box's text is added on its own line, followed by the free-text field
        // wrapped in a string resource.
        feedbackText = "$feedbackText${getString(R.string.feedback_more_reason, contentEditText?.text)}"
        // The email subject is the title of the selected rating item.
        AppHelper.sendFeedbackEmail(
                activity!!,
                ratingItems[selectedIndex]?.title,
                feedbackText,
                WelcomeViewModel.getWelcomeData()?.uid
        )
    }
}
