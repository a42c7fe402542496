/*
 * View lookups for the task list activity, exposed as Activity extensions. Each property read
 * calls findViewById again.
 */
package kotlinx.android.synthetic.main.fyber_task_activity

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.altarel.cash.free.icash.R

val Activity.backIv: View get() = findViewById(R.id.backIv)
val Activity.fyberTaskRsv: RecyclerView get() = findViewById(R.id.fyberTaskRsv)
val Activity.refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.fyberHelperIv: View get() = findViewById(R.id.fyberHelperIv)
val Activity.loadingView: View get() = findViewById(R.id.loadingView)
