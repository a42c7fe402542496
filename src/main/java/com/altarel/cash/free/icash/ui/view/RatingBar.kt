/*
 * Inflates a row of five star images, collects the ones it finds into a list in layout order, and
 * starts with none filled. setStar(n) gives the first n images the heart drawable and the rest the
 * grey heart.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.altarel.cash.free.icash.R

class RatingBar : FrameLayout {

    private var inflatedView: View? = null

    private val starViews = mutableListOf<ImageView>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs
    ) {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet?) {
        inflatedView = View.inflate(context, R.layout.rating_bar, this)

        // Cleared first so the list holds only the views from this inflation.
        starViews.clear()
        // An id that is absent is skipped, which would shorten the list and shift which image each
        // index fills.
        inflatedView?.findViewById<ImageView>(R.id.starView1)?.let { starViews.add(it) }
        inflatedView?.findViewById<ImageView>(R.id.starView2)?.let { starViews.add(it) }
        inflatedView?.findViewById<ImageView>(R.id.starView3)?.let { starViews.add(it) }
        inflatedView?.findViewById<ImageView>(R.id.starView4)?.let { starViews.add(it) }
        inflatedView?.findViewById<ImageView>(R.id.starView5)?.let { starViews.add(it) }

        setStar(0)

    }

    fun setStar(num:Int){
        for (index in starViews.indices){
            // Example: setStar(3) fills indices 0 to 2 and greys 3 and 4; 0 or less greys all, 5
            // or more fills all.
            starViews[index].setImageResource(if(index<num) R.drawable.heart else R.drawable.heart_grey)
        }
    }

}
