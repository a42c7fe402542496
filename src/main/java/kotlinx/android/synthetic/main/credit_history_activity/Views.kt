/*
 * Lookups for the credit history screen, exposed as Fragment extensions.
 */
package kotlinx.android.synthetic.main.credit_history_activity

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.altarel.cash.free.icash.R

/**
 * view!! throws NullPointerException if read before onCreateView returns or after the fragment's
 * view is destroyed; this holds for every property here.
 */
val Fragment.cashTv: View get() = view!!.findViewById(R.id.cashTv)
val Fragment.statusTv: View get() = view!!.findViewById(R.id.statusTv)
val Fragment.titleTv: View get() = view!!.findViewById(R.id.titleTv)
val Fragment.amountTv: View get() = view!!.findViewById(R.id.amountTv)
val Fragment.valueTv: View get() = view!!.findViewById(R.id.valueTv)
val Fragment.loadingView: View get() = view!!.findViewById(R.id.loadingView)
val Fragment.historyRsv: RecyclerView get() = view!!.findViewById(R.id.historyRsv)
val Fragment.emptyTv: TextView get() = view!!.findViewById(R.id.emptyTv)
