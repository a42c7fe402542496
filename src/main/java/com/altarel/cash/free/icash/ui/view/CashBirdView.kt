/*
 * Inflates a bird layout into this frame and keeps handles to its image and number text.
 * setCashNum writes the number into the text and records it for getCashNum; for a value of 1 it
 * also resizes the image to 64 by 64 dp. animateNum then reveals the number and animates it.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.R
import org.jetbrains.anko.dip

class CashBirdView : FrameLayout {

    private var inflatedView: View? = null
    private var cashBirdIv: ImageView? = null
    private var crashNumTv: TextView? = null
    private var cashNum = 1

    constructor(context: Context) : super(context){
        init()
    }

    private fun init(){
        inflatedView = View.inflate(context, R.layout.bird_layout, this)

        cashBirdIv = inflatedView?.findViewById(R.id.cashBirdIv)
        crashNumTv = inflatedView?.findViewById(R.id.crashNumTv)

    }

    fun getImageView() = cashBirdIv

    fun setCashNum(num:Int){
        crashNumTv?.text = "$num"
        cashNum = num
        // Only 1 resizes the image, so a later call with another number keeps the 64 dp size.
        if(num==1)cashBirdIv?.let {
            it.layoutParams = ConstraintLayout.LayoutParams(context.dip(64),context.dip(64))
        }
    }

    // Shows the number, then scales it up while fading it out
    fun animateNum(){
        crashNumTv?.run {

            visibility = View.VISIBLE
            // Nothing resets scale or alpha afterwards, so a second call starts from scale 2 and
            // alpha 0.
            animate().setDuration(300).scaleX(2F).scaleY(2F).alpha(0F).start()

        }

    }

    fun getCashNum() = cashNum

}
