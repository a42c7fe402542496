/*
 * Shows a game list plus two quota cards, for the video chest and the lucky spin, whose counts and
 * countdowns come from the shared MainViewModel.coinMap, along with a banner ad and offerwall
 * entry points. The list and both cards are refreshed whenever the activity-scoped welcomeLiveData
 * emits and again on every onResume. updateGameList sorts the games by level and then moves
 * entries with no plays left to the end. initAppWall must run, from onActivityCreated, before the
 * wall buttons in onClick do anything. All clicks are dispatched through a single onClick.
 */
package com.altarel.cash.free.icash.ui.module.game

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.base.BaseFragment
import com.altarel.cash.free.icash.ui.base.BaseViewModel
import com.altarel.cash.free.icash.ui.module.AdVideoActivity
import com.altarel.cash.free.icash.ui.module.battleground.BattleGroundActivity
import com.altarel.cash.free.icash.ui.module.bird.CashBirdActivity
import com.altarel.cash.free.icash.ui.module.fishing.GoFishingActivity
import com.altarel.cash.free.icash.ui.module.fruitslot.FruitSlotActivity
import com.altarel.cash.free.icash.ui.module.jumps.JumpingBearActivity
import com.altarel.cash.free.icash.ui.module.luckyspin.LuckySpinActivity
import com.altarel.cash.free.icash.ui.module.main.MainActivity
import com.altarel.cash.free.icash.ui.module.main.MainViewModel

import kotlinx.android.synthetic.main.game_fragment.*

import app.model.LevelEntry
import app.card.AppState

import ads2.LogUtil
import ads.tapjoy.AppwallManager

import strings.StringDecoder
import offerwall.TaskManagerProvider
import navigation.ActivityLauncher
import ads.BannerListener
import ads.BannerLoader
import ads.BaseAdAdapter

import java.util.Comparator

class GameFragment : BaseFragment<BaseViewModel>(), View.OnClickListener {

    /**
     * This one loader is reused: each call to loadBannerAd registers a new listener on it and
     * issues a new request.
     */
    private var bannerAd: BannerLoader = BannerLoader()
    private var gameAdapter: GameListAdapter? = null

    /**
     * This stays null when context is null at onActivityCreated, and the safe calls in onClick
     * then make both wall buttons no-ops.
     */
    private var adWallHelper: AppwallManager? = null
    private var TAG = StringDecoder.decode(byteArrayOf(), "")

    /**
     * Scoped to the host activity, so it is the same instance MainActivity uses; it is null if
     * first read while detached, and initData dereferences it with !!.
     */
    private val mainViewModel by lazy {
        activity?.let { ViewModelProviders.of(it).get(MainViewModel::class.java) }
    }

    /**
     * GameListAdapter receives this same list instance, so the in-place reordering in
     * updateGameList appears after notifyDataSetChanged; the sixth entry has no activity class.
     */
    private val games = mutableListOf(
        LevelEntry(1, StringDecoder.decode(byteArrayOf(), ""), false, R.drawable.crash_birds, CashBirdActivity::class.java),
        LevelEntry(2, StringDecoder.decode(byteArrayOf(), ""), false, R.drawable.jumping_bear, JumpingBearActivity::class.java),
        LevelEntry(3, StringDecoder.decode(byteArrayOf(), ""), true, R.drawable.go_fishing, GoFishingActivity::class.java),
        LevelEntry(4, StringDecoder.decode(byteArrayOf(), ""), true, R.drawable.battle_ground, BattleGroundActivity::class.java),
        LevelEntry(5, StringDecoder.decode(byteArrayOf(), ""), true, R.drawable.christmas_slot, FruitSlotActivity::class.java),
        LevelEntry(6, StringDecoder.decode(byteArrayOf(), ""), false, R.drawable.game_scene_desert)
    )

    /**
     * The emitted value is ignored; each update re-reads MainViewModel.coinMap instead.
     */
    override fun initData() {
        observe(mainViewModel!!.welcomeLiveData, { userData ->
            updateCoolingView()
            updateLuckySpinView()
            updateGameList()
        })
    }

    @SuppressLint("")
    private fun updateCoolingView() {
        // coinMap lives on the companion, so it is shared static state; if the key is absent, the
        // card is left untouched.
        val quota = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
        quota?.let { q ->
            coolingTimeView.startCountdownTo(q.timestamp)
            gameNumView.text = q.left.toString() + StringDecoder.decode(byteArrayOf(), "")
            // Exhausted quota shows the overlay with its listener, so left 0 shows it and left 3
            // hides it.
            if(q.left ==0){
                loadMoreView.visibility = View.VISIBLE
                loadMoreView.setOnClickListener(LoadMoreClickListener)
            }else{
                loadMoreView.visibility = View.GONE
            }
            // The label wording depends on whether privacy was accepted: a money string when it
            // was, a coins string otherwise.
            if (CashApp.isPrivacyAccepted) {
                videoChestMaxTv.text = context?.getString(R.string.game_add_money, StringDecoder.decode(byteArrayOf(), ""))
            } else {
                videoChestMaxTv.text = context?.getString(R.string.game_add_coins, StringDecoder.decode(byteArrayOf(), ""))
            }
        }
    }

    @SuppressLint("")
    private fun updateLuckySpinView() {
        val quota = MainViewModel.coinMap[StringDecoder.decode(byteArrayOf(), "")]
        quota?.let { q ->
            luckySpinTimeView.startCountdownTo(q.timestamp, true)
            // Remaining plays over the profile maximum, so left 2 and max 5 displays "2/5".
            luckySpinNumView.text = "${q.left}/${AppState.profile.scoreInfo.max}"
            if(q.left ==0){
                luckySpinCoolingView.visibility = View.VISIBLE
                luckySpinCoolingView.setOnClickListener(LuckySpinCoolingClickListener)
            }else{
                luckySpinCoolingView.visibility = View.GONE
            }
            if (CashApp.isPrivacyAccepted) {
                luckySpinMaxTv.text = context?.getString(R.string.game_add_money, StringDecoder.decode(byteArrayOf(), ""))
            } else {
                luckySpinMaxTv.text = context?.getString(R.string.game_add_coins, StringDecoder.decode(byteArrayOf(), ""))
            }
        }
    }

    private fun initAppWall(){
        adWallHelper = context?.let {
            AppwallManager(it)
        }
        // The offerwall task manager starts only when a uid is known; activity!! relies on this
        // running from onActivityCreated.
        CashApp.uid?.let {
            val taskManager = TaskManagerProvider.create(StringDecoder.decode(byteArrayOf(), ""), activity!!)
            taskManager.setUserId(it).setSource(StringDecoder.decode(byteArrayOf(), "")).start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.game_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAppWall()
    }

    private fun updateGameList() {
        // Sorting by level first, followed by the order-preserving partition below, keeps level
        // order within each group; with levels 1 to 6 and levels 2 and 4 at zero plays, the result
        // is 1,3,5,6,2,4.
        if (games.size > 1) {
            games.sortWith(LevelComparator())
        }
        // Games with no plays left go to the end of the list
        val foundList = mutableListOf<LevelEntry>()
        games.forEach {
            // Entries with no quota keep their previous left value, so they may still land in
            // foundList.
            val quota = MainViewModel.coinMap[it.name]
            quota?.let { q ->
                it.left = q.left
                it.setIncTime(q.timestamp)
            }
            if (it.left == 0) {
                foundList.add(it)
            }
        }
        games.removeAll(foundList)
        games.addAll(foundList)
        // The first call builds the adapter and configures the RecyclerView; if context is null,
        // the adapter stays null and the next call retries.
        if (null == gameAdapter) {
            gameAdapter = context?.let { GameListAdapter(it, games) }
            gamesRv.adapter = gameAdapter
            gamesRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            gamesRv.isNestedScrollingEnabled = false
        } else {
            gameAdapter?.notifyDataSetChanged()
        }
    }

    private fun loadBannerAd(){
        bannerAd?.setListener ( object : BannerListener{
            override fun onAdOpened(view: View?, ad: BaseAdAdapter<*>?) {

            }

            override fun onAdClicked(view: View?, ad: BaseAdAdapter<*>?) {

            }

            override fun onAdClosed(view: View?, ad: BaseAdAdapter<*>?) {
            }

            override fun onAdFailedToLoad(view: View?, ad: BaseAdAdapter<*>?, error: Any?, errorMsg: String?) {
                bannerAdView.visibility = View.GONE
            }

            override fun onAdLoaded(view: View?, ad: BaseAdAdapter<*>?) {
                bannerAdView.visibility = View.VISIBLE
            }
        })
        // The banner is hidden until onAdLoaded makes it visible; onAdFailedToLoad keeps it
        // hidden.
        bannerAdView.visibility = View.GONE
        bannerAd.request(StringDecoder.decode(byteArrayOf(), ""), false)
            .setAutoRefresh(true)
            .setCloseable(true)
            .into(bannerAdView)
    }

    override fun onResume() {
        super.onResume()
        // This re-reads coinMap each time the fragment returns to the foreground, in addition to
        // the LiveData-driven updates.
        loadBannerAd()
        this.updateGameList()
        this.updateCoolingView()
        this.updateLuckySpinView()
    }


    override fun initViews() {
        super.initViews()
        // All six views share this fragment's onClick, which dispatches on the view id.
        inviteIv.setOnClickListener(this)
        videoChestView.setOnClickListener(this)
        luckSpinView.setOnClickListener(this)
        menuIv.setOnClickListener(this)
        mpAppWallView.setOnClickListener(this)
        mbAppWallView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // Every click is tracked before dispatch, including ids that match no branch.
        CashApp.getTracker().onViewClick()
        when(v?.id){
            // This assumes the host is MainActivity; a cast failure would throw here. It switches
            // the main pager to page index 3.
            R.id.inviteIv -> {
                (activity as MainActivity).findViewById<ViewPager>(R.id.mainViewPager).currentItem = 3
            }
            R.id.videoChestView -> {
                // One extra is passed, keyed by LogUtil.tag.
                ActivityLauncher.start(requireActivity(), AdVideoActivity::class.java,
                    arrayOf(LogUtil.tag to StringDecoder.decode(byteArrayOf(), "")))
            }
            R.id.luckSpinView -> {
                ActivityLauncher.start(requireActivity(), LuckySpinActivity::class.java, arrayOf())
            }
            R.id.menuIv -> {
                ((activity as MainActivity).findViewById<DrawerLayout>(R.id.drawerLayout)).openDrawer(Gravity.START)
            }
            // The two wall views call different methods on the same AppwallManager.
            R.id.mpAppWallView-> {
                adWallHelper?.showAppwall()
            }
            R.id.mbAppWallView-> {
                adWallHelper?.startWall()
            }
        }
    }

    /**
     * Declared generic but casts both arguments to LevelEntry, so any other type throws; it orders
     * by level ascending via compareValues.
     */
    class LevelComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues((o1 as LevelEntry).level, (o2 as LevelEntry).level)
    }
    /**
     * This is a singleton attached by updateLuckySpinView only when spin quota is zero; as an
     * object it holds no reference to the fragment.
     */
    private object LuckySpinCoolingClickListener : View.OnClickListener{
        override fun onClick(view: View?) {

        }
    }

    /**
     * This is a singleton attached by updateCoolingView only when chest quota reaches zero.
     */
    private object LoadMoreClickListener : View.OnClickListener{
        override fun onClick(view: View?) {
        }
    }
}
