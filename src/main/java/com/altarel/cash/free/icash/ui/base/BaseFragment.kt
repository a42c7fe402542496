/*
 * Base class for the app's fragments, with a fixed setup in onActivityCreated. It creates the
 * fragment-scoped ViewModel, runs initData, registers with EventBus, sizes the statusView
 * placeholder, and then calls initViews. The ViewModel type comes from the subclass's generic
 * argument, as in BaseActivity. Registration is guarded, because onActivityCreated may run again
 * for the same instance. Unregistration happens only in onDestroy.
 */
package com.altarel.cash.free.icash.ui.base

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.invite.Notice
import app.util.ResourceDimens
import com.altarel.cash.free.icash.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** 所有页面的BaseFragment. */
abstract class BaseFragment<T : BaseViewModel> : Fragment() {

  /**
   * Scoped to this fragment, not the host activity; the subclass must extend BaseFragment<X>
   * directly.
   */
  val viewModel: T by lazy {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    ViewModelProviders.of(this).get(type as Class<T>)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Unlike BaseActivity, the ViewModel's onCreate runs before initData.
    viewModel.onCreate()
    initData()
    // EventBus throws on a second registration of the same subscriber, hence the check.
    if (EventBus.getDefault().isRegistered(this).not()) EventBus.getDefault().register(this)//注册EventBus
    adjustStatusView()
    initViews()
  }

  open fun initViews() {}

  private fun adjustStatusView() {
    val statusView = view?.findViewById<View>(R.id.statusView)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      statusView?.visibility = View.GONE
    } else {
      // adjust statusBar height
      val lp = statusView?.layoutParams as LinearLayout.LayoutParams?
      lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
      // Falls back to height 0 when the fragment is detached.
      lp?.height =
          activity?.let {
            ResourceDimens.getResourceDimensionPixelSize(it)
          } ?: 0
      statusView?.layoutParams = lp
    }
  }

  /** 初始化数据 */
  abstract fun initData()

  /** Support library 27.0.2 has no requireActivity()/requireView() (they came in 27.1). */
  fun requireActivity(): FragmentActivity = activity!!

  /**
   * Throws a NullPointerException when called before onCreateView or after onDestroyView.
   */
  fun requireView(): View = view!!

  fun <T> observe(liveData: LiveData<T>, callback: (T) -> Unit) {
    liveData.observe(this, FragmentLiveDataObserver<T>(null, callback))
  }

  override fun onDestroy() {
    super.onDestroy()
    // Kept in onDestroy, so the subscription outlives view recreation.
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun errorInfoTips(notice: Notice) {

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
