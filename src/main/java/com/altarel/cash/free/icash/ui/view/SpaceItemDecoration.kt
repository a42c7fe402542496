/*
 * Adds horizontal spacing in a RecyclerView. Every item gets a left offset of itemSpace, except
 * items whose layout position is a multiple of itemNum.
 */
package com.altarel.cash.free.icash.ui.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceItemDecoration(private val itemSpace: Int, private val itemNum: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // With itemNum 3, positions 0, 3 and 6 get 0. An itemNum of 0 makes the modulo throw.
        if (parent.getChildLayoutPosition(view) % itemNum == 0)
            outRect.left = 0
        else
            outRect.left = itemSpace


    }
}
