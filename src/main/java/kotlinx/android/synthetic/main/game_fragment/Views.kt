/*
 * Lookups for the game fragment's counters, countdowns, list, banner slot and buttons, exposed as
 * Fragment extensions. Each read goes through view!!, so it throws while the fragment has no view.
 */
package kotlinx.android.synthetic.main.game_fragment

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.CountDownView

/**
 * Typed as CountDownView, like luckySpinTimeView below, so callers use its API directly.
 */
val Fragment.coolingTimeView: CountDownView get() = view!!.findViewById(R.id.coolingTimeView)
val Fragment.gameNumView: TextView get() = view!!.findViewById(R.id.gameNumView)
val Fragment.loadMoreView: View get() = view!!.findViewById(R.id.loadMoreView)
val Fragment.videoChestMaxTv: TextView get() = view!!.findViewById(R.id.videoChestMaxTv)
val Fragment.luckySpinTimeView: CountDownView get() = view!!.findViewById(R.id.luckySpinTimeView)
val Fragment.luckySpinNumView: TextView get() = view!!.findViewById(R.id.luckySpinNumView)
val Fragment.luckySpinCoolingView: View get() = view!!.findViewById(R.id.luckySpinCoolingView)
val Fragment.luckySpinMaxTv: TextView get() = view!!.findViewById(R.id.luckySpinMaxTv)
/**
 * A new lookup runs on every read; keep a local reference when using it repeatedly.
 */
val Fragment.gamesRv: RecyclerView get() = view!!.findViewById(R.id.gamesRv)
val Fragment.bannerAdView: FrameLayout get() = view!!.findViewById(R.id.bannerAdView)
val Fragment.inviteIv: View get() = view!!.findViewById(R.id.inviteIv)
val Fragment.videoChestView: View get() = view!!.findViewById(R.id.videoChestView)
val Fragment.luckSpinView: View get() = view!!.findViewById(R.id.luckSpinView)
val Fragment.menuIv: View get() = view!!.findViewById(R.id.menuIv)
val Fragment.mpAppWallView: View get() = view!!.findViewById(R.id.mpAppWallView)
val Fragment.mbAppWallView: View get() = view!!.findViewById(R.id.mbAppWallView)
