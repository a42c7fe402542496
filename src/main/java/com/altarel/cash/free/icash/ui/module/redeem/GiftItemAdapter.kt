package com.altarel.cash.free.icash.ui.module.redeem

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.model2.GroupList
import com.altarel.cash.free.icash.R

/**
 * Lists gift items in a RecyclerView. Each row shows the item's credit through the redeem_coins
 * string and its currency followed by its amount. A tap on a row's redeem view passes that row's
 * position to onItemClick.
 */
class GiftItemAdapter(private val context: Context, private val items: List<GroupList.ProviderGroup.GroupItem>, val onItemClick: (Int) ->Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Every holder comes from createGiftViewHolder, so the cast holds. A null holder would
        // fail the cast.
        bindGiftItem(holder as GiftViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createGiftViewHolder(parent, viewType)

    fun createGiftViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.redeem_gift_item, parent, false)
        return GiftViewHolder(itemView)
    }

    override fun getItemCount(): Int = items.size

    fun bindGiftItem(holder: GiftViewHolder, position: Int) {
        holder.cardCoinsText.text = context.getString(R.string.redeem_coins, items[position].credit.toString())
        // The two parts are joined with no separator: currency "$" and an amount whose text is "5"
        // give "$5".
        holder.giftMoneyButton.text = items[position].currency + items[position].amount.toString()

        // The position captured here is the one at bind time; each rebind replaces the listener.
        holder.redeemView.setOnClickListener {
            onItemClick(position)
        }
    }
}
