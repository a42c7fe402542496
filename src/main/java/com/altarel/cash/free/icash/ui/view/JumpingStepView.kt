package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.altarel.cash.free.icash.R
import org.jetbrains.anko.imageResource

/**
 * A frame holding a step image and an overlay image. Flag 0 shows drawable tree_2, flag 1 shows
 * meat_2, and hasJumping shows or hides the overlay. The view starts with the flag-0 image and the
 * overlay hidden. hasJumping and position are only stored here.
 */
class JumpingStepView: FrameLayout {
    private var rootView: View ?=null
    private var stepImage: ImageView ?=null
    private var jumpingImage: ImageView ?=null
    var flag = 0
        private set
    var hasJumping = false
    var position = 0
    constructor(context: Context): super(context) {
        init()
    }

    private fun init() {
        // Inflating with this view as the root attaches the layout and returns this view, so the
        // lookups search the inflated children.
        rootView = View.inflate(context, R.layout.jumping_item, this)
        stepImage = rootView?.findViewById(R.id.jumpingStepIv)
        jumpingImage = rootView?.findViewById(R.id.jumpingIv)
        setLeftView()
    }

    fun setFlag(flag: Int, hasJumping: Boolean) {
        this.hasJumping = hasJumping
        this.flag = flag
        // Any other flag value is stored, but both images stay as they were.
        if (flag ==0) setLeftView(hasJumping)
        else if (flag==1) setRightView(hasJumping)
    }
    private fun setLeftView(boolean: Boolean = false) {
        // GONE removes the overlay from layout as well as hiding it.
        jumpingImage?.visibility = if (boolean) VISIBLE else GONE
        stepImage?.imageResource = R.drawable.tree_2
    }

    private fun setRightView(boolean: Boolean) {
        jumpingImage?.visibility = if (boolean) VISIBLE else GONE
        stepImage?.imageResource = R.drawable.meat_2
    }
}
