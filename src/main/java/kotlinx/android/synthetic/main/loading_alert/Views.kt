// Stands in for the Kotlin Android Extensions synthetic views of layout loading_alert.
package kotlinx.android.synthetic.main.loading_alert

import android.support.v4.app.Fragment
import android.view.View
import com.altarel.cash.free.icash.R

val Fragment.progressTips: View get() = view!!.findViewById(R.id.progressTips)
