/*
 * Compound view that inflates a layout into itself and shows a credit count in one TextView. At
 * construction it reads the credit from WelcomeViewModel's welcome data, using 0 when that data is
 * missing. While attached to a window it keeps itself in MainViewModel.coinViews and leaves that
 * collection again on detach. Child lookups go through a small id-to-view cache.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel

import app.util.AppHelper

import strings.StringDecoder

import java.util.HashMap

class CoinTextView : FrameLayout {

    private var contentView: View? = null
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context?) {
        contentView = View.inflate(context, R.layout.icon_text_view, this)
        val credit = WelcomeViewModel.getWelcomeData()?.account?.credit ?: 0
        setCredit(credit)
    }

    fun setCredit(credit : Int){
        if (CashApp.isPrivacyAccepted){
            // The shown text is the converted amount with its prefix, then a separator and the raw
            // credit; only the first part, from 0 to value.length, gets the color span.
            val value = "${StringDecoder.decode(byteArrayOf(), "")}${AppHelper.formatDecimal(credit * CashApp.exchangeRate)}"
            val content = "$value${StringDecoder.decode(byteArrayOf(), "")}${credit}"
            var strSpanMax = SpannableString(content)
            strSpanMax.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))), 0, value.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findCachedView(R.id.iconCountTv).let {
                it as TextView
                it.text = strSpanMax
            }
        }else{
            findCachedView(R.id.iconCountTv).let {
                it as TextView
                it.text = credit.toString()
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Membership follows the window lifecycle, so only attached instances are held in the
        // shared collection and detached ones are not kept alive by it.
        MainViewModel.coinViews.add(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MainViewModel.coinViews.remove(this)
    }

    /**
     * Builds the map on first use; a null lookup result is stored, but because null is treated as
     * a miss, the view is looked up again on the next call. The callers' cast to TextView throws
     * if the id is missing.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
