/*
 * Inflates a check-in cell layout into itself and fills it in for one day of a seven-day list.
 * bindDay picks the day label and icon by index, shows the credit and can switch the cell to its
 * checked-in look through showStatus. Child views are reached through findCachedView, which keeps
 * a lazily created map from id to view so repeated binds skip findViewById. Each constructor
 * inflates the layout first, so the views exist before any bind.
 */
package com.altarel.cash.free.icash.ui.view

import strings.StringDecoder
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView

import com.altarel.cash.free.icash.R

import org.jetbrains.anko.imageResource

class CheckInItemView : FrameLayout {

    private var rootView: View? = null
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Read with the same index as dayTextIds, so bindDay needs index in 0..6 or the lookup throws
     * IndexOutOfBoundsException.
     */
    private val dayIconIds = listOf(R.drawable.check_1, R.drawable.check_2, R.drawable.check_3, R.drawable.check_4, R.drawable.check_5, R.drawable.check_6, R.drawable.check_2)
    private val dayTextIds = listOf(R.string.day1, R.string.day2, R.string.day3, R.string.day4, R.string.day5, R.string.day6, R.string.day7)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Passing this as the parent attaches the inflated layout as a child, which is what lets
        // findViewById in findCachedView reach its views.
        rootView = View.inflate(context, R.layout.check_in_item, this)
    }

    fun bindDay(index: Int, credit: Int, checkedIn: Boolean) {
        (findCachedView(R.id.checkDayTv) as CheckedTextView).text = context.getString(dayTextIds[index])

        (findCachedView(R.id.checkCreditTv) as CheckedTextView).text = "$credit"
        (findCachedView(R.id.checkDayIv) as ImageView).imageResource = dayIconIds[index]

        // Runs after the day icon is set, so the check drawable replaces it; false leaves any
        // status shown earlier as it was.
        if (checkedIn) {
            showStatus()
        }

        // Indexes 1 and 6 get the highlighted style: status and day text checked, container
        // activated and a separate credit text color.
        if (index == 1 || index == 6) {
            (findCachedView(R.id.checkStatusTv) as CheckedTextView).isChecked = true
            (findCachedView(R.id.checkContainer) as ConstraintLayout).isActivated = true
            (findCachedView(R.id.checkDayTv) as CheckedTextView).isChecked = true
            (findCachedView(R.id.checkCreditTv) as CheckedTextView).setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
        }
    }

    fun showStatus() {
        (findCachedView(R.id.checkStatusTv) as CheckedTextView).visibility = View.VISIBLE
        (findCachedView(R.id.checkDayIv) as ImageView).imageResource = R.drawable.check
    }

    /**
     * A miss stores the findViewById result; a stored null still counts as a miss, so that id is
     * searched again on the next call.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
