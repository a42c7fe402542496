/*
 * Shows a two-column grid of rewards behind a loading spinner, and opens a RedeemDialog when a
 * cell is tapped. Data loads the first time the fragment is both visible and has a view, and again
 * each time vipLiveData emits. With privacy accepted, loading asks the view model for redeem info,
 * which returns through infoLiveData into a GiftAdapter; otherwise a local credit list from
 * WelcomeViewModel fills a CreditAdapter. Both handler classes write the fragment's redeemDialog
 * field, so statusLiveData can dismiss the open dialog before its toast.
 */
package com.altarel.cash.free.icash.ui.module.redeem

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import app.model2.GroupList
import app.model2.ItemCredit

import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseFragment
import com.altarel.cash.free.icash.ui.dialog.RedeemDialog
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel

import strings.StringDecoder
import app.util.logInfo

class RedeemFragment : BaseFragment<RedeemViewModel>() {

    private var itemAdapter: GiftAdapter? = null
    private var creditAdapter: CreditAdapter? = null
    private var redeemDialog: RedeemDialog? = null
    /**
     * Stays true until the first visible load, so setUserVisibleHint starts loadData at most once;
     * later reloads come only from vipLiveData.
     */
    private var loadPending = true

    override fun initData() {
        observe(viewModel.infoLiveData) {
            // A null groups list shows nothing and leaves the spinner visible.
            it.groups?.let { groups -> showItems(groups) }
        }
        observe(viewModel.statusLiveData) {
            redeemDialog?.dismiss()
            // Status 0 formats the wallet code from the welcome data into redeem_success, falling
            // back to redeem_default_time when any part of that chain is null; every other status
            // shows redeem_success_coins.
            if (it == 0) {
                val text = WelcomeViewModel.getWelcomeData()?.details?.wallet?.code
                        ?: getString(R.string.redeem_default_time)
                val message: String = getString(R.string.redeem_success, text)
                Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
            } else {
                val str = getString(R.string.redeem_success_coins)
                Toast.makeText(requireActivity(), str, Toast.LENGTH_SHORT).show()
            }
        }
        observe(viewModel.vipLiveData) {
            loadData()
        }
        // shown before its view was made: load now
        if (userVisibleHint) setUserVisibleHint(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.redeem_fragment, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        logInfo(StringDecoder.decode(byteArrayOf(), ""),
                StringDecoder.decode(byteArrayOf(), "") + isVisibleToUser)
        // A hint that arrives before onCreateView fails the view check and leaves loadPending
        // true, so the repeat call from initData can still load.
        if (isVisibleToUser && loadPending && view != null) {
            loadPending = false
            loadData()
        }
    }

    private fun loadData() {
        requireView().findViewById<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE
        when {
            // If requestRedeemInfo returns false, the spinner is hidden at once; otherwise it
            // stays until showItems runs.
            CashApp.isPrivacyAccepted -> if (!viewModel.requestRedeemInfo()) requireView().findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
            else -> showProviders(WelcomeViewModel.getItemList())
        }

    }

    private fun showItems(groups: List<GroupList.ProviderGroup>) {
        requireView().findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
        // activity!! needs an attached activity, while showProviders uses activity?.let and sets a
        // null adapter when detached.
        itemAdapter = GiftAdapter(activity!!, groups).apply { this.onGiftClick = ItemRedeemHandler(this, this@RedeemFragment) }
        // Each call replaces both layout manager and adapter, so a reload rebuilds the list
        // instead of adding to it.
        requireView().findViewById<RecyclerView>(R.id.redeemListRv).layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.redeemListRv).adapter = itemAdapter
    }

    private fun showProviders(list: List<ItemCredit>) {
        requireView().findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
        creditAdapter = activity?.let {
            CreditAdapter(it, list).apply {
                onItemClick = ProviderRedeemHandler(this, this@RedeemFragment, list)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.redeemListRv).layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.redeemListRv).adapter = creditAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds a dialog listing the tapped group's items; its callback receives (id, token, mail)
     * and passes them to sendCreditRequest as (token, id, mail).
     */
    private class ItemRedeemHandler(private val itemAdapter: GiftAdapter, private val fragment: RedeemFragment) : (GroupList.ProviderGroup) -> Unit {
        override fun invoke(it: GroupList.ProviderGroup) {
            fragment.redeemDialog = RedeemDialog().also { dialog ->
                dialog.setItems(it.items)
                dialog.provider = it.provider
                dialog.setCallback { id, token, mail ->
                    fragment.viewModel.sendCreditRequest(token, id, mail)
                }
            }
            fragment.redeemDialog?.showDialog(itemAdapter.context)
        }
    }

    /**
     * The dialog shows the provider and the item's credit; its callback ignores the id and mail
     * and sends a token request with the tapped item's name.
     */
    private class ProviderRedeemHandler(private val creditAdapter: CreditAdapter, private val fragment: RedeemFragment, private val list: List<ItemCredit>) : (String?, ItemCredit) -> Unit {
        override fun invoke(provider: String?, it: ItemCredit) {
            fragment.redeemDialog = RedeemDialog().also { dialog ->
                dialog.provider = provider
                dialog.credit = it.credit
                dialog.setCallback { _, token, _ ->
                    fragment.viewModel.sendTokenRequest(it.name)
                }
            }
            fragment.redeemDialog?.showDialog(creditAdapter.context)
        }
    }

}
