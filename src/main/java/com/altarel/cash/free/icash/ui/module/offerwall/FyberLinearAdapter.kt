/*
 * Shows a list of FeedItem entries as rows inflated from fyber_wall_item_linear and forwards a tap
 * on a row to an optional TaskActionListener. RecyclerView creates each LinearViewHolder through
 * onCreateViewHolder and fills it through onBindViewHolder, which delegates to bindOffer. Every
 * row shows the item's title, its view count and an image loaded from its media URL, with no
 * special cases.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import app.model.FeedItem
import app.util.ImageLoader

class FyberLinearAdapter(
    private val mContext: FragmentActivity,
    private val offers: List<FeedItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener : TaskActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only LinearViewHolder, whatever the
        // viewType.
        bindOffer(holder as LinearViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createLinearViewHolder(parent, viewType)
    }

    fun createLinearViewHolder(parent: ViewGroup, viewType: Int): LinearViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.fyber_wall_item_linear, parent, false)
        return LinearViewHolder(v)
    }

    override fun getItemCount(): Int {
        return offers.size
    }

    fun bindOffer(holder: LinearViewHolder, position: Int) {
        // bind
        holder.titleTv.text = offers[position].title
        // The views count becomes text through string templating, so 1200 shows as plain 1200 with
        // no grouping.
        holder.valueTv.text = "${offers[position].views}"
        ImageLoader.loadImageFromUrl(
            mContext,
                offers[position].media.url,
                holder.coverImage
        )

        holder.itemView.setOnClickListener {
            if(CashApp.isDebug)
                CashApp.instance.throwEx()

            // Passes the clicked view, which is this row's itemView, and the position captured
            // when the row was bound.
            listener?.onTaskClicked(it, position)
        }
    }

    inner class LinearViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage = view.findViewById<RoundedImageView>(R.id.coverIv)
        val valueTv = view.findViewById<TextView>(R.id.valueTv)
        val titleTv = view.findViewById<TextView>(R.id.titleTv)
    }
}
