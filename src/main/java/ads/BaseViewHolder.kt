package ads

import android.view.View
import android.view.ViewGroup

/** Holds the views a banner is bound into; made by the adapter factory for each shown ad. */
open class BaseViewHolder(val loader: BannerLoader, val view: View, useNativeAd: Boolean) {
    var adViewShowed = false
    var adClicked = false

    open fun findViews() {}

    /** Called by the adapter once it has bound its ad into these views. */
    open fun onBindFinished() {
        if (adViewShowed) loader.onShown()
    }

    open fun recycle() {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
