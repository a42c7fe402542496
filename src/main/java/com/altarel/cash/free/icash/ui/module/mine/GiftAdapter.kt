/*
 * Shows a fixed list of Payout records in a RecyclerView, one my_gift_item row per entry.
 * onCreateViewHolder inflates a row into a GiftViewHolder that looks up its three TextViews once,
 * and onBindViewHolder fills them from the Payout at that position.
 */
package com.altarel.cash.free.icash.ui.module.mine

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.altarel.cash.free.icash.R
import app.model2.Payout
import app.util.AppHelper

class GiftAdapter(

    private val context: Context,

    private val giftList: List<Payout>

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = giftList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder builds every holder as a GiftViewHolder, whatever
        // the viewType.
        bindItem(holder as GiftViewHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.my_gift_item, parent, false)
        return GiftViewHolder(view)
    }

    fun bindItem(holder: GiftViewHolder, position: Int) {
        val item = giftList[position]
        // ratio.toInt() drops any fraction, so a ratio of 9.99 shows as 9 after the currency.
        holder.cashTv.text = "${item.provider} ${item.currency}${item.ratio.toInt()}"
        // Any code other than 0, 1, -1 and -2, such as 2, shows the pending text.
        holder.statusTv.text = when (item.status) {
            0 -> context.getString(R.string.redeem_status_processing)
            1 -> context.getString(R.string.redeem_status_success)
            -1 -> context.getString(R.string.redeem_status_refuse)
            -2 -> context.getString(R.string.redeem_status_failed)
            else -> context.getString(R.string.redeem_status_pending)
        }

        // The 1000L factor makes the product a Long, so a seconds value like 1700000000 becomes
        // 1700000000000 milliseconds without Int overflow.
        holder.dateTv.text = AppHelper.formatDate(item.time * 1000L)
    }

    inner class GiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cashTv: TextView = view.findViewById<TextView>(R.id.cashTv)!!
        val statusTv: TextView = view.findViewById<TextView>(R.id.statusTv)!!
        val dateTv: TextView = view.findViewById<TextView>(R.id.dateTv)!!
    }

}
