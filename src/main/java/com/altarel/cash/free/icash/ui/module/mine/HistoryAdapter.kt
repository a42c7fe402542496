/*
 * Renders a fixed list of Transaction records as credit_history_item rows in a RecyclerView.
 * Creating a row inflates it into a HistoryViewHolder that caches four TextViews, and binding
 * copies the Transaction at that position into them as text.
 */
package com.altarel.cash.free.icash.ui.module.mine

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.altarel.cash.free.icash.R
import app.model2.Transaction
import app.util.AppHelper

class HistoryAdapter(

    private val context: Context,

    private val historyList: List<Transaction>

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = historyList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast succeeds because createHolder builds every holder as a HistoryViewHolder,
        // whatever the viewType.
        bindItem(holder as HistoryViewHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.credit_history_item, parent, false)
        return HistoryViewHolder(view)
    }

    fun bindItem(holder: HistoryViewHolder, position: Int) {
        val item = historyList[position]
        holder.titleTv.text = item.from
        // count and amount are shown with toString, with no formatting or units added.
        holder.valueTv.text = item.count.toString()
        holder.amountTv.text = item.amount.toString()
        // Multiplying by 1000L gives a Long and treats time as seconds, so 1700000000 reaches the
        // formatter as 1700000000000.
        holder.dateTv.text = AppHelper.formatDate(item.time * 1000L)
    }

    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each !! throws while the holder is built if the inflated layout lacks that id, so the
         * row layout must define all four.
         */
        val titleTv: TextView = view.findViewById<TextView>(R.id.titleTv)!!
        val valueTv: TextView = view.findViewById<TextView>(R.id.valueTv)!!
        val dateTv: TextView = view.findViewById<TextView>(R.id.dateTv)!!
        val amountTv: TextView = view.findViewById<TextView>(R.id.amountTv)!!
    }

}
