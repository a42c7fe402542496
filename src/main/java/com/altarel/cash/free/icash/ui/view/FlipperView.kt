/*
 * Fills a ViewFlipper with one notice row per entry of the email_info string array and keeps it
 * cycling while the view is attached. Each row shows the email passed through maskMiddle.
 * Depending on CashApp.isPrivacyAccepted, read once at construction, the row also shows either a
 * random amount in the earnings_usd text or the redeem title with a random entry from messages.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import app.util.maskMiddle

class FlipperView : FrameLayout {

    private var layoutView: View? = null

    var noticeFlipper: ViewFlipper? = null

    private var emails: Array<String>? = null
    private val amounts =
        arrayOf(3.toDouble(), 5.toDouble(), 10.toDouble())
    private val messages =
        arrayOf(
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), ""),
            StringDecoder.decode(byteArrayOf(), "")
        )

    /**
     * This constructor skips initAttributes, so noticeFlipper stays null and the attach and detach
     * calls have no effect.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        emails = this.resources.getStringArray(R.array.email_info)
        layoutView = View.inflate(context, R.layout.flipper_view, this)
        noticeFlipper = layoutView?.findViewById(R.id.noticeFlipper)
        val count = emails?.size ?: 0
        for (i in 0 until count) {
            val headerView = LayoutInflater.from(context).inflate(R.layout.header_notice_item, null)
            val cashOutTv = headerView.findViewById<TextView>(R.id.cashOutTv)
            val emailTv = headerView.findViewById<TextView>(R.id.emailTv)
            val creditTv = headerView.findViewById<TextView>(R.id.creditTv)
            emailTv.text = maskMiddle(emails?.get(i))
            if (CashApp.isPrivacyAccepted) {
                // Math.random() lies in [0, 1), so the index is 0 to 2. For example, 0.7 × 3 = 2.1
                // gives index 2, and the amount 10.0 is formatted as "10.0".
                val amount = amounts[(Math.random() * amounts.size).toInt()]
                creditTv.text = this.resources.getString(R.string.earnings_usd, amount.toString())
            } else {
                cashOutTv.text = this.resources.getString(R.string.title_redeem)
                creditTv.text = messages[(Math.random() * messages.size).toInt()]
            }
            noticeFlipper?.addView(headerView)
        }
    }

    /**
     * Flipping runs only while the view is attached and stops on detach, so the flipper does not
     * keep cycling off screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        noticeFlipper?.startFlipping()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        noticeFlipper?.stopFlipping()
    }
}
