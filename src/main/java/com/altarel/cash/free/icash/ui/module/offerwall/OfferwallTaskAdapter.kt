/*
 * Shows a list of Progress records as RecyclerView rows, each with a title built around the level,
 * a coin value, a complete/level count with a progress bar, and a state button. onCreateViewHolder
 * inflates a row and caches its views in a TaskViewHolder, and onBindViewHolder fills that holder
 * from the record at the given position. Button clicks log an event, then report the row position
 * to the optional taskClickListener, with a flag telling a claim click from a go click.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.model.Progress
import strings.StringDecoder
import app.util.EventTracker
import com.makeramen.roundedimageview.RoundedImageView
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.CollectButtonView

class OfferwallTaskAdapter(val activity: FragmentActivity, private val tasks: MutableList<Progress>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * While this is null, button clicks still log their event but nothing else is notified.
     */
    var taskClickListener: TaskClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createTaskViewHolder builds every holder, whatever the viewType.
        bindTaskView(holder as TaskViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createTaskViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    fun createTaskViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val inflater = LayoutInflater.from(activity)
        val itemView = inflater.inflate(R.layout.fyber_task_item, parent, false)
        return TaskViewHolder(itemView)
    }

    fun bindTaskView(holder: TaskViewHolder, position: Int) {
        holder.titleTv.text = StringDecoder.decode(byteArrayOf(), "") + tasks[position].level + StringDecoder.decode(byteArrayOf(), "")
        holder.valueTv.text = tasks[position].coin.toString()+""
        // For complete 3 and level 5 this reads "3/5", and the bar below shows 3 of a maximum of
        // 5.
        holder.taskNumTv.text = tasks[position].complete.toString()+"/"+tasks[position].level
        holder.taskNumPb.max = tasks[position].level
        holder.taskNumPb.progress = tasks[position].complete
        // Unfinished tasks get a go button; finished ones show the finish view when enabled,
        // otherwise a claim button.
        if(tasks[position].complete < tasks[position].level){
            with(holder.taskStateView){
                visibility = View.VISIBLE
                // Recycled rows may still show the finish view from an earlier binding, so it is
                // hidden here.
                holder.taskFinishView.visibility = View.GONE
                setButtonTitle(activity.getString(R.string.go))
                background = Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))
                foreground = Color.parseColor(StringDecoder.decode(byteArrayOf(), ""))
                setChecked(true)
                setOnClickListener {
                    EventTracker.trackEvent(activity, StringDecoder.decode(byteArrayOf(), ""))
                    taskClickListener?.onTaskButtonClick(it, position, false)
                }
            }
        }else if(tasks[position].enabled){
            with(holder.taskStateView){
                visibility = View.INVISIBLE
                holder.taskFinishView.visibility = View.VISIBLE
            }
        }else{
            with(holder.taskStateView){
                visibility = View.VISIBLE
                holder.taskFinishView.visibility = View.GONE
                setButtonTitle(activity.getString(R.string.claim))
                background = holder.claimBackground
                foreground = holder.claimForeground
                setChecked(true)
                holder.taskStateView.setOnClickListener {
                    EventTracker.trackEventWithLabel(activity, StringDecoder.decode(byteArrayOf(), ""), tasks[position].level.toString())
                    // The position is taken when the row is bound, not when it is clicked.
                    taskClickListener?.onTaskButtonClick(it, position, true)
                }
            }
        }
    }

    inner class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverView: RoundedImageView = itemView.findViewById(R.id.coverIv)
        val valueTv: TextView = itemView.findViewById(R.id.valueTv)
        val titleTv: TextView = itemView.findViewById(R.id.titleTv)
        val taskNumTv: TextView = itemView.findViewById(R.id.taskNumTv)
        val taskNumPb: ProgressBar = itemView.findViewById(R.id.taskNumPb)
        val taskStateView: CollectButtonView = itemView.findViewById(R.id.taskStateView)
        val taskFinishView: View = itemView.findViewById(R.id.taskFinishIv)
        /**
         * These are read right after inflation, before any bind sets parsed colours, so the claim
         * branch can restore the layout's own look on a recycled row.
         */
        val claimBackground = taskStateView.background
        val claimForeground = taskStateView.foreground

    }

    interface TaskClickListener{
        /**
         * isClaim is true only when the click comes from the claim branch.
         */
        fun onTaskButtonClick(v: View, position: Int, isClaim: Boolean)
    }

}
