/*
 * Shows one row per InviteReward in a RecyclerView, with its icon and credit text, and passes row
 * taps to an optional listener. The list is fixed at construction, and getItemCount and
 * onBindViewHolder both read it by position.
 */
package com.altarel.cash.free.icash.ui.module.invite

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.model2.InviteReward
import app.util.ImageLoader
import com.altarel.cash.free.icash.R

class ShareTaskAdapter(private val mContext: FragmentActivity,
                       private val tasks: List<InviteReward>) : RecyclerView.Adapter<ShareTaskAdapter.ShareTaskViewHolder>() {

    /**
     * When this is null, taps are ignored; it is read at click time, so a listener set after
     * binding still applies.
     */
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareTaskViewHolder {
        return ShareTaskViewHolder(LayoutInflater.from(mContext).inflate(
            R.layout.share_task_item,
            parent,
            false
        ))
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onBindViewHolder(holder: ShareTaskViewHolder, position: Int) {
        ImageLoader.loadImageResource(mContext,
            tasks[position].icon,
            holder.iconView)
        holder.rewardView.text =
            mContext.getString(R.string.credit_value, tasks[position].credit)
        // Text and visibility are both set on every bind because holders are reused; for example,
        // a credit of 0 hides the label that a reused row may have shown.
        holder.rewardView.visibility = if (tasks[position].credit == 0) View.GONE else View.VISIBLE
        // The position is captured at bind time and is not updated if the list moves.
        holder.itemView.setOnClickListener { view ->
            listener?.let { it.onItemClick(view, position) }
        }
    }


    /**
     * Views are looked up once per holder, not on every bind.
     */
    inner class ShareTaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iconIv)
        val rewardView: TextView = view.findViewById(R.id.shareRewardTv)
    }


    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
