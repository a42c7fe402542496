/*
 * Callback reporting a clicked task's view and list position.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import android.view.View

interface TaskActionListener {
    fun onTaskClicked(v: View, position: Int)
}
