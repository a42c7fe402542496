/*
 * Abstract subclass of BaseViewModel that adds no members of its own.
 */
package com.altarel.cash.free.icash.ui.base

abstract class S2CBaseViewModel : BaseViewModel()
