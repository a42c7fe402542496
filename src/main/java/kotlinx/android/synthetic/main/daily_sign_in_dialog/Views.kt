// Stands in for the Kotlin Android Extensions synthetic views of layout daily_sign_in_dialog.
package kotlinx.android.synthetic.main.daily_sign_in_dialog

import android.support.v4.app.Fragment
import android.widget.ProgressBar
import android.widget.TextView
import com.altarel.cash.free.icash.R

val Fragment.progressBar: ProgressBar get() = view!!.findViewById(R.id.progressBar)
val Fragment.extra2DayTv: TextView get() = view!!.findViewById(R.id.extra2DayTv)
val Fragment.extra7DayTv: TextView get() = view!!.findViewById(R.id.extra7DayTv)
