package com.altarel.cash.free.icash.ui.module.fruitslot

import android.widget.TextView
import app.model2.Quota
import app.router.Router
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
    override val layoutResId: Int = R.layout.fruit_slot_activity

    override fun getObserverData() {
        observe(getViewModel().resultLiveData, {
            if (it.index == 2) {
                setCoin(it.credit)
                showCollectDialog(doubleEnable = false, doubled = true)
            }else if (it.index == 1){

            } else {
                setCoin(it.credit)
                setReelStops(it.levels)
            }

        })

        observe(getViewModel().messageLiveData, {

            val quota = MainViewModel.getMap()[StringDecoder.decode(byteArrayOf(),"")] as Quota?
            quota?.let {
                headerView?.showCoolingTime(
                    it.timestamp,
                    it.left,
                    WelcomeViewModel.getAppConfig()?.details?.limit?.max ?: 5
                )
            }
        })
        observe(getViewModel().countLiveData, {
            isBackClicked = false
        })
    }

    override fun initView() {
        super.initView()
        val titleTv = findViewById<TextView>(R.id.titleTv)
        titleTv.text = getString(R.string.christmas_slot)
    }

    override fun receiveNews() {
        super.receiveNews()
        level = intent.getIntExtra(StringDecoder.decode(byteArrayOf(),""), 0)
        gameName = StringDecoder.decode(byteArrayOf(),"")
        setGameName(level, gameName)
    }

    override fun setGameName(level: Int, gameName: String) {
        super.setGameName(level, gameName)
        val quota = MainViewModel.getMap()[gameName] as Quota?
        quota?.let {

            headerView?.showCoolingTime(
                it.timestamp,
                it.left
            )

        }
    }

    override fun setClickListener() {
        super.setClickListener()
        findViewById<CustomImageView>(R.id.startCiv).setOnClickListener {
            if (!isBackClicked) {
                if (showCoolingIfNeeded(StringDecoder.decode(byteArrayOf(),""), this.isBackClicked)) {

                } else {
                    setCoin(0)
                    getViewModel().checkCountDown()
                    isBackClicked=true
                }
            }
        }
    }

    private fun setReelStops(reelStops: List<Int>) {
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
        isBackClicked = false
        CollectDialog().apply {
            this.coin = this@FruitSlotActivity.coin
            this.pendingCollect = true
            this.doubleRewardEnabled = doubleEnable
            this.doubled = doubled
            this.onResult = {
                dismissAllowingStateLoss()
                LogUtil.logAt(
                    LogUtil.getInfo(), StringDecoder.decode(byteArrayOf(),"")
                )
                Router.startActivity(this@FruitSlotActivity, AdVideoActivity::class.java)
            }
        }.showDialog(this)
    }
}
