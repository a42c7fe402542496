/*
 * Lookups for the wall screen, exposed as Fragment extensions. Each read goes through view!!, so
 * reading one while the fragment has no view throws.
 */
package kotlinx.android.synthetic.main.fyber_wall_activity

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.altarel.cash.free.icash.R

val Fragment.bigWinRsv: RecyclerView get() = view!!.findViewById(R.id.bigWinRsv)
val Fragment.topTaskRsv: RecyclerView get() = view!!.findViewById(R.id.topTaskRsv)
val Fragment.refreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.refreshLayout)
val Fragment.topTaskTipTv: TextView get() = view!!.findViewById(R.id.topTaskTipTv)
val Fragment.loadingView: View get() = view!!.findViewById(R.id.loadingView)
val Fragment.bigWinView: View get() = view!!.findViewById(R.id.bigWinView)
