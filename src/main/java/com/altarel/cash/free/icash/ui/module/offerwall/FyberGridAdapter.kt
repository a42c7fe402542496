/*
 * Shows a list of Banner offers as grid cells inflated from fyber_wall_item and passes a tap on a
 * cell to an optional TaskActionListener. RecyclerView calls onCreateViewHolder, which wraps the
 * inflated view in a GridViewHolder. It then calls onBindViewHolder, which casts the holder and
 * hands it to bindOffer. bindOffer compares each banner's title with a series of decoded
 * constants. A match shows a bundled drawable and a fixed label, and any other banner shows its
 * own title, priority and remote icon.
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
import app.model2.Banner
import app.util.ImageLoader
import app.util.logError
import strings.StringDecoder

/**
 * The offers list is read by index on every bind and for the item count, so its size must not
 * change without the adapter being notified.
 */
class FyberGridAdapter(
    private val mContext: FragmentActivity,
    private val offers: List<Banner>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the host after construction; while it is null, taps on a cell notify no one.
     */
    var listener : TaskActionListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns GridViewHolder; viewType is
        // ignored, so all cells share one layout.
        bindOffer(holder as GridViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createGridViewHolder(parent, viewType)
    }

    fun createGridViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.fyber_wall_item, parent, false)
        return GridViewHolder(v)
    }

    override fun getItemCount(): Int {
        return offers.size
    }

    fun bindOffer(holder: GridViewHolder, position: Int) {
        // bind
        logError(StringDecoder.decode(byteArrayOf(), ""), "${StringDecoder.decode(byteArrayOf(), "")}$position")

        // The coin icon is restored first because a recycled holder may come from a branch below
        // that cleared it. For example, a cell bound by the second branch and then rebound to a
        // plain banner shows the coin again.
        holder.valueTv.setCompoundDrawables(holder.coinIcon, null, null, null)
        // Branches are tested in order and the first matching title wins; only this first special
        // case keeps the coin icon, and the next three remove it.
        if (offers[position].title == StringDecoder.decode(byteArrayOf(), "")) {
            holder.titleTv.text = StringDecoder.decode(byteArrayOf(), "")
            holder.valueTv.text = mContext.getString(R.string.more_coin)
            ImageLoader.loadImageResource(
                mContext,
                R.drawable.cover_fyb,
                holder.coverImage
            )
        }else if (offers[position].title == StringDecoder.decode(byteArrayOf(), "")) {
            holder.titleTv.text = StringDecoder.decode(byteArrayOf(), "")
            holder.valueTv.text = mContext.getString(R.string.more_coin)
            holder.valueTv.setCompoundDrawables(null, null, null, null)
            ImageLoader.loadImageResource(
                mContext,
                R.drawable.avatar_tapj,
                holder.coverImage
            )
        }else if (offers[position].title == StringDecoder.decode(byteArrayOf(), "")) {
            holder.titleTv.text = StringDecoder.decode(byteArrayOf(), "")
            holder.valueTv.text = mContext.getString(R.string.more_coin)
            holder.valueTv.setCompoundDrawables(null, null, null, null)
            ImageLoader.loadImageResource(
                mContext,
                R.drawable.avatar_is,
                holder.coverImage
            )
        }
        else if (offers[position].title == StringDecoder.decode(byteArrayOf(), "")) {
            holder.titleTv.text = StringDecoder.decode(byteArrayOf(), "")
            // Unlike the other special entries, this one shows the try_open label instead of
            // more_coin.
            holder.valueTv.text = mContext.getString(R.string.try_open)
            holder.valueTv.setCompoundDrawables(null, null, null, null)
            ImageLoader.loadImageResource(
                    mContext,
                    R.drawable.video_coins_logo,
                    holder.coverImage
            )
        }

        else {
            // Any unmatched banner is shown with its own data: priority becomes the value text and
            // the cover is fetched from its icon URL.
            holder.titleTv.text = offers[position].title
            holder.valueTv.text = "${offers[position].priority}"
            ImageLoader.loadImageFromUrl(
                    mContext,
                    offers[position].icon,
                    holder.coverImage
            )
        }

        // The listener receives the position captured at bind time, not the holder's current
        // adapter position.
        holder.itemView.setOnClickListener {
            if(CashApp.isDebug)
                CashApp.instance.throwEx()
            listener?.onTaskClicked(holder.itemView, position)
        }
    }

    inner class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage = view.findViewById<RoundedImageView>(R.id.coverIv)
        val valueTv = view.findViewById<TextView>(R.id.valueTv)
        val titleTv = view.findViewById<TextView>(R.id.titleTv)
        /**
         * Captured once from the value view's left drawable as inflated, so that bindOffer can put
         * it back after a branch clears it. It already carries bounds, which setCompoundDrawables
         * needs to draw it.
         */
        val coinIcon = valueTv.compoundDrawables[0]
    }
}
