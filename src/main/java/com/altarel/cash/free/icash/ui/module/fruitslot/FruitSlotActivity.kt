/*
 * Drives a three-reel slot screen. A start tap asks the view model for a countdown check, and the
 * result LiveData either spins the reels to the given stops or opens the collect dialog directly.
 * isBackBlocked is set when a spin starts and cleared by the count LiveData or when the dialog
 * opens, so taps during a spin are ignored. The cooling-time header is refreshed from the shared
 * coin quota map at setup and on each message. Confirming the dialog launches the ad video
 * activity.
 */
package com.altarel.cash.free.icash.ui.module.fruitslot

import android.widget.TextView
import navigation.ActivityLauncher
import strings.StringDecoder
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseGameActivity
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.module.AdVideoActivity
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.AutoScrollRecyclerView
import com.altarel.cash.free.icash.ui.view.CustomImageView
import ads2.LogUtil

class FruitSlotActivity : BaseGameActivity<FruitSlotViewModel>() {
    override fun getLayoutId() = R.layout.fruit_slot_activity

    override fun afterInitData() {
        observe(viewModel.resultLiveData, {
            // Index 2 shows the credit as already doubled with no double option, index 1 does
            // nothing, and any other index stores the credit and spins the reels first.
            if (it.index == 2) {
                collectCount = it.credit
                showCollectDialog(doubleEnable = false, doubled = true)
            }else if (it.index == 1){

            } else {
                collectCount = it.credit
                setReelStops(it.levels)
            }

        })

        observe(viewModel.messageLiveData, {

            // The limit falls back to 5 when the welcome data or its limit is absent.
            val quota = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(),"")]
            quota?.let {
                headerView?.showCoolingTime(
                    it.timestamp,
                    it.left,
                    WelcomeViewModel.getWelcomeData()?.details?.limit?.max ?: 5
                )
            }
        })
        observe(viewModel.countLiveData, {
            isBackBlocked = false
        })
    }

    override fun initView() {
        val titleTv = findViewById<TextView>(R.id.titleTv)
        titleTv.text = getString(R.string.christmas_slot)
    }

    override fun afterInitView() {
        super.afterInitView()
        // The level defaults to 0 when the launching intent lacks the extra, and it must be set
        // before setupHeader reads it.
        level = intent.getIntExtra(StringDecoder.decode(byteArrayOf(),""), 0)
        gameName = StringDecoder.decode(byteArrayOf(),"")
        setupHeader(level, gameName)
    }

    override fun setupHeader(level: Int, gameName: String) {
        super.setupHeader(level, gameName)
        val quota = MainViewModel.coinMap[gameName]
        quota?.let {

            headerView?.showCoolingTime(
                it.timestamp,
                it.left
            )

        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<CustomImageView>(R.id.startCiv).setOnClickListener {
            if (!isBackBlocked) {
                // While cooling is shown the tap does nothing; otherwise the previous reward is
                // reset to 0 first, so a stale count cannot reach the dialog.
                if (showCoolingIfNeeded(StringDecoder.decode(byteArrayOf(),""), this.isBackBlocked)) {

                } else {
                    collectCount = 0
                    viewModel.checkCountDown()
                    isBackBlocked=true
                }
            }
        }
    }

    private fun setReelStops(reelStops: List<Int>) {
        // With fewer than three stops the reels stay still and no dialog opens, leaving
        // isBackBlocked for the count LiveData to clear.
        if (reelStops.size >= 3) {
            findViewById<AutoScrollRecyclerView>(R.id.autoScrollRsv).also {
                it.setStopPosition(reelStops[0])
                it.startScrolling()
            }
            findViewById<AutoScrollRecyclerView>(R.id.autoScrollRsv1).also {
                it.setStopPosition(reelStops[1])
                it.startScrolling(200)
            }
            findViewById<AutoScrollRecyclerView>(R.id.autoScrollRsv2).also {
                it.setStopPosition(reelStops[2])
                it.startScrolling(400)
            }
            // The reels start at 0, 200 and 400 ms; the dialog opens 5000 ms after this call,
            // whether or not scrolling has finished.
            findViewById<CustomImageView>(R.id.startCiv).postDelayed({
                showCollectDialog(doubleEnable = true, doubled = false)
            }, 5000)

        }
    }

    private fun showCollectDialog(
        doubleEnable: Boolean,
        doubled: Boolean,
    ) {
        preloadAd()
        isBackBlocked = false
        CollectDialog().apply {
            this.coin = this@FruitSlotActivity.collectCount
            this.pendingCollect = true
            this.doubleRewardEnabled = doubleEnable
            this.doubled = doubled
            this.onResult = onResult@{
                dismissAllowingStateLoss()
                // A false result only closes the dialog; true logs and opens the ad video, whose
                // ad was preloaded above.
                if (!it) return@onResult
                LogUtil.logAt(
                    LogUtil.info, StringDecoder.decode(byteArrayOf(),"")
                )
                ActivityLauncher.start(this@FruitSlotActivity, AdVideoActivity::class.java)
            }
        }.showDialog(this)
    }
}
