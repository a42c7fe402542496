/*
 * The onCreate hook is empty here; BaseLazyFragment calls it once its activity is created.
 */
package com.altarel.cash.free.icash.ui.base

import android.arch.lifecycle.ViewModel

/**
 * ViewModel基类，在基类中，引入lifecycle机制
 */
open class BaseViewModel : ViewModel(){

    open fun onCreate() {

    }

}
