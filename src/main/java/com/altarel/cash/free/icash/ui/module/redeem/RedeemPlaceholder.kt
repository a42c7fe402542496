/*
 * Declares an empty class with no members or state.
 */
package com.altarel.cash.free.icash.ui.module.redeem

class RedeemPlaceholder {
}
