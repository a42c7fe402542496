/*
 * Fragment base that delays its first data load until the fragment is both set up and visible, as
 * a page in a ViewPager. onActivityCreated creates the view model, builds the view, registers with
 * EventBus, sizes the status-bar spacer, sets listeners and data, then marks the fragment
 * prepared. dispatchVisibility is reached from there or from setUserVisibleHint. It calls lazyLoad
 * once per instance and onVisibilityUpdated on every dispatch. The class also offers LiveData
 * observing with a null branch and a view cache that is cleared with the view.
 */
package com.altarel.cash.free.icash.ui.base

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.altarel.cash.free.icash.R
import app.invite.Notice
import strings.StringDecoder
import app.util.ResourceDimens
import app.util.logInfo
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 懒加载机制，View依赖与ViewPager
 */
abstract class BaseLazyFragment<T : BaseViewModel> : Fragment() {

    /**
     * Reads the class from the first generic argument of the direct superclass. A subclass must
     * therefore extend this class directly with a concrete type, or the casts fail. The model is
     * scoped to this fragment.
     */
    val viewModel: T by lazy {
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        (type as Class<T>).let {
            ViewModelProviders.of(this).get(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This first access creates the view model, so it exists before initView and the listeners
        // use it.
        viewModel.onCreate()
        // 初始化视图
        initView()
        // 初始化相关动作
        if (EventBus.getDefault().isRegistered(this).not()) EventBus.getDefault().register(this)
        adjustStatusBar()
        initListeners()
        initData()
        // 准备就绪
        isPrepared = true
        // If the page is already visible when it becomes ready, dispatch now; otherwise a later
        // setUserVisibleHint does it.
        if (userVisibleHint) dispatchVisibility()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        logInfo(StringDecoder.decode(byteArrayOf(), ""),
                javaClass.simpleName + StringDecoder.decode(byteArrayOf(), "") + isVisibleToUser)
        // A visible hint that arrives before preparation is not lost, because onActivityCreated
        // checks userVisibleHint again.
        if (isVisibleToUser && isPrepared) dispatchVisibility()
    }

    // 分发懒加载调用
    private fun dispatchVisibility() {
        // dataLoaded is never reset here, so lazyLoad runs once per fragment instance while
        // onVisibilityUpdated runs on each dispatch.
        if (userVisibleHint && isPrepared && !dataLoaded) {
            lazyLoad()
            dataLoaded = true
        }
        onVisibilityUpdated()
    }

    private fun adjustStatusBar() {
        val statusView = view?.findViewById<View>(R.id.statusView)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusView?.visibility = View.GONE
        } else {
            // The statusView's params must be LinearLayout.LayoutParams, or this cast throws.
            // Without an activity the height becomes 0.
            val layoutParams = statusView?.layoutParams as LinearLayout.LayoutParams?
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = activity?.let { ResourceDimens.getResourceDimensionPixelSize(it) }
                    ?: 0
            statusView?.layoutParams = layoutParams
        }
    }

    open fun initData() {

    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * 视图可见更新回调
     */
    abstract fun onVisibilityUpdated()

    /**
     * 懒加载
     */
    abstract fun lazyLoad()

    /**
     * 初始化视图函数
     */
    abstract fun initView()

    /**
     * 初始化监听
     */
    open fun initListeners() {

    }

    abstract fun getLayoutId(): Int

    /**
     * VIEW 是否初始化
     */
    private var isPrepared = false

    /**
     * 是否已经加载过数据
     */
    private var dataLoaded = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops views from the destroyed hierarchy from being returned after
        // the view is rebuilt.
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun errorInfoTips(info: Notice) {

    }

    /**
     * The observer is tied to this fragment's lifecycle. Null values go to callback, if given, and
     * all other values go to block.
     */
    fun <T> observe(source: LiveData<T>, block: (T) -> Unit, callback: (() -> Unit)? = null) {
        source.observe(this, Observer<T> {
            if (it == null) {
                callback?.invoke()
            } else {
                block(it)
            }
        })
    }

    /**
     * View Finder
     */
    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            // Without a root view it returns null and caches nothing.
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
