/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller with its own time
 * per pixel. The scroller asks this manager for the direction toward the target and is then
 * started at the requested position.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.graphics.PointF
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics

class ScrollSpeedLinearLayoutManger : LinearLayoutManager {

    /**
     * calculateSpeedPerPixel divides this by the screen density; at density 2 that is 0.015 ms per
     * pixel, so 1000 pixels take about 15 ms.
     */
    private var MILLISECONDS_PER_INCH = 0.03f
    private val context: Context

    constructor(contxt: Context) : super(contxt) {

        context = contxt

    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                // Uses the manager's own vector, which reflects its orientation and layout
                // direction.
                return this@ScrollSpeedLinearLayoutManger.computeScrollVectorForPosition(targetPosition)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return this@ScrollSpeedLinearLayoutManger.MILLISECONDS_PER_INCH / displayMetrics.density
            }
        }

        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
