/*
 * Drives one banner request at a time: load resolves the container and, once it is attached or
 * preloading, start walks the configured type codes. For each code it asks the factory for an
 * adapter, moving to the next code whenever creation returns null or the adapter reports failure.
 * A loaded ad is shown by inflating the holder layout into the container and binding the ad, and
 * adapters report back through onLoaded, onFailed, onClicked and onShown. The companion holds the
 * codes, factory and listeners shared by all loaders, plus the loader that last started each
 * placement.
 */
package ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.altarel.cash.free.icash.R

/**
 * Loads the banner of a request through the network adapters, trying the type codes given to [init]
 * in order until one loads, and shows it in the request's container.
 */
class BannerLoader {
    private var listener: BannerListener? = null
    private var params: AdLoadParams? = null
    private var container: ViewGroup? = null
    private var adapter: BaseAdAdapter<*>? = null
    private var holder: BaseViewHolder? = null
    private var typeIndex = 0
    /**
     * Reloads the current request into the same container; it is posted after a show when
     * autoRefresh is set and removed by unbind.
     */
    private val refresh = Runnable { params?.let { load(it, container) } }

    fun setListener(listener: BannerListener) {
        this.listener = listener
    }

    /** Sets the listener and loads the current request, or one for no particular placement. */
    fun load(listener: BannerListener) {
        setListener(listener)
        load(params ?: request("", false), container)
    }

    fun request(placement: String, useNativeAd: Boolean) = AdLoadParams(this, placement, useNativeAd)

    internal fun load(params: AdLoadParams, view: View?) {
        // Drops the previous adapter and holder first, so callbacks from the old adapter no longer
        // match adapter and are ignored.
        recycle()
        this.params = params
        // The container is the child with viewId if one is found, else the given view itself; a
        // target that is not a ViewGroup leaves container null, and show then does nothing.
        val target = (if (params.viewId != View.NO_ID) view?.findViewById<View>(params.viewId) else null) ?: view
        container = target as? ViewGroup
        if (params.preload || target == null || target.isAttachedToWindow) {
            start(params)
            return
        }
        target.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                // The listener removes itself, so it runs once, and the identity check skips the
                // start if another load replaced this request before the view was attached.
                if (this@BannerLoader.params === params) start(params)
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    private fun start(params: AdLoadParams) {
        // Recorded so that release can recycle the loader that last started this placement.
        active[params.placement] = this
        each { onAdRequested(container, null) }
        typeIndex = 0
        next(params)
    }

    private fun next(params: AdLoadParams) {
        val context = container?.context ?: appContext
        while (context != null && typeIndex < typeCodes.size) {
            // typeIndex advances before creation, so a null adapter just moves on: for codes [3,
            // 5] with no adapter for 3, the loop tries 5 and leaves typeIndex at 2.
            val ad = factory?.createAd(context, typeCodes[typeIndex++], params.placement, params.useNativeAd) ?: continue
            adapter = ad
            ad.setLoader(this)
            ad.loadBanner(params)
            return
        }
        each { failed(null, null, null) }
    }

    fun onLoaded(ad: BaseAdAdapter<*>) {
        // Callbacks from an adapter that was replaced or recycled are dropped.
        if (ad !== adapter) return
        each { onAdLoaded(container, ad); onLoaded(container, ad); onBannerLoaded(container, ad) }
        if (params?.autoShow == true) show(ad)
    }

    fun onFailed(ad: BaseAdAdapter<*>, code: Int, message: String?) {
        if (ad !== adapter) return
        ad.recycle()
        adapter = null
        val params = params ?: return
        // Moves to the next code while any remain. With codes [3, 5], a failure of 3 leaves
        // typeIndex at 1, so 5 is tried; a failure of 5 leaves it at 2 and reports that adapter's
        // code.
        if (typeIndex < typeCodes.size) next(params) else each { failed(ad, code, message) }
    }

    fun onClicked(view: View?) {
        val ad = adapter
        each { onAdClicked(view, ad); onClicked(view, ad); onBannerClicked(view, ad) }
    }

    fun onShown() {
        val ad = adapter
        val view = container
        each {
            onAdImpression(view, ad); onImpression(view, ad); onAdShown(view, ad); onBannerShown(view, ad)
            onAdExposed(view, ad); onAdOpened(view, ad); onAdExpanded(view, ad)
        }
    }

    private fun show(ad: BaseAdAdapter<*>) {
        val params = params ?: return
        val box = container ?: return
        val factory = factory ?: return
        unbind()
        // Inflated against the container without attaching, so it has layout params that
        // fullScreen can change before addView.
        val view = LayoutInflater.from(box.context).inflate(R.layout.banner_ad_holder, box, false)
        if (params.fullScreen) view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        box.removeAllViews()
        box.addView(view)
        if (params.closeable) {
            view.findViewById<View>(R.id.ad_close_view)?.apply {
                visibility = View.VISIBLE
                setOnClickListener { close() }
            }
        }
        if (params.animated) {
            view.alpha = 0f
            view.animate().alpha(1f)
        }
        val holder = factory.createViewHolder(this, view, params.useNativeAd)
        this.holder = holder
        holder.findViews()
        ad.onBind(holder)
        // Schedules refresh on the container after REFRESH_MILLIS, one minute.
        if (params.autoRefresh) box.postDelayed(refresh, REFRESH_MILLIS)
    }

    private fun close() {
        // Captured before recycle clears adapter, so the close listeners still get the ad and the
        // view.
        val ad = adapter
        val view = container
        recycle()
        each { onAdClosed(view, ad); onClosed(view, ad); onBannerClosed(view, ad); onAdCollapsed(view, ad) }
    }

    private fun unbind() {
        container?.removeCallbacks(refresh)
        holder?.let {
            // The adapter lets go of the holder before the holder removes its view from the
            // parent.
            adapter?.onUnbind(it)
            it.recycle()
        }
        holder = null
    }

    fun recycle() {
        unbind()
        adapter?.recycle()
        adapter = null
        // Clears the placement only if this loader still owns it, so recycling an older loader
        // keeps a newer one releasable.
        params?.let { if (active[it.placement] === this) active.remove(it.placement) }
    }

    private fun BannerListener.failed(ad: BaseAdAdapter<*>?, error: Any?, message: String?) {
        val view = container
        onAdFailed(view, ad, error, message); onFailed(view, ad, error, message)
        onBannerFailed(view, ad, error, message); onAdFailedToLoad(view, ad, error, message)
    }

    private fun each(event: BannerListener.() -> Unit) {
        globalListener?.event()
        listener?.event()
        // The placement's registered listener is skipped when it is this loader's own listener, so
        // that listener is not called twice.
        params?.let { listeners[it.placement] }?.takeIf { it !== listener }?.event()
    }

    companion object {
        private const val REFRESH_MILLIS = 60_000L
        private var appContext: Context? = null
        private var typeCodes = intArrayOf()
        private var factory: AdAdapterFactory? = null
        private var globalListener: BannerListener? = null
        private val listeners = HashMap<String, BannerListener>()
        private val active = HashMap<String, BannerLoader>()

        /** Banners are loaded through the adapters of [typeCodes], in that order. */
        fun init(context: Context, sizeCodes: IntArray, typeCodes: IntArray) {
            // The application context is kept for next to use when the request has no container.
            appContext = context.applicationContext
            this.typeCodes = typeCodes
        }

        fun setAdapterFactory(factory: AdAdapterFactory) {
            this.factory = factory
        }

        /** The listener that sees the events of every banner. */
        fun setListener(listener: BannerListener) {
            globalListener = listener
        }

        /** Drops the banner last loaded for the placement. */
        fun release(placement: String) {
            active[placement]?.recycle()
        }

        /** Adds a listener for the events of the placement's banners. */
        fun register(placement: String, listener: BannerListener) {
            // One listener per placement: registering again replaces the previous one.
            listeners[placement] = listener
        }
    }
}
