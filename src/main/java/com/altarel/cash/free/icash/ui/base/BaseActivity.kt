/*
 * Base class for the app's activities, running a fixed setup sequence in onCreate and wiring
 * shared behaviour around it. Before any layout is inflated it rescales the display density so the
 * screen is 360 dp wide, and the getResources override keeps that density and a font scale of 1 in
 * force. The ViewModel type is read from the subclass's generic argument. EventBus registration
 * spans onCreate to onDestroy, and Notice events open an offline dialog only while the activity is
 * resumed. Loading and offline dialogs are each kept to one instance by dismissing the previous
 * one first.
 */
package com.altarel.cash.free.icash.ui.base

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModelProviders
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.invite.Notice
import app.util.ResourceDimens
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.dialog.BaseDialog
import com.altarel.cash.free.icash.ui.dialog.LoadingDialog
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeActivity
import com.umeng.analytics.MobclickAgent
import strings.StringDecoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** 所有页面的BaseActivity. */
abstract class BaseActivity<T : BaseViewModel> : AppCompatActivity() {

  /**
   * Reads T from the direct superclass's type argument, so a concrete activity must extend
   * BaseActivity<X> itself; a deeper subclass gets a non-parameterized superclass and the cast
   * throws.
   */
  val viewModel: T by lazy {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    ViewModelProviders.of(this).get(type as Class<T>)
  }

  var loadingDialog: LoadingDialog? = null
    private set
  private var isResumed = false
  private var offlineDialog: BaseDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before setContentView so inflated views already use the adjusted density.
    adjustDensity(this, CashApp.instance)
    initData()
    EventBus.getDefault().register(this)//注册EventBus
    setContentView(getLayoutId())
    // First access to viewModel creates it here, after the layout is set and before the init hooks
    // that may use it.
    viewModel.onCreate()
    adjustStatusView()
    initView()
    initListeners()
    afterInitView()
    afterInitData()
  }

  private fun adjustStatusView() {
    // With no statusView in the layout every step below is skipped; if it exists, its parent must
    // be a LinearLayout or the cast throws.
    val statusView = findViewById<View>(R.id.statusView)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      statusView?.visibility = View.GONE
    } else {
      // adjust statusBar height
      val lp = statusView?.layoutParams as LinearLayout.LayoutParams?
      lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
      // Sizes the placeholder from ResourceDimens so content sits below the status bar.
      lp?.height =
          ResourceDimens.getResourceDimensionPixelSize(this)
      statusView?.layoutParams = lp
    }
  }

  abstract fun getLayoutId(): Int

  /** 初始化数据 */
  open fun initData() {}

  /** 初始化View */
  open fun initView() {}

  /** 初始化事件 */
  open fun initListeners() {}

  /** 初始化完成后再做的事 */
  open fun afterInitView() {}

  /** 初始化数据后的操作 */
  open fun afterInitData() {}

  /**
   * Bound to this activity's lifecycle; null values are dropped because no onNull handler is
   * given.
   */
  fun <T> observe(liveData: LiveData<T>, callback: (T) -> Unit) {
    liveData.observe(this, ActivityLiveDataObserver<T>(null, callback))
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with the registration in onCreate.
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun netWorkError(netError: Notice) {
    netError.let {
      // Both branches pass the notice's message on, and showOfflineDialog decides whether anything
      // is shown.
      if (netError.message != StringDecoder.decode(byteArrayOf(), "") && this !is WelcomeActivity) {
        showOfflineDialog(netError.message)
      } else {
        showOfflineDialog(it.message)
      }
    }
  }

  protected open fun showOfflineDialog(msg: String) {
    if (isDestroyed) return
    // Notices that arrive while paused are dropped, not queued.
    if (isResumed) {
      // Dismisses any earlier offline dialog so at most one is on screen.
      offlineDialog?.dismissAllowingStateLoss()
      val dialog = BaseDialog()
      dialog.title = getString(R.string.offline_tips)
      dialog.positiveText = getString(R.string.retry)
      dialog.negativeText = ""
      dialog.setDismissable(false)
      // Retry only closes the dialog; the empty negative text and setDismissable(false) leave that
      // as the one way out.
      dialog.positiveAction = { dialog.dismiss() }
      offlineDialog = dialog
      offlineDialog?.showDialog(this)
    }
  }

  fun showLoading(cancelable: Boolean) {
    // Dismisses the current dialog before the field is replaced, so the old one is not left
    // showing.
    hideLoading()
    loadingDialog = LoadingDialog().apply { setCancelableFlag(cancelable) }
    loadingDialog?.showDialog(this)
  }

  fun hideLoading() {
    // The field keeps the dismissed dialog; showLoading replaces it next time.
    loadingDialog?.dismissAllowingStateLoss()
  }

  override fun onResume() {
    super.onResume()
    // Read by showOfflineDialog and cleared again in onPause.
    isResumed = true
    MobclickAgent.onResume(this)
    // The tracker is started here and stopped in onPause, so it runs only while the activity is in
    // the foreground.
    if (CashApp.isTrackerEnabled) {
      CashApp.getTracker()
          .start()
    }
  }

  override fun onPause() {
    super.onPause()
    isResumed = false
    MobclickAgent.onPause(this)
    if (CashApp.isTrackerEnabled) {
      CashApp.getTracker()
          .stop()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    if (newConfig.fontScale != 1f) { //fontScale != 1
      // Reading resources runs the getResources override below, which resets fontScale before
      // super handles the change.
      resources
    }
    super.onConfigurationChanged(newConfig)
  }

  override fun getResources(): Resources {
    val resources = super.getResources()
    // Replaces the configuration with defaults, whose fontScale is 1, so text ignores the system
    // font size.
    if (resources.configuration.fontScale != 1f) {//非默认值
      val newConfig = Configuration()
      newConfig.setToDefaults()//设置默认
      resources.updateConfiguration(newConfig, resources.displayMetrics)
    }
    // Density stays 0 until adjustDensity runs; after that the scaled value is written back on
    // every call.
    if (density != 0f) {
      val displayMetrics = resources.displayMetrics
      displayMetrics?.density = density
    }
    return resources
  }

  /**
   * Zero means adjustDensity has not run yet.
   */
  private var density = 0f
  private fun adjustDensity(
    activity: Activity,
    application: Application
  ) { // scale density so that the screen width is 360dp
    val appDisplayMetrics = application.resources.displayMetrics
    // For example, widthPixels 1080 gives density 3.0 and densityDpi 480.
    val targetDensity: Float = appDisplayMetrics.widthPixels / 360F
    val targetDensityDpi = (160 * targetDensity).toInt()

    // Keeps the user's font ratio: with density 2.0 and scaledDensity 2.2, the new value is 3.0 ×
    // 1.1 = 3.3.
    val targetScaleDensity = targetDensity * (appDisplayMetrics.scaledDensity / appDisplayMetrics.density)

    appDisplayMetrics.apply {
      density = targetDensity
      scaledDensity = targetScaleDensity
      densityDpi = targetDensityDpi
    }

    // The activity's metrics are set as well as the application's, since views inflated here read
    // the activity's.
    val activityDisplayMetrics = activity.resources.displayMetrics
    activityDisplayMetrics.apply {
      density = targetDensity
      scaledDensity = targetScaleDensity
      densityDpi = targetDensityDpi
    }

    density = targetDensity
  }

}
