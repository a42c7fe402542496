/*
 * Offers a reward ad in a small dialog. Close only dismisses. Collect dismisses first and then, if
 * hostActivity is present, creates a RewardAdLauncher for it and calls showAd(). Both buttons use
 * dismissAllowingStateLoss. Views are looked up through a per-id cache that onDestroyView clears.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import ads.tapjoy.RewardAdLauncher
import java.util.HashMap

class FyberAdDialog : IBaseDialog() {

    private var viewCache: HashMap<Int, View?>? = null
    private var TAG = StringDecoder.decode(byteArrayOf(), "")

    private val closeButton by lazy {
        rootView?.findViewById<View>(R.id.closeIv)
    }

    private val collectButton by lazy {
        rootView?.findViewById<View>(R.id.collectView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        closeButton?.setOnClickListener { dismissAllowingStateLoss() }

        collectButton?.setOnClickListener {
            // The dialog closes before the ad starts. With no host activity, the user sees the
            // dialog close and no ad.
            dismissAllowingStateLoss()

            val activity = hostActivity

            if (activity != null) {

                RewardAdLauncher(activity).showAd()
            }
        }
    }

    override fun getLayoutId() = R.layout.fyber_ad_dialog

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Misses are filled from getView(). A missing fragment view returns null and caches nothing.
     */
    override fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }

        var view = viewCache?.get(id)
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache?.put(id, view)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
