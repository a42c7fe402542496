/*
 * View lookups by id for the bird activity, exposed as Activity extensions. Each read searches the
 * view tree afresh.
 */
package kotlinx.android.synthetic.main.cash_birds_activity

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.R

val Activity.birdCountDownIv: ImageView get() = findViewById(R.id.birdCountDownIv)
val Activity.birdCountDownTv: TextView get() = findViewById(R.id.birdCountDownTv)
val Activity.countDownTimeTv: TextView get() = findViewById(R.id.countDownTimeTv)
val Activity.birdContainerView: ConstraintLayout get() = findViewById(R.id.birdContainerView)
/**
 * A property with the same name exists in game_activity; the import chooses which one applies.
 */
val Activity.bannerAdView: FrameLayout get() = findViewById(R.id.bannerAdView)
