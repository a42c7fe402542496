/*
 * Caches the gift row's money button, coin text and redeem view, looked up once per holder so each
 * rebind reuses them.
 */
package com.altarel.cash.free.icash.ui.module.redeem

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.altarel.cash.free.icash.R

class GiftViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * The !! makes holder construction throw if the inflated layout lacks any of these ids.
     */
    val giftMoneyButton = itemView.findViewById<Button>(R.id.giftMoneyBtn)!!
    val cardCoinsText = itemView.findViewById<TextView>(R.id.cardCoinsTv)!!
    val redeemView = itemView.findViewById<View>(R.id.redeemView)!!
}
