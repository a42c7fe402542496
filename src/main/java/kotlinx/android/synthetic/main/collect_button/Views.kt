// Stands in for the Kotlin Android Extensions synthetic views of layout collect_button.
package kotlinx.android.synthetic.main.collect_button

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.R

val View.titleTv: TextView get() = findViewById<TextView>(R.id.titleTv)!!
val View.collectIconIv: ImageView get() = findViewById<ImageView>(R.id.collectIconIv)!!
val View.containerView: View get() = findViewById<View>(R.id.containerView)!!
val View.backgroundView: View get() = findViewById<View>(R.id.backgroundView)!!
val View.loadingView: View get() = findViewById<View>(R.id.loadingView)!!
