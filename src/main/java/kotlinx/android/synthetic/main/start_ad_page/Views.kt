/*
 * View lookups for the start ad page. Here loadingView is typed as ProgressBar.
 */
package kotlinx.android.synthetic.main.start_ad_page

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.altarel.cash.free.icash.R

val Activity.loadingView: ProgressBar get() = findViewById(R.id.loadingView)
val Activity.closeIv: ImageView get() = findViewById(R.id.closeIv)
val Activity.defaultAdView: LinearLayout get() = findViewById(R.id.defaultAdView)
val Activity.collectBtView: TextView get() = findViewById(R.id.collectBtView)
