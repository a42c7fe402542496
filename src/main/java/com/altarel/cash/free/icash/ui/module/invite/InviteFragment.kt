/*
 * Shows an invite screen with the user's invite code, an invite link and a grid of share channels
 * that may carry a reward. bindData builds the channel list from welcome data, keeping only
 * channels that have an icon and zeroing credit for channels the account has already been credited
 * for. Tapping a channel records its name and starts a share. When the fragment is stopped and
 * then resumed, onResume asks the view model to bind the invite code for that channel if the
 * account shows no credit for it. Each reward the view model then emits shows a collect dialog and
 * zeroes that channel's credit in the grid.
 */
package com.altarel.cash.free.icash.ui.module.invite

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.card.AppState
import app.model2.InviteReward
import strings.StringDecoder
import app.util.ShareHelper
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseFragment
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import kotlinx.android.synthetic.main.invite_fragment.*

class InviteFragment : BaseFragment<InviteViewModel>() {

    // Name of the channel tapped last; onResume clears it every time, whether or not a reward is
    // requested.
    private var pendingName: String? = null
    // Set in onStop so that onResume can tell a return from leaving the screen apart from a resume
    // that never left it.
    private var wasStopped = false

    // Created once and bound to shareItems, so later updates change that list in place and notify
    // this adapter instead of replacing it.
    private var shareAdapter: ShareTaskAdapter? = null
    private var inviteCode = ""
    private var shareItems = mutableListOf<InviteReward>()

    // Channels whose name has no entry here are dropped from the grid, and matching channels get
    // this drawable as their icon.
    private val iconByName = mapOf(
        StringDecoder.decode(byteArrayOf(), "") to R.drawable.whatsapp,
        StringDecoder.decode(byteArrayOf(), "") to R.drawable.messenger,
        StringDecoder.decode(byteArrayOf(), "") to R.drawable.sms,
        StringDecoder.decode(byteArrayOf(), "") to R.drawable.google_plus,
        StringDecoder.decode(byteArrayOf(), "") to R.drawable.snapchat,
        StringDecoder.decode(byteArrayOf(), "") to R.drawable.twitter,
        StringDecoder.decode(byteArrayOf(), "") to R.drawable.more
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.invite_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        inviteCode = AppState.region
        bindData()

        inviteCodeCopyTv.setOnClickListener {
            ShareHelper.copyToClipboard(activity!!, inviteCode, getString(R.string.invite_code_copy_tips))
        }
        copyLinkTv.setOnClickListener {
            ShareHelper.copyToClipboard(activity!!, buildInviteLink(), getString(R.string.invite_link_copy_tips))
        }
    }

    override fun initData() {
        // Each emitted reward opens a collect dialog showing its credit, and zeroes that channel's
        // credit so the grid stops offering it.
        observe(viewModel.progressLiveData, { reward ->
            CollectDialog().also {
                it.coin = reward.credit
                markCollected(reward)
                it.showDialog(activity)
            }
        })
    }

    private fun bindData() {
        inviteCodeTv.text = inviteCode
        inviteLinkTv.text = buildInviteLink()

        // If the welcome data or its notices are null, shareItems keeps whatever it held before.
        WelcomeViewModel.getWelcomeData()?.details?.notices?.let { allList ->
            shareItems.clear()
            allList.forEach {
                val res = iconByName[it.name]
                if (res != null) {
                    it.icon = res
                    shareItems.add(it)
                }
            }
        }
        // Channels already credited on the account no longer offer a reward
        shareItems.forEach {
            WelcomeViewModel.getWelcomeData()?.account?.notices?.forEach { userNotice ->
                if (it.name == userNotice.name && userNotice.credit != 0) {
                    it.credit = 0
                }
            }
        }
        setupShareList()
    }

    private fun markCollected(reward: InviteReward) {
        shareItems.forEach {
            if (it.name == reward.name) {
                it.credit = 0
            }
        }
        shareAdapter?.notifyDataSetChanged()
    }

    private fun setupShareList() {
        // The first call creates the adapter and a four-column grid, and later calls only refresh
        // it. The listener is reassigned on every call.
        if (shareAdapter == null) {
            // With no activity the adapter stays null and the grid shows nothing until a later
            // call succeeds.
            shareAdapter = activity?.let { ShareTaskAdapter(it, shareItems) }
            shareRsv.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
            shareRsv.adapter = shareAdapter
        } else {
            shareAdapter?.notifyDataSetChanged()
        }

        shareAdapter?.listener = object : ShareTaskAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Stored before the share starts so that onResume can request the reward after
                // returning from it.
                pendingName = shareItems[position].name
                ShareHelper.shareToChannel(activity!!, shareItems[position].name, inviteCode)
                if (CashApp.isSkip) {
                    CashApp.instance.shareLogEvent()
                }
            }
        }
    }

    private fun buildInviteLink(): String {
        // Kotlin turns a null prefix into the text "null", so a missing chain gives "null"
        // followed by the code.
        return WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textF + inviteCode
    }

    override fun onResume() {
        super.onResume()
        // Back from a share: request the reward if that channel has not been credited yet
        if (pendingName != null && wasStopped) {
            WelcomeViewModel.getWelcomeData()?.account?.notices?.let { noticeList ->
                noticeList.forEach {
                    if (pendingName == it.name) {
                        if (it.credit == 0) {
                            // If no account notice has this name, no request is made.
                            viewModel.bindInviteCode(pendingName)
                        }
                    }
                }
            }
        }
        // Cleared on every resume so that a later resume with no new tap sends no second request.
        pendingName = null
        wasStopped = false
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
