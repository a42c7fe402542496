/*
 * Shows the stored task records as a list and marks a row enabled when its level is one of the
 * wallet's ids. `loadTasks` rebuilds the shared `taskList` from `AppState`, binds or refreshes the
 * adapter, then asks the view model for offers. Each `detailLiveData` emission enables the rows
 * with the matching level and opens a collect dialog showing the credit. Pull-to-refresh reruns
 * the same load after a delay.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.card.AppState
import strings.StringDecoder
import app.model.Progress
import app.util.recordLaunchDate
import app.util.EventTracker
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseActivity
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.dialog.FyberTaskHelperDialog
import kotlinx.android.synthetic.main.fyber_task_activity.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FyberTaskActivity : BaseActivity<OfferWallViewModel>() {

    /**
     * Created on the first `setupAdapter` call and reused afterwards; it holds `taskList` itself,
     * so changes to the list appear once it is notified.
     */
    private var taskAdapter: OfferwallTaskAdapter? = null

    /**
     * This same instance is given to the adapter, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private var taskList = mutableListOf<Progress>()

    override fun initListeners() {
        backIv.setOnClickListener { finish() }
    }

    override fun initData() {
        observe(viewModel.detailLiveData) {
            markTaskDone(it.level)
            val collectDialog = CollectDialog()
            collectDialog.coin = it.credit
            collectDialog.showDialog(this@FyberTaskActivity)
        }
    }

    /**
     * Matches by level, not list index. For example, 3 enables every row whose `getLevel()` is 3.
     * With no match the rows stay as they were, but the adapter is still notified.
     */
    private fun markTaskDone(taskPosition: Int) {
        taskList.forEach {
            if (it.getLevel() == taskPosition) {
                it.setEnabled(true)
            }
        }
        taskAdapter?.notifyDataSetChanged()
    }

    override fun initView() {
        EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
        recordLaunchDate()
        fyberTaskRsv.isNestedScrollingEnabled = false
        fyberTaskRsv.layoutManager = LinearLayoutManager(this)
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light)
        refreshLayout.setOnRefreshListener {
            // Wait in the background, then reload the task list on the UI thread
            doAsync {
                // Fixed 3-second wait on a background thread before reloading.
                Thread.sleep(3000)
                uiThread {
                    loadTasks()
                    refreshLayout.isRefreshing = false
                }
            }
        }
    }

    override fun afterInitView() {
        super.afterInitView()

        fyberHelperIv.setOnClickListener {
            EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
            val dialog = FyberTaskHelperDialog()
            dialog.showDialog(this)
        }
    }

    override fun afterInitData() = loadTasks()

    private fun loadTasks() {
        taskList.clear()
        AppState.records.forEach { row ->
            row.setComplete(AppState.settings.creditDetail?.level ?: 0)
            // Each row starts disabled and is enabled only if its level appears in the wallet ids;
            // null ids leave every row disabled.
            row.setEnabled(false)
            AppState.wallet.getIds()?.forEach {
                if (row.getLevel() == it) {
                    row.setEnabled(true)
                }
            }
            taskList.add(row)
        }
        setupAdapter()

        // Runs on every load, including each refresh, so offers are requested again each time.
        viewModel.requestOffers()
    }

    private fun setupAdapter() {
        loadingView.visibility = View.GONE
        if (taskAdapter == null) {
            taskAdapter = OfferwallTaskAdapter(this, taskList)
            taskAdapter?.taskClickListener = object : OfferwallTaskAdapter.TaskClickListener {
                override fun onTaskButtonClick(view: View, position: Int, isClaim: Boolean) {
                    if (isClaim) {
                        // `position` indexes `taskList`, and the value reported is that row's
                        // level.
                        viewModel.reportOfferPosition(taskList[position].getLevel())
                    } else {
                        finish()
                    }
                }
            }
            fyberTaskRsv.adapter = taskAdapter
        } else {
            taskAdapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int = R.layout.fyber_task_activity

}
