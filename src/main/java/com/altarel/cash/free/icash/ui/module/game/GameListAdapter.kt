/*
 * Shows each level entry as a game card in a RecyclerView and opens that level's screen when the
 * card is tapped. onCreateViewHolder inflates index_game_item into a GameViewHolder.
 * onBindViewHolder casts the holder back and fills it from gameList: background, reward text from
 * the ThemeConfig rate, level label, remaining plays, and a cooldown state once no plays are left.
 * A tap ends any active session and starts the level's activity for result with request code 1001,
 * so the context passed in must be an Activity.
 */
package com.altarel.cash.free.icash.ui.module.game

import ads2.LogUtil
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.card.ThemeConfig
import app.model.LevelEntry
import app.util.EventTracker
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.AdVideoActivity
import com.altarel.cash.free.icash.ui.view.CountDownView
import org.jetbrains.anko.startActivity
import strings.StringDecoder

class GameListAdapter(private val context: Context, private val gameList: List<LevelEntry>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createGameViewHolder is the only factory and it always returns a
        // GameViewHolder.
        bindViewHolder((holder as GameViewHolder), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createGameViewHolder(parent, viewType)
    }

    fun createGameViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.index_game_item, parent, false)
        return GameViewHolder(view)
    }

    override fun getItemCount(): Int {
        return gameList.size
    }

    fun bindViewHolder(holder: GameViewHolder, position: Int) {
        val info = gameList[position]
        holder.backgroundIv.setImageResource(info.getSceneIcon())
        // Levels are 1-based and the rate items are 0-based, so level 1 reads index 0; if items is
        // null, the rate falls back to 0.1.
        val rateInfo = ThemeConfig.items?.get((info.level - 1))
        val rate = rateInfo?.rate ?: 0.1
        // Accepted privacy shows the rate as money. Otherwise it is shown as coins: the default
        // 0.1 times 18000 gives 1800, and toInt truncates any fraction.
        holder.rewardTv.text = if (CashApp.isPrivacyAccepted) {
            context.getString(R.string.game_add_money, "$rate")
        } else {
            context.getString(R.string.game_add_coins, "${(rate * 18000).toInt()}")
        }
        holder.levelTv.text = if (info.isNew()) {
            context.getString(R.string.game_lv_new)
        } else {
            context.getString(R.string.game_lv, info.level)
        }
        // An entry whose name matches this decoded name gets the new label even when isNew
        // returned false above.
        if (info.name == StringDecoder.decode(byteArrayOf(), "")) {
            holder.levelTv.text = context.getString(R.string.game_lv_new)
            holder.gameNumView.setText(info.left.toString() + StringDecoder.decode(byteArrayOf(), ""))
        } else {
            holder.gameNumView.setText(info.left.toString() + StringDecoder.decode(byteArrayOf(), ""))
        }
        // Both branches set every visibility because recycled holders keep whatever the previous
        // entry left. Zero plays shows a countdown to getIncTime and a button that opens
        // AdVideoActivity.
        if (info.left == 0) {
            holder.coolingDefaultIv.visibility = View.GONE
            holder.coolingTimeView.visibility = View.VISIBLE
            holder.coolingTimeView.startCountdownTo(info.getIncTime(), false)
            holder.loadMoreView.visibility = View.VISIBLE
            // The listener captures this bind's info, and the next bind of the holder replaces it.
            holder.loadMoreView.setOnClickListener {
                EventTracker.trackEvent(context, StringDecoder.decode(byteArrayOf(), ""))
                LogUtil.logAt(LogUtil.debug, info.name)
                context.startActivity<AdVideoActivity>()
            }
        } else {
            holder.coolingDefaultIv.visibility = View.VISIBLE
            holder.loadMoreView.visibility = View.GONE
            holder.coolingTimeView.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // Any running session is ended before the level screen starts.
            if (CashApp.hasActiveSession) {
                CashApp.getSession().end()
            }
            val intent = Intent(context, info.getTargetClass())
            // The level is passed as the 0-based index, matching the ThemeConfig lookup above,
            // together with the entry name.
            intent.putExtra(StringDecoder.decode(byteArrayOf(), ""), info.level - 1)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), ""), info.name)
            EventTracker.trackEventWithLabel(context, StringDecoder.decode(byteArrayOf(), ""), info.name)
            (context as Activity).startActivityForResult(intent, 1001)
        }
    }

    inner class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertions make inflation fail at once if the layout lacks any of these
         * ids.
         */
        val backgroundIv: ImageView = view.findViewById<ImageView>(R.id.gameBackgroundIv)!!
        val levelTv: TextView = view.findViewById<TextView>(R.id.levelTv)!!
        val rewardTv: TextView = view.findViewById<TextView>(R.id.rewardTv)!!
        val coolingTimeView: CountDownView = view.findViewById<CountDownView>(R.id.coolingTimeView)!!
        val coolingDefaultIv: View = view.findViewById(R.id.coolingDefaultIv)!!
        val gameNumView: CountDownView = view.findViewById<CountDownView>(R.id.gameNumView)!!
        val loadMoreView: View = view.findViewById(R.id.loadMoreView)!!
    }

}
