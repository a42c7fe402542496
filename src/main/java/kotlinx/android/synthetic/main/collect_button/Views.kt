// Stands in for the Kotlin Android Extensions synthetic views of layout collect_button.
package kotlinx.android.synthetic.main.collect_button

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.R

val View.titleTv: TextView get() = findViewById(R.id.titleTv)
val View.collectIconIv: ImageView get() = findViewById(R.id.collectIconIv)
val View.containerView: View get() = findViewById(R.id.containerView)
val View.backgroundView: View get() = findViewById(R.id.backgroundView)
val View.loadingView: View get() = findViewById(R.id.loadingView)
