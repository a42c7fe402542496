/*
 * Runs a one-pick chest screen: each of four chest views gets a listener carrying its index, and
 * the first tap plays a sound if sound is on, builds a collect dialog worth the first configured
 * counter, rearranges the counters so the tapped chest shows that amount, and reveals all four
 * amounts. updateViews is shared by setup and the tap: with true it only resets the four chest
 * colors, and with false it hides the images, shows the amount texts and highlights the tapped
 * chest. Collecting dismisses the dialog and finishes the activity two seconds later, while
 * clickLocked blocks any second pick.
 */
package com.altarel.cash.free.icash.ui.module.videochest

import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.card.ThemeConfig
import app.util.SoundPlayer
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseActivity
import com.altarel.cash.free.icash.ui.base.BaseViewModel
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.module.main.MainViewModel
import com.altarel.cash.free.icash.ui.view.CheckInView
import strings.StringDecoder

class VideoChestActivity : BaseActivity<BaseViewModel>() {

    private val checkInViews by lazy {
        listOf(
            findViewById<CheckInView>(R.id.videoChestView1),
            findViewById<CheckInView>(R.id.videoChestView2),
            findViewById<CheckInView>(R.id.videoChestView3),
            findViewById<CheckInView>(R.id.videoChestView4)
        )
    }
    private val rewardImageViews by lazy {
        listOf(
            findViewById<ImageView>(R.id.videoChestIv1),
            findViewById<ImageView>(R.id.videoChestIv2),
            findViewById<ImageView>(R.id.videoChestIv3),
            findViewById<ImageView>(R.id.videoChestIv4)
        )

    }
    private val coinNumTexts by lazy {
        listOf(
            findViewById<TextView>(R.id.coinNumTv1),
            findViewById<TextView>(R.id.coinNumTv2),
            findViewById<TextView>(R.id.coinNumTv3),
            findViewById<TextView>(R.id.coinNumTv4)
        )
    }
    /**
     * Filled only on a tap, from ThemeConfig.counters; updateViews(false, …) reads one entry per
     * amount text, so the list needs at least four entries.
     */
    private var coinNumbers = mutableListOf<Int>()
    /**
     * Set after the first pick and never cleared here, so each activity instance accepts one pick.
     */
    private var clickLocked = false
    private val openBoxSound by lazy {
        SoundPlayer(this, R.raw.open_box)
    }

    private inner class ChestClickListener(private val position: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (clickLocked) {
                return
            }
            if (CashApp.isSoundOn) {
                openBoxSound.play()
            }
            val videoChestRewardTv = findViewById<TextView>(R.id.videoChestRewardTv)
            videoChestRewardTv.text = getString(R.string.video_chest_success)
            val collectDialog = CollectDialog()
            coinNumbers = ThemeConfig.counters.toMutableList()
            collectDialog.coin = ThemeConfig.counters[0]
            // The chosen chest shows the collected coins
            coinNumbers[0] = coinNumbers[position]
            // Swaps the first counter into the tapped slot: with counters 5, 10, 20, 50 and
            // position 2 the list becomes 20, 10, 5, 50; with position 0 it stays unchanged.
            coinNumbers[position] = collectDialog.coin
            updateViews(false, position)
            collectDialog.onCollect = {
                collectDialog.dismissAllowingStateLoss()
                checkInViews[position].postDelayed({
                    finish()
                }, 2000)
            }
            collectDialog.showDialog(this@VideoChestActivity)
            clickLocked = true
        }
    }

    private val mainViewModel by lazy {
        ViewModelProviders.of(this@VideoChestActivity).get(MainViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.video_chest_activity
    }

    override fun initData() {

    }

    override fun afterInitData() {
        mainViewModel.onCreate()
        // Each credit update resets the chest colors through the true branch but leaves the texts
        // and images as they are.
        observe(mainViewModel.creditLiveData) {
            updateViews(true, 0)
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }
        // Each listener keeps its own index, which selects the slot in coinNumbers and the chest
        // to highlight.
        for (i in checkInViews.indices) {
            checkInViews[i].setOnClickListener(ChestClickListener(i))
        }
    }

    override fun initView() {
        updateViews(true, 0)
    }

    private fun updateViews(isOpen: Boolean, position: Int) {
        if (!isOpen) {
            rewardImageViews.forEach {
                it.visibility = View.GONE
            }
            coinNumTexts.forEach {
                it.visibility = View.VISIBLE
            }
            checkInViews.forEach {
                it.setBackgroundCircleColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
            }
            // Runs after the loop so the tapped chest's color overrides the one just given to all
            // four.
            checkInViews[position].setBackgroundCircleColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))

            for (i in coinNumTexts.indices) {
                coinNumTexts[i].text = "${coinNumbers[i]}"
            }
        } else {
            findViewById<CheckInView>(R.id.videoChestView1).setBackgroundCircleColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
            findViewById<CheckInView>(R.id.videoChestView2).setBackgroundCircleColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
            findViewById<CheckInView>(R.id.videoChestView3).setBackgroundCircleColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
            findViewById<CheckInView>(R.id.videoChestView4).setBackgroundCircleColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops playback of the lazily created player; touching it here creates one if no tap ever
        // played it.
        openBoxSound.stop()
    }

}
