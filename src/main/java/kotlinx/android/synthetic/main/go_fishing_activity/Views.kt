/*
 * View lookups for the fishing activity, exposed as Activity extensions. Each read calls
 * findViewById again.
 */
package kotlinx.android.synthetic.main.go_fishing_activity

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.R

val Activity.countDownTv: TextView get() = findViewById(R.id.countDownTv)
val Activity.startView: ImageView get() = findViewById(R.id.startView)
val Activity.countDownTimeTv: TextView get() = findViewById(R.id.countDownTimeTv)
val Activity.shootView: ImageView get() = findViewById(R.id.shootView)
val Activity.birdContainerView: ConstraintLayout get() = findViewById(R.id.birdContainerView)
