/*
 * Caches a redeem card row's views: name and coin texts, card and background image, and a money
 * container with its money entries, each looked up once per holder.
 */
package com.altarel.cash.free.icash.ui.module.redeem

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.R

class RedeemCardViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup uses !!, so a layout missing any id fails when the holder is built rather than
     * later.
     */
    val cardNameText = itemView.findViewById<TextView>(R.id.cardNameTv)!!
    val cardCoinsText = itemView.findViewById<TextView>(R.id.cardCoinsTv)!!
    val moneyContainer = itemView.findViewById<View>(R.id.moneyContainer)!!
    val cardView = itemView.findViewById<CardView>(R.id.cardView)!!
    val cardBackground = itemView.findViewById<ImageView>(R.id.cardBackgroundIv)!!
    /**
     * Fixed order of the four money labels, then moneyMoreIv last; indexing code relies on this
     * order.
     */
    var moneyViews: List<View> = listOf(
            itemView.findViewById<View>(R.id.money3Tv)!!,
            itemView.findViewById<View>(R.id.money5Tv)!!,
            itemView.findViewById<View>(R.id.money10Tv)!!,
            itemView.findViewById<View>(R.id.money30Tv)!!,
            itemView.findViewById<View>(R.id.moneyMoreIv)!!
    )

}
