/*
 * View lookups for the game activity, exposed as Activity extensions. Each read searches again.
 */
package kotlinx.android.synthetic.main.game_activity

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.GameView
import com.altarel.cash.free.icash.ui.view.RatingBar

val Activity.ratingBar: RatingBar get() = findViewById(R.id.ratingBar)
val Activity.volumeSwitchIv: ImageView get() = findViewById(R.id.volumeSwitchIv)
/**
 * Typed as the app's GameView, so callers reach its members without a cast.
 */
val Activity.gameView: GameView get() = findViewById(R.id.gameView)
val Activity.bannerAdView: FrameLayout get() = findViewById(R.id.bannerAdView)
