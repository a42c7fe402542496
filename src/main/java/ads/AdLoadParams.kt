package ads

import android.view.View

/** A banner request, built by [BannerLoader.request] and started by [into]. */
class AdLoadParams internal constructor(private val loader: BannerLoader, val placement: String, val useNativeAd: Boolean) {
    internal var animated = false
    internal var preload = false
    internal var autoRefresh = false
    internal var autoShow = true
    internal var closeable = false
    internal var fullScreen = false
    internal var viewId = View.NO_ID

    fun setAnimated(animated: Boolean) = apply { this.animated = animated }

    /** Loads at once, before the container is attached to a window. */
    fun setPreload(preload: Boolean) = apply { this.preload = preload }

    fun setAutoRefresh(autoRefresh: Boolean) = apply { this.autoRefresh = autoRefresh }

    fun setAutoShow(autoShow: Boolean) = apply { this.autoShow = autoShow }

    fun setCloseable(closeable: Boolean) = apply { this.closeable = closeable }

    fun setAutoPlay(autoPlay: Boolean) = this

    fun setMuted(muted: Boolean) = this

    fun setFullScreen(fullScreen: Boolean) = apply { this.fullScreen = fullScreen }

    /** The container is the view with this id inside the view given to [into]. */
    fun setViewId(viewId: Int) = apply { this.viewId = viewId }

    fun into(view: View?) = loader.load(this, view)
}
