/*
 * Shows an offer wall with two lists: a two-column grid of "big win" tasks and a vertical list of
 * top tasks, each backed by a list the fragment owns. Big win entries come from tag-gated built-in
 * providers plus AppState cards that are not yet installed or completed. Top tasks come from the
 * view model's offer LiveData. Setup runs once, on the first time the fragment is visible with a
 * view. Taps either open a provider's wall, start an activity or show a detail dialog, and a
 * completed task update offers a collect dialog that removes the task.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import ads.tapjoy.RewardAdLauncher
import ads.tapjoy.SupersonicOfferwall
import ads.tapjoy.TapjoyProvider

import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.receiver.PackageReceiver
import com.altarel.cash.free.icash.ui.base.BaseFragment
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.dialog.OfferTaskDialog
import com.altarel.cash.free.icash.ui.module.AdVideoTaskActivity
import com.altarel.cash.free.icash.ui.view.SpaceItemDecoration
import com.tapjoy.Tapjoy

import app.model2.Banner
import app.model.FeedItem
import app.card.AppState
import strings.StringDecoder
import app.util.AppHelper
import app.util.logInfo
import app.util.EventTracker
import app.util.recordLaunchDate

import kotlinx.android.synthetic.main.fyber_wall_activity.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.uiThread

class OfferWallFragment : BaseFragment<OfferWallViewModel>() {

    /**
     * Created on the first showBigWin call; later calls only notify it of changes to bigWinTasks.
     */
    private var bigWinAdapter: FyberGridAdapter? = null

    private var topTaskAdapter: FyberLinearAdapter? = null

    /**
     * Cursor from the latest offer list; read when a top task dialog is dismissed and opened in
     * the browser.
     */
    private var linkUrl: String? = null

    /**
     * Stays null unless its tag is present, so showOffers on tap and the Tapjoy stop call both do
     * nothing then.
     */
    var tapjoyProvider: TapjoyProvider? = null
        private set
    var supersonicOfferwall: SupersonicOfferwall? = null
        private set

    private var packageReceiver: PackageReceiver? = null

    /**
     * The grid adapter is built with this list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private val bigWinTasks = mutableListOf<Banner>()
    private val topTasks = mutableListOf<FeedItem>()

    /**
     * Cleared on the first visible call that has a view, so list setup and receiver creation run
     * once.
     */
    private var firstLoad = true

    override fun initData() {
        observe(viewModel.offerListLiveData) {
            // The cursor is stored before rendering, so a dialog opened from the new list sees the
            // matching link.
            linkUrl = it.meta.cursor
            showTopTasks(it.items)
        }

        observe(viewModel.errorLiveData) {
            // On error the top task area switches to its empty tip.
            showTopTasks(emptyList())
        }

        observe(viewModel.updatedOfferLiveData) { task ->
            if (task.state == 2) {
                val list = arrayListOf<Banner>()
                // The loop walks a copy, so removing from bigWinTasks cannot disturb it; each big
                // win task with a matching name gets its own dialog.
                list.addAll(bigWinTasks)

                // offer a collect dialog for the matching big win task; collecting removes it
                list.forEach {
                    if (it.name == task.name) {
                        val dialog = CollectDialog()
                        // The coin amount shown is the task's priority.
                        dialog.coin = it.priority
                        dialog.onCollect = {
                            removeTask(it)
                        }
                        dialog.showDialog(activity)
                    }
                }
            }
        }
    }

    private fun removeTask(task: Banner) {
        // Removes the first entry equal to the task, then refreshes the grid.
        bigWinTasks.remove(task)
        bigWinAdapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        // TapJoy tracking stuff
        if (AppState.tags.contains(StringDecoder.decode(byteArrayOf(), ""))) {
            Tapjoy.onActivityStart(activity)
        }
    }

    override fun onStop() {
        super.onStop()
        // TapJoy tracking stuff
        if (tapjoyProvider != null)
        {
            Tapjoy.onActivityStop(activity)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each provider is created and started only when its own tag is in AppState.tags.
        if (AppState.tags.contains(StringDecoder.decode(byteArrayOf(), ""))) {
            tapjoyProvider = TapjoyProvider(activity as AppCompatActivity, StringDecoder.decode(byteArrayOf(), ""), 0)
            tapjoyProvider?.connect()
        }

        if (AppState.tags.contains(StringDecoder.decode(byteArrayOf(), ""))) {
            supersonicOfferwall = SupersonicOfferwall(activity as AppCompatActivity)
            supersonicOfferwall?.loadOfferwall()
        }
        // shown before its view was made: set up now
        if (userVisibleHint) setUserVisibleHint(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container; the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fyber_wall_activity, container, false)
    }

    /**
     * Runs only once from setUserVisibleHint; running it again would stack another decoration on
     * each list.
     */
    fun setupRecyclerViews() {
        recordLaunchDate()
        bigWinRsv.isNestedScrollingEnabled = false
        topTaskRsv.isNestedScrollingEnabled = false
        bigWinRsv.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        topTaskRsv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // 8dp is converted to pixels for the current screen before spacing the two grid columns.
        bigWinRsv.addItemDecoration(SpaceItemDecoration(requireActivity().dip(8), 2))
        topTaskRsv.addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL))
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light)
        refreshLayout.setOnRefreshListener {
            // The wait runs on a background thread, so the UI stays responsive; reloading and
            // stopping the spinner go back to the UI thread.
            doAsync {
                // show refresh animation
                Thread.sleep(3000)
                uiThread {
                    loadBigWinTasks()
                    refreshLayout.isRefreshing = false
                }
            }
        }
    }

    /**
     * Rebuilds bigWinTasks from scratch: up to three tag-gated built-in entries first, then real
     * cards. A card is kept when the package named by its subtitle is not installed and no
     * AppState offer with the same name has state 2. For example, a card named X with an offer X
     * in state 1 is shown, but in state 2 it is hidden.
     */
    private fun loadBigWinTasks() {
        bigWinTasks.clear()
        if (AppState.tags.contains(StringDecoder.decode(byteArrayOf(), ""))) {
            val task = Banner().apply {
                title = StringDecoder.decode(byteArrayOf(), "")
            }
            bigWinTasks.add(task)
        }
        if (AppState.tags.contains(StringDecoder.decode(byteArrayOf(), ""))) {
            val task = Banner().apply {
                title = StringDecoder.decode(byteArrayOf(), "")
            }
            bigWinTasks.add(task)
        }
        if (AppState.tags.contains(StringDecoder.decode(byteArrayOf(), ""))) {
            val task = Banner().apply {
                title = StringDecoder.decode(byteArrayOf(), "")
            }
            bigWinTasks.add(task)
        }
        val realTasks = AppState.cards
        for (task in realTasks) {
            if (!AppHelper.isPackageInstalled(context, task.subtitle)) {
                var completed = false
                for (t in AppState.offers) {
                    if (t.name == task.name && t.state == 2) {
                        completed = true
                    }
                }
                if (!completed) {
                    bigWinTasks.add(task)
                }
            }
        }
        // The grid updates before the network request, so big wins appear without waiting for top
        // tasks.
        showBigWin()
        if (AppState.tags.contains(StringDecoder.decode(byteArrayOf(), ""))) {
            viewModel.requestOffers()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        logInfo(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + isVisibleToUser)
        // The view check skips calls made before the view exists; onActivityCreated repeats the
        // call once it does.
        if (isVisibleToUser && firstLoad && view != null) {
            firstLoad = false
            setupRecyclerViews()
            loadBigWinTasks()
            registerPackageReceiver()
        }
    }

    private fun showTopTasks(list: List<FeedItem>) {
        // Returns before clearing, so topTasks keeps its previous items while the tip is shown.
        if (list.isNotEmpty().not()) {
            topTaskRsv.visibility = View.GONE
            topTaskTipTv.visibility = View.VISIBLE
            return
        }
        topTaskRsv.visibility = View.VISIBLE
        topTaskTipTv.visibility = View.GONE
        topTasks.clear()
        topTasks.addAll(list)
        // display top task list
        setupTopTaskAdapter(topTasks)
    }

    private fun showBigWin() {
        loadingView.visibility = View.GONE
        bigWinView.visibility = View.VISIBLE
        // The click listener reads bigWinTasks by position at tap time, so it follows later
        // reloads and removals.
        if (bigWinAdapter == null) {
            bigWinAdapter = activity?.let { FyberGridAdapter(it, bigWinTasks) }
            bigWinAdapter?.listener = object : TaskActionListener {
                override fun onTaskClicked(view: View, position: Int) {
                    context?.let {
                        EventTracker.trackEventWithLabel(it, StringDecoder.decode(byteArrayOf(), ""), bigWinTasks[position].title)
                    }
                    // Titles are checked against each provider label in order and the first match
                    // wins; any other title is treated as a real card.
                    if (bigWinTasks[position].title == StringDecoder.decode(byteArrayOf(), "")) {
                        val adLauncher = RewardAdLauncher(activity as AppCompatActivity)
                        adLauncher.showAd()
                    } else if (bigWinTasks[position].title == StringDecoder.decode(byteArrayOf(), "")) {
                        tapjoyProvider?.showOffers()
                    } else if (bigWinTasks[position].title == StringDecoder.decode(byteArrayOf(), "")) {
                        supersonicOfferwall?.openOfferwall()
                    } else if (bigWinTasks[position].title == StringDecoder.decode(byteArrayOf(), "")) {
                        startActivity<AdVideoTaskActivity>()
                    } else {
                        // The click is reported before the detail dialog opens.
                        viewModel.reportOfferClick(bigWinTasks[position])
                        // dialog to show details of big win task
                        val dialog = OfferTaskDialog().apply {
                            setTopTitle(this@OfferWallFragment.getString(R.string.big_win))
                            offerInfo = bigWinTasks[position]
                        }
                        dialog.showDialog(activity)
                    }
                }
            }
            bigWinRsv.adapter = bigWinAdapter
        } else {
            bigWinAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupTopTaskAdapter(list: List<FeedItem>) {
        if (topTaskAdapter == null) {
            // The adapter is created once with topTasks; later calls only notify, so they rely on
            // the list being refilled in place.
            topTaskAdapter = activity?.let { FyberLinearAdapter(it, list) }
            topTaskAdapter?.listener = object : TaskActionListener {
                override fun onTaskClicked(view: View, position: Int) {
                    // dialog to show details of top task
                    val dialog = OfferTaskDialog().apply {
                        setTopTitle(this@OfferWallFragment.getString(R.string.top_task))
                        taskOffer = topTasks[position]
                        dismissAction = {
                            val url = linkUrl
                            if (url != null) {
                                AppHelper.openInBrowser(context, url)
                            }
                        }
                    }
                    dialog.showDialog(activity)
                }
            }
            topTaskRsv.adapter = topTaskAdapter
        } else {
            topTaskAdapter?.notifyDataSetChanged()
        }
    }

    private fun registerPackageReceiver() {
        // Stays null if the fragment has no context.
        packageReceiver = context?.let { PackageReceiver(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Copied to a local so the null check and the use see the same value.
        val receiver = packageReceiver
        if (receiver != null) {
            activity?.unregisterReceiver(receiver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
