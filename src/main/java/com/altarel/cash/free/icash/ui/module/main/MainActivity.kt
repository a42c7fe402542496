/*
 * MainActivity is the app's main screen. It holds a four-page ViewPager that stays in step with a
 * bottom navigation bar and a left drawer of settings switches. It observes view-model LiveData
 * and shows a CollectDialog with the credited coins whenever a config, asset or status result
 * arrives. While starting up it launches ads and posts the Firebase instance token when it differs
 * from the stored session token. On resume it opens the socket connection and requests tags only
 * while MainViewModel.coinMap is empty, and activity results with request codes 1001 and 1009 lead
 * to an ad or a page switch.
 */
package com.altarel.cash.free.icash.ui.module.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseActivity
import com.altarel.cash.free.icash.ui.dialog.CollectDialog
import com.altarel.cash.free.icash.ui.dialog.DailyCheckInDialog
import com.altarel.cash.free.icash.ui.dialog.ExitDialog
import com.altarel.cash.free.icash.ui.dialog.RatingStarDialog
import com.altarel.cash.free.icash.ui.module.NativeAdActivity
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeActivity
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel
import com.altarel.cash.free.icash.ui.view.CoinCountView
import com.altarel.cash.free.icash.ui.view.FyberFloatView
import ads.interstitial.AdConfig
import ads2.AdsBootstrap
import app.card.AppState
import app.model.request.UserProfile
import app.util.AppHelper
import app.util.syncIfLoggedIn
import app.util.BottomNavigationHelper
import app.util.EventTracker
import app.util.logDebug
import app.util.logInfo
import sdk.RewardedInterstitialSdk
import strings.StringDecoder
import navigation.ActivityLauncher
import mediation.MediationManager
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.dip
import unnamed.WebSocketRouter

class MainActivity : BaseActivity<MainViewModel>() {

    companion object {
        val TAG = StringDecoder.decode(byteArrayOf(), "")
    }

    private var coinCountView: CoinCountView? = null

    /**
     * Created in initListeners and hidden at first. It is shown only while page 1 is current,
     * whether reached by a swipe, the nav_fyber tab or request code 1009.
     */
    private var floatingAdView: FyberFloatView? = null

    /**
     * Kept so the statusLiveData observer can dismiss the check-in dialog once its result arrives.
     * It stays null when the welcome data has no summary.
     */
    private var dailyCheckInDialog: DailyCheckInDialog? = null

    /**
     * Exposes mainViewPager to other code as read-only. It is null until initViewPager runs.
     */
    var viewPager: ViewPager? = null
        private set

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The config, asset and status observers each show a new CollectDialog for the emitted credit,
     * and the welcome observer only refreshes the coin counter.
     */
    override fun initData() {
        observe(viewModel.configLiveData, {
            val collectDialog = CollectDialog()
            collectDialog.coin = it.credit
            collectDialog.showDialog(this)
        })

        observe(viewModel.welcomeLiveData, {
            refreshCoinCountView()
        })

        observe(viewModel.assetLiveData, {
            val collectDialog = CollectDialog()
            collectDialog.coin = it.credit
            collectDialog.showDialog(this)
        })

        observe(viewModel.statusLiveData, {
            // The check-in day count is stored globally before the reward dialog appears.
            AppState.days = it.days
            val collectDialog = CollectDialog()
            collectDialog.coin = it.credit
            collectDialog.showDialog(this)
            // Allowing state loss lets the dismiss go through even if the activity's state has
            // already been saved.
            dailyCheckInDialog?.dismissAllowingStateLoss()
        })
    }

    private fun refreshCoinCountView() {
        coinCountView?.refreshCountDown()
    }

    /**
     * The pager is built before the navigation listener is attached. floatingAdView is created
     * afterwards, so any earlier page event meets a null view and its safe call does nothing.
     */
    override fun initListeners() {
        super.initListeners()
        AdConfig.showInterstitial(this)
        AdsBootstrap.start(this)
        setupTranslucentStatusBar()
        initViewPager()
        setupDrawerMenu()
        setupBottomNavigation()
        floatingAdView = FyberFloatView(this)
        floatingAdView?.visibility = View.GONE
        // The check-in dialog opens only when the welcome data exists and has a non-null summary.
        val summary = WelcomeViewModel.getWelcomeData()?.summary
        if (summary != null) {
            dailyCheckInDialog = DailyCheckInDialog()
            dailyCheckInDialog?.showDialog(this)
        }
    }

    private fun setupBottomNavigation() {
        val bnv = navigation
        // Reaches into the navigation view's internal children. Child 0 is the menu view, and item
        // 1 is the second tab, which maps to page 1.
        val bnvMenuView = bnv.getChildAt(0) as BottomNavigationMenuView
        val itemView = bnvMenuView.getChildAt(1) as BottomNavigationItemView
        // The badge is inflated with attachToRoot false, so it is added by hand below with
        // WRAP_CONTENT params pinned to the end, 4dp from the top and 8dp from the end.
        val badge = LayoutInflater.from(this).inflate(R.layout.ad_item, itemView, false)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.END
        layoutParams.topMargin = dip(4)
        layoutParams.marginEnd = dip(8)
        badge.layoutParams = layoutParams
        itemView.addView(badge)
        // Checks the first tab so it matches the pager's starting page 0.
        navigation.menu.getItem(0).isChecked = true
        // A null tint list keeps the icons' own colors instead of tinting them with the selection
        // color.
        navigation.itemIconTintList = null

        navigation.setOnNavigationItemSelectedListener(navigationListener)
    }

    /**
     * Cached data is uploaded first. The token lookup then runs asynchronously and is tied to this
     * activity as its listener scope, so a success after the activity is destroyed is not
     * delivered.
     */
    override fun afterInitView() {
        viewModel.uploadCachedData()
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(this) { instanceIdResult ->
                    val token = instanceIdResult.token
                    logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + token)
                    // The token is posted as the profile description only when it differs from
                    // CashApp.sessionToken; a null session token always differs from a received
                    // token.
                    if (!TextUtils.equals(CashApp.sessionToken, token)) {
                        val userProfile = UserProfile()
                        userProfile.description = token
                        viewModel.postRequest(userProfile)
                    }
                }
        // The launch extra defaults to 0. A value of 2 tries a mediation ad and tracks an event
        // only if show returned true, a value of 1 opens NativeAdActivity, and any other value
        // does nothing.
        when (intent.getIntExtra(WelcomeActivity.extraKey, 0)) {
            2 -> {
                if (MediationManager.show(StringDecoder.decode(byteArrayOf(), ""))) {
                    EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
                }
            }

            1 -> {
                ActivityLauncher.start(this, NativeAdActivity::class.java, emptyArray())
            }
        }
    }

    private fun initViewPager() {
        BottomNavigationHelper.disableShiftMode(navigation)
        mainViewPager.adapter = MainPagerAdapter(supportFragmentManager)
        // With the four positions used by navigationListener, a limit of 4 keeps every other page
        // alive while it is off screen.
        mainViewPager.offscreenPageLimit = 4
        mainViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Swipes check the matching tab by position, so pager position and menu index must
            // stay in the same order.
            override fun onPageSelected(position: Int) {
                val menuItem = navigation.menu.getItem(position)
                menuItem.isChecked = true
                floatingAdView?.visibility = if (position == 1) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        viewPager = mainViewPager
    }

    /**
     * Maps tab ids to pages 0 to 3 and sets the floating view's visibility. Returning true shows
     * the tap as selected, while an unknown id returns false and leaves the selection as it was.
     * Each tap first calls syncIfLoggedIn.
     */
    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener {
        syncIfLoggedIn()
        when (it.itemId) {
            R.id.nav_game -> {
                mainViewPager.currentItem = 0
                floatingAdView?.visibility = View.GONE
                true
            }
            R.id.nav_fyber -> {
                mainViewPager.currentItem = 1
                floatingAdView?.visibility = View.VISIBLE
                true
            }
            R.id.nav_redeem -> {
                mainViewPager.currentItem = 2
                floatingAdView?.visibility = View.GONE
                true
            }
            R.id.nav_mine -> {
                mainViewPager.currentItem = 3
                floatingAdView?.visibility = View.GONE
                true
            }
            else -> false
        }
    }

    /**
     * Each header switch writes its CashApp flag and saves it with AppHelper.saveBoolean. The
     * music switch also starts or stops playback at once.
     */
    private fun setupDrawerMenu() {
        val headerView = mainLeftMenu.getHeaderView(0)
        val bgMusicSwitch = headerView.findViewById<SwitchCompat>(R.id.bgMusicSwitch)
        val soundSwitch = headerView.findViewById<SwitchCompat>(R.id.soundSwitch)
        val notifySwitch = headerView.findViewById<SwitchCompat>(R.id.notifySwitch)

        bgMusicSwitch.setOnCheckedChangeListener { _, isChecked ->
            CashApp.isBgMusicOn = isChecked
            AppHelper.saveBoolean(this, StringDecoder.decode(byteArrayOf(), ""), isChecked)
            if (isChecked) CashApp.bgMusic.play() else CashApp.bgMusic.stop()
        }
        soundSwitch.setOnCheckedChangeListener { _, isChecked ->
            CashApp.isSoundOn = isChecked
            AppHelper.saveBoolean(this, StringDecoder.decode(byteArrayOf(), ""), isChecked)
        }
        notifySwitch.setOnCheckedChangeListener { _, isChecked ->
            CashApp.isNotifyOn = isChecked
            AppHelper.saveBoolean(this, StringDecoder.decode(byteArrayOf(), ""), isChecked)
        }

        headerView.findViewById<TextView>(R.id.rateUs).setOnClickListener {
            syncIfLoggedIn()
            drawerLayout.closeDrawers()
            val dialog = RatingStarDialog()
            dialog.showDialog(this)
        }
        // Refreshes the switches from the saved settings each time the drawer opens
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            // CompoundButton fires its change listener only when the checked state actually
            // changes. So a matching flag causes no write, while a differing one re-saves the
            // value and, for music, toggles playback.
            override fun onDrawerOpened(drawerView: View) {
                notifySwitch.isChecked = CashApp.isNotifyOn
                soundSwitch.isChecked = CashApp.isSoundOn
                bgMusicSwitch.isChecked = CashApp.isBgMusicOn
            }
        })

        val versionNameTv = headerView.findViewById<TextView>(R.id.versionNameTv)
        // The version text is formatted into the R.string.version_name template.
        versionNameTv.text = getString(R.string.version_name, StringDecoder.decode(byteArrayOf(), ""))

        headerView.findViewById<TextView>(R.id.privacyTv).setOnClickListener {
            AppHelper.openInBrowser(this, StringDecoder.decode(byteArrayOf(), ""))
        }
    }

    private fun setupTranslucentStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Back first closes an open drawer. Only when the drawer is closed does it show ExitDialog,
     * whose callback ends the process with System.exit(0).
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
        } else {
            val dialog = ExitDialog()
            dialog.exitCallback = { System.exit(0) }
            dialog.showDialog(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event is tracked after super.onCreate, which runs the base activity's setup.
        EventTracker.trackEvent(this, StringDecoder.decode(byteArrayOf(), ""))
    }

    override fun onResume() {
        super.onResume()
        // An empty coinMap is the condition for connecting the socket and requesting tags. Once
        // the map has entries, later resumes skip both steps.
        if (MainViewModel.coinMap.isEmpty()) {
            logDebug(StringDecoder.decode(byteArrayOf(), ""))
            WebSocketRouter.connect()
            viewModel.sendTagsRequest()
        }
        // Pairs with the onPause call so the SDK follows the activity's foreground state.
        RewardedInterstitialSdk.onResume(this)
        floatingAdView?.updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        RewardedInterstitialSdk.onPause(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // r is uniform over 0 to 99 and is compared with AppState.rate as a percentage. For
        // example, with rate 30, only r from 0 to 29 shows the ad, which is 30 of the 100 values.
        // A rate of 0 or less never shows it, and 100 or more always does.
        if (requestCode == 1001) {
            val r = Random.nextInt(100)
            logInfo(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "") + r + StringDecoder.decode(byteArrayOf(), "") + AppState.rate)
            if (r < AppState.rate) {
                MediationManager.show(StringDecoder.decode(byteArrayOf(), ""))
            }
        } else if (requestCode == 1009) {
            mainViewPager.currentItem = 1
            floatingAdView?.visibility = View.VISIBLE
        }
    }

}
