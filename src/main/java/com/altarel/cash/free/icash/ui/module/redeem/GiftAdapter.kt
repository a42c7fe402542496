/*
 * Binds provider groups to redeem cards, showing the provider name, the first item's coin cost, a
 * logo and one colored amount label per item. Each card has a fixed set of money views: as many
 * are filled as there are items, and the rest are hidden. A tap plays the click sound when it is
 * enabled and passes the whole group to onGiftClick.
 */
package com.altarel.cash.free.icash.ui.module.redeem

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.card.CardCatalog
import app.model2.GroupList.ProviderGroup
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import org.jetbrains.anko.textColorResource

class GiftAdapter(val context: FragmentActivity,
                  private val giftList: List<ProviderGroup>) : RecyclerView.Adapter<RedeemCardViewHolder>() {

    var onGiftClick: ((ProviderGroup) -> Unit)? = null

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RedeemCardViewHolder {
        val inflater = LayoutInflater.from(context)
        return RedeemCardViewHolder(inflater.inflate(R.layout.redeem_item, group, false))
    }

    override fun onBindViewHolder(holder: RedeemCardViewHolder, i: Int) {
        holder.cardNameText.text = giftList[i].provider
        holder.cardCoinsText.text = context.getString(R.string.redeem_coins, giftList[i].items?.get(0)?.credit.toString())

        val cardViewsSize = giftList[i].items?.size?:0
        // Fills at most as many labels as the holder has: five items with three money views fill
        // three, and two items fill two.
        var loopSize = if (cardViewsSize > holder.moneyViews.size) holder.moneyViews.size else cardViewsSize

        // Holders are recycled, so every label is hidden first; otherwise labels left visible by
        // an earlier, longer group would stay on screen.
        holder.moneyViews.forEach { it.visibility = View.GONE }
        repeat(loopSize) {
            holder.moneyViews[it].visibility = View.VISIBLE
            val moneyView = holder.moneyViews[it]
            if (moneyView is TextView) {
                var title = giftList[i].items?.get(it)?.currency
                moneyView.text = title + giftList[i].items?.get(it)?.amount

                // Providers without a catalog color use card1, and those without a logo below use
                // card_amazon.
                val textColor = CardCatalog.cardColors.get(giftList[i].provider) ?: R.color.card1
                moneyView.textColorResource = textColor
            }
        }

        holder.cardBackground.setImageResource(CardCatalog.cardLogos.get(giftList[i].provider) ?: R.drawable.card_amazon)

        holder.cardView.setOnClickListener {
            if (CashApp.isSoundOn) {
                CashApp.clickSound.play()
            }

            onGiftClick?.invoke(giftList[i])
        }
    }

    override fun getItemCount(): Int {
        return giftList.size
    }
}
