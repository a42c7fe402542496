/*
 * Looks up the video ad activity's root frame.
 */
package kotlinx.android.synthetic.main.video_ad_activity

import android.app.Activity
import android.widget.FrameLayout
import com.altarel.cash.free.icash.R

val Activity.rootView: FrameLayout get() = findViewById(R.id.rootView)
