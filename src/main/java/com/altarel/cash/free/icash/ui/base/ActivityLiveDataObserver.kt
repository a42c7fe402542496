/*
 * Passes each non-null LiveData value to the callback and runs the optional onNull handler for
 * null values.
 */
package com.altarel.cash.free.icash.ui.base

import android.arch.lifecycle.Observer

internal class ActivityLiveDataObserver<T>(
  private val onNull: (() -> Unit)?,
  private val callback: (T) -> Unit
) : Observer<T> {
  override fun onChanged(t: T?) {
    if (t == null) {
      onNull?.invoke()
    } else {
      callback(t)
    }
  }
}
