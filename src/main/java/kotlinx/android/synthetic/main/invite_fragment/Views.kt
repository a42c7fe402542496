/*
 * Lookups for the invite page, exposed as Fragment extensions. Each read goes through view!! and
 * throws when there is no view.
 */
package kotlinx.android.synthetic.main.invite_fragment

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.altarel.cash.free.icash.R

val Fragment.inviteCodeTv: TextView get() = view!!.findViewById(R.id.inviteCodeTv)
val Fragment.inviteLinkTv: TextView get() = view!!.findViewById(R.id.inviteLinkTv)
val Fragment.inviteCodeCopyTv: TextView get() = view!!.findViewById(R.id.inviteCodeCopyTv)
val Fragment.copyLinkTv: TextView get() = view!!.findViewById(R.id.copyLinkTv)
val Fragment.shareRsv: RecyclerView get() = view!!.findViewById(R.id.shareRsv)
