/*
 * Shows the header of a game level: it inflates the game_header layout into itself and finds its
 * child views lazily, so no view is looked up until bind or showCoolingTime first runs. bind fills
 * the level label, scene image and reward text from ThemeConfig by level index, and
 * showCoolingTime starts the countdown and sets the count text.
 */
package com.altarel.cash.free.icash.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.card.ThemeConfig
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import strings.StringDecoder

class GameHeaderView : FrameLayout {
    /**
     * 根容器
     */
    private val rootViewLazy by lazy {
        View.inflate(context, R.layout.game_header, this)
    }

    /**
     * 背景
     */
    private val backgroundIvLazy by lazy {
        rootViewLazy.findViewById<ImageView>(R.id.gameBackgroundIv)
    }

    /**
     * 等级 tv
     */
    private val levelTvLazy by lazy {
        rootViewLazy.findViewById<TextView>(R.id.levelTv)
    }

    /**
     * 奖励 tv
     */
    private val rewardTvLazy by lazy {
        rootViewLazy.findViewById<TextView>(R.id.rewardTv)
    }

    /**
     * 冷却时间 View
     */
    private val coolingTimeViewLazy by lazy {
        rootViewLazy.findViewById<CountDownView>(R.id.coolingTimeView)
    }

    /**
     * 冷却时次数 View
     */
    private val coolingTimesViewLazy by lazy {
        rootViewLazy.findViewById<CountDownView>(R.id.gameNumView)
    }


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {

    }

    private var level = 0
    private lateinit var name: String

    /**
     * level is a zero-based index: it picks the scene image and item from ThemeConfig and is
     * displayed as level + 1, so level 0 shows 1 after the prefix. It must lie within sceneImages,
     * or the indexing throws.
     */
    fun bind(level: Int, name: String, isLevelHidden: Boolean) {
        this.level = level
        this.name = name
        levelTvLazy.text = if (isLevelHidden) StringDecoder.decode(byteArrayOf(), "") else StringDecoder.decode(byteArrayOf(), "") + (level + 1)
        backgroundIvLazy.setImageResource(ThemeConfig.sceneImages[level])

        // Falls back to 0.1 when items is null or the lookup gives no rate.
        val money = ThemeConfig.items?.get(level)?.rate ?: 0.1
        // With privacy accepted the reward is shown as money, otherwise as coins; the default 0.1
        // gives a coin text of 1800, from (0.1 * 18000).toInt(). Either branch falls back to a
        // decoded string if the app context is null.
        rewardTvLazy.text = if (CashApp.isPrivacyAccepted) {
            CashApp.appContext?.getString(R.string.game_add_money, "${money}") ?: StringDecoder.decode(byteArrayOf(), "")
        } else {
            // 金额按 18000 倍换算为金币数
            CashApp.appContext?.getString(
                R.string.game_add_coins,
                "${(money * 18000).toInt()}"
            ) ?: StringDecoder.decode(byteArrayOf(), "")
        }



    }

    fun showCoolingTime(
        time: Long,
        high: Int,
        low: Int = 5
    ) {
        // The countdown view receives false as its second argument, and the count text is high and
        // low joined as strings, so high 3 with the default low 5 gives "35".
        coolingTimeViewLazy.startCountdownTo(time, false)
        coolingTimesViewLazy.setText("${high}${low}")
    }
}
