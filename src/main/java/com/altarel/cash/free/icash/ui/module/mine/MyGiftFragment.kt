/*
 * Shows the user's gift payouts in the shared history layout, using the lazy base fragment and
 * MyInfoModel. It follows the same request-and-spinner steps as the balance page, but reads
 * giftsLiveData and uses GiftAdapter. On each visibility update it shows a spinner and asks for
 * the gifts. renderList copies the result into the list the adapter holds. Columns that belong to
 * the balance history are hidden.
 */
package com.altarel.cash.free.icash.ui.module.mine

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseLazyFragment
import kotlinx.android.synthetic.main.credit_history_activity.*
import app.model2.Payout

class MyGiftFragment : BaseLazyFragment<MyInfoModel>() {

    private var adapter: GiftAdapter? = null
    private val items = ArrayList<Payout>()

    public override fun getLayoutId(): Int {
        return R.layout.credit_history_activity
    }

    override fun onVisibilityUpdated() {
        showLoading()
        // A false result means no answer will come, so the spinner is hidden at once instead of
        // waiting for renderList.
        if (!viewModel.requestGifts()) hideLoading()
    }

    public override fun initView() {
        observe(viewModel.giftsLiveData, { renderList(it) })
    }

    public override fun initListeners() {
        super.initListeners()
        // These three views belong to the balance history columns of the shared layout, so they
        // are hidden on this page.
        titleTv.visibility = View.GONE
        amountTv.visibility = View.GONE
        valueTv.visibility = View.GONE
    }



    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    private fun renderList(list: List<Payout>) {
        hideLoading()
        // GiftAdapter keeps a reference to this list, so it is refilled in place and then the
        // adapter is notified.
        items.clear()
        items.addAll(list)
        // The layout manager and adapter are set up on the first result only; context!! needs the
        // fragment to be attached.
        if (adapter == null) {
            historyRsv.layoutManager = LinearLayoutManager(context)
            adapter = GiftAdapter(context!!, items)
            historyRsv.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
        // For example, an empty result shows the empty-gifts text, and three payouts hide that
        // text and scroll to row 0.
        if (list.isEmpty()) {
            emptyTv.text = getString(R.string.empty_gifts)
            emptyTv.visibility = View.VISIBLE
        } else {
            historyRsv.scrollToPosition(0)
            emptyTv.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun lazyLoad() {
    }
}
