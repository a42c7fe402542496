/*
 * Shows an offer popup built from either a FeedItem (taskOffer) or a Banner (offerInfo), both of
 * which must be assigned before onActivityCreated runs. The views are found lazily in rootView,
 * filled from whichever source is set, and given click handlers. The collect button opens a link
 * and closes the dialog. The support text hands control to the caller through dismissAction.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.model2.Banner
import com.makeramen.roundedimageview.RoundedImageView
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.CollectButtonView
import app.model.FeedItem
import strings.StringDecoder
import app.util.AppHelper
import app.util.ImageLoader

class OfferTaskDialog : IBaseDialog() {

    /**
     * Each lazy lookup keeps whatever it finds on first access, so these views must not be touched
     * before rootView exists.
     */
    private val closeView by lazy { rootView?.findViewById<View?>(R.id.closeIv) }
    private val coverView by lazy { rootView?.findViewById<RoundedImageView?>(R.id.offerCoverIv) }
    private val titleView by lazy { rootView?.findViewById<TextView?>(R.id.offerTitleTv) }
    private val topTitleView by lazy { rootView?.findViewById<TextView?>(R.id.topTitleTv) }
    private val subTitleView by lazy { rootView?.findViewById<TextView?>(R.id.offerSubTitleTv) }
    private val collectView by lazy { rootView?.findViewById<CollectButtonView?>(R.id.collectView) }
    private val supportView by lazy { rootView?.findViewById<TextView?>(R.id.supportTv) }

    override fun getLayoutId() = R.layout.offer_task_dialog

    var taskOffer: FeedItem? = null
    private var topTitle: String? = null
    var offerInfo: Banner? = null
    private var TAG: String = StringDecoder.decode(byteArrayOf(), "")

    fun setTopTitle(topTitle: String?) {
        this.topTitle = topTitle
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If both sources are set, the offerInfo block below runs second, so its texts and image
        // replace these.
        taskOffer?.let {
            // Writes the coin amount (views) into the collect button's inner titleTv through the
            // earn_coins_num format string.
            val bindTitle: (TextView?) -> Unit = { title ->
                title?.text = getString(R.string.earn_coins_num, it.views)
            }
            collectView?.findViewById<TextView>(R.id.titleTv)?.let(bindTitle)
            topTitleView?.text = topTitle
            titleView?.text = it.title
            subTitleView?.text = it.subtitle
            // context!! throws if the dialog has no context at this point.
            coverView?.let { imageView -> ImageLoader.loadImageFromUrl(context!!, it.media.url, imageView)}
        }
        offerInfo?.let {
            val bindTitle: (TextView?) -> Unit = { title ->
                title?.text = getString(R.string.earn_coins_num, it.priority)
            }
            collectView?.findViewById<TextView>(R.id.titleTv)?.let(bindTitle)
            topTitleView?.text = topTitle
            titleView?.text = it.title
            subTitleView?.text = it.content
            coverView?.let { imageView -> ImageLoader.loadImageFromUrl(context!!, it.icon, imageView) }
        }

        closeView?.setOnClickListener { dismissAllowingStateLoss() }
        // Opens the offer link, else the banner URL, else the banner's store listing
        collectView?.setOnClickListener {
            val offer = taskOffer
            val info = offerInfo
            // On click, taskOffer wins over offerInfo, the reverse of the binding order above.
            if (offer != null) {
                AppHelper.openInBrowser(context, offer.link)
            } else if (info != null){
                // A null or empty url sends the banner's subtitle to openPackageLinkWithSuffix
                // instead.
                if (info.url.isNullOrEmpty()) {
                    AppHelper.openPackageLinkWithSuffix(hostActivity, info.subtitle)
                } else {
                    AppHelper.openInBrowser(hostActivity, info.url)
                }
            }
            // Runs even when neither source is set, so the button then only closes the dialog.
            dismissAllowingStateLoss()
        }
        // Does not dismiss by itself and does nothing while dismissAction is null.
        supportView?.setOnClickListener { dismissAction?.invoke() }
    }

    var dismissAction: (() -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
