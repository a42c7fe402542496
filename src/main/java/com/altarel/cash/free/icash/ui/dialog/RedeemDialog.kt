/*
 * A dialog fragment that lets a signed-in user pick a gift item from one provider's list, enter an
 * email, verify a phone number by SMS through Account Kit, and then pass the chosen item's id, the
 * email and the phone to a callback set by the caller. The host sets provider, credit, items,
 * selected index and callback before showing it, and onActivityCreated then fills the header, tip
 * text and list. Tapping a row records selectedIndex and swaps the list for the email form. The
 * yes button runs the checks and launches Account Kit, and onActivityResult fetches the account to
 * finish. Email and phone are read from and written to stored values through AppHelper.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitCallback
import com.facebook.accountkit.AccountKitError
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.ui.AccountKitActivity
import com.facebook.accountkit.ui.AccountKitConfiguration
import com.facebook.accountkit.ui.LoginType
import com.google.firebase.auth.FirebaseAuth
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.main.MainActivity
import com.altarel.cash.free.icash.ui.module.redeem.GiftItemAdapter
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel

import app.card.AppState
import app.card.CardCatalog
import app.model2.GroupList
import app.util.AppHelper

import strings.StringDecoder

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.toast

import java.util.HashMap
import java.util.regex.Pattern

class RedeemDialog : IBaseDialog() {

    /**
     * Each view is resolved from rootView on first access. Because lazy caches its first result, a
     * null found before rootView exists stays null for the life of the fragment.
     */
    private val giftList: RecyclerView? by lazy {
        rootView?.findViewById<RecyclerView>(R.id.giftListRv)
    }

    private val providerText: TextView? by lazy {
        rootView?.findViewById<TextView>(R.id.providerTv)
    }

    private val providerIcon: ImageView? by lazy {
        rootView?.findViewById<ImageView>(R.id.providerIv)
    }

    private val noButton: Button? by lazy {
        rootView?.findViewById<Button>(R.id.noButton)
    }
    private val yesButton: Button? by lazy {
        rootView?.findViewById<Button>(R.id.yesButton)
    }
    private val emailContainer: View? by lazy {
        rootView?.findViewById<View>(R.id.emailContainerView)
    }
    private val emailInput: EditText? by lazy {
        rootView?.findViewById<EditText>(R.id.emailEt)
    }

    private val amountText: TextView? by lazy {
        rootView?.findViewById<TextView>(R.id.amountTv)
    }

    private val creditText: TextView? by lazy {
        rootView?.findViewById<TextView>(R.id.creditTv)
    }

    private val cardTipsText: TextView? by lazy {
        rootView?.findViewById<TextView>(R.id.redeemCardTipsTv)
    }

    private val itemView: View? by lazy {
        rootView?.findViewById<View>(R.id.itemView)
    }

    private val cardCoinsText: TextView? by lazy {
        rootView?.findViewById<TextView>(R.id.cardCoinsTv)
    }

    private val redeemView: View? by lazy {
        rootView?.findViewById<View>(R.id.redeemView)
    }

    /**
     * Shown as the header text and used as the key into CardCatalog.vipBadges. When it is null or
     * has no badge, the icon falls back to vip_1_small.
     */
    var provider: String? = null
    private var items: List<GroupList.ProviderGroup.GroupItem>? = null
    /**
     * -1 means no row has been chosen yet. It is set by setSelectedIndex or by tapping a row, and
     * both confirmRedeem and onPhoneVerified use it to index items.
     */
    private var selectedIndex = -1
    /**
     * Shown in the coin texts by setupViews. It does not take part in the balance check, which
     * reads AppState.credit.
     */
    var credit = 0
    private var email: String? = null
    private var emailEmpty: Boolean = false
    /**
     * Must match the request code checked in onActivityResult, so the Account Kit result is told
     * apart from other results.
     */
    private var accountKitRequestCode = 99
    private var savedPhone: String? = null

    /**
     * The first argument passed is the chosen item's id, not its list position, or 0 when items is
     * null.
     */
    private var callback: ((index: Int, email: String?, phone: String?) -> Unit)? = null

    fun setItems(items: List<GroupList.ProviderGroup.GroupItem>?) {
        this.items = items
    }

    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    fun setCallback(callback: ((index: Int, email: String?, phone: String?) -> Unit)?) {
        this.callback = callback
    }

    /**
     * initCardTips runs before the other setup steps. It loads the stored email into the input
     * before the form can be shown.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        providerText?.text = provider
        providerIcon?.imageResource = CardCatalog.vipBadges[provider] ?: R.drawable.vip_1_small
        noButton?.setOnClickListener {
            dismiss()
        }
        yesButton?.setOnClickListener {
            confirmRedeem()
        }
        initCardTips()
        setupViews()
        setupGiftList()
    }

    /**
     * Checks run in order: sign-in, then balance, then email. If the user is not signed in, the
     * main pager moves to page 3 and the dialog closes. For example, with AppState.credit 500 and
     * an item costing 1000, a toast appears and the dialog stays open. The email field is updated
     * before any check, so onDismiss saves whatever was typed even when a check fails.
     */
    private fun confirmRedeem() {
        email = emailInput?.text.toString()
        val coin = items?.get(selectedIndex)?.credit ?: 0

        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if (firebaseUser == null) {
            (activity as MainActivity).viewPager?.currentItem = 3
            requireActivity().toast(getString(R.string.sigin_in_tips))
            dismiss()
            return
        } else {
            if (AppState.credit < coin) {
                requireActivity().toast(getString(R.string.redeem_coin_not_enough))
                return
            }
        }

        if (email.isNullOrEmpty() || !isValidEmail()) {
            requireActivity().toast(getString(R.string.input_email_error))
            return
        }

        startAccountKitLogin()
    }

    /**
     * itemView is visible only until privacy is accepted. Tapping redeemView opens the email form
     * without a list choice, and the credit text then shows the dialog's credit rather than an
     * item's cost.
     */
    private fun setupViews() {
        itemView?.visibility = if (CashApp.isPrivacyAccepted) {
            View.GONE
        } else {
            View.VISIBLE
        }

        cardCoinsText?.text = getString(R.string.redeem_coins, credit.toString())

        redeemView?.setOnClickListener {
            itemView?.visibility = View.GONE
            emailContainer?.visibility = View.VISIBLE
            giftList?.visibility = View.GONE
            yesButton?.visibility = View.VISIBLE
            creditText?.visibility = View.VISIBLE
            amountText?.visibility = View.VISIBLE
            amountText?.visibility = View.GONE
            creditText?.text = context!!.getString(R.string.redeem_coins, credit.toString())
        }
    }

    /**
     * Formats the tip with the wallet code from the welcome data, or with the redeem_default_time
     * string when no code is present, and colors that code inside the tip.
     */
    private fun initCardTips() {
        val cardCode = WelcomeViewModel.getWelcomeData()?.details?.wallet?.code ?: getString(R.string.redeem_default_time)
        val cardTips = getString(R.string.redeem_card_tips, cardCode)
        val spanString = SpannableString(cardTips)
        val color = ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), "")))
        val cardCodeLength = cardCode.length
        // indexOf finds the first occurrence, so the color lands on wherever the code text first
        // appears in the formatted tip.
        val findCardCodeIndex = cardTips.indexOf(cardCode)
        spanString.setSpan(color, findCardCodeIndex, findCardCodeIndex + cardCodeLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        cardTipsText?.text = spanString

        // Loads the stored email and phone so a returning user does not have to retype them.
        emailEmpty = AppHelper.getString(context, StringDecoder.decode(byteArrayOf(), ""), "").isEmpty()
        email = AppHelper.getString(context, StringDecoder.decode(byteArrayOf(), ""), "")
        savedPhone = AppHelper.getString(context, StringDecoder.decode(byteArrayOf(), ""), "")

        // The input is pre-filled only when a non-empty email was stored.
        if (!email.isNullOrEmpty()) {
            emailInput?.setText(email)
        }
    }

    /**
     * Saves the email on every dismiss, including the no button and outside touches. The saved
     * value is the one confirmRedeem last read, or else the one loaded in initCardTips.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        AppHelper.saveString(context, StringDecoder.decode(byteArrayOf(), ""), email)
    }


    /**
     * Runs only when items is non-null. The adapter's click lambda receives the row position,
     * hides the list, shows the form and records the choice.
     */
    private fun setupGiftList() {

        items?.let { list ->
            this.giftList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val context = this.context!!
            val adapter = GiftItemAdapter(context, list) {
                emailContainer?.visibility = View.VISIBLE
                giftList?.visibility = View.GONE
                yesButton?.visibility = View.VISIBLE
                creditText?.visibility = View.VISIBLE
                amountText?.visibility = View.VISIBLE
                // The currency and amount are joined with no separator, so "USD" and 10 give
                // "USD10".
                amountText?.text = list[it].currency + list[it].amount.toString()
                creditText?.text = this.context!!.getString(R.string.redeem_coins, list[it].credit.toString())
                this.selectedIndex = it
            }

            this.giftList?.adapter = adapter
        }
    }

    // Verifies the user's phone number through Account Kit before the redeem request is sent.
    private fun startAccountKitLogin() {
        val intent = Intent(activity, AccountKitActivity::class.java)

        // Phone login with a TOKEN response means the result carries an access token, which
        // onActivityResult checks. setReceiveSMS lets the SDK read the incoming code.
        val configurationBuilder = AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN)
        configurationBuilder.setReceiveSMS(true)
        val configuration = configurationBuilder.build()

        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration)
        startActivityForResult(intent, accountKitRequestCode)
    }

    /**
     * Checks the current input text, not the email field. matches() requires the whole string to
     * fit the pattern, not just part of it.
     */
    private fun isValidEmail(): Boolean {
        val rex = StringDecoder.decode(byteArrayOf(), "")
        val pattern = Pattern.compile(rex)

        val email = emailInput?.text.toString()
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * With a token, the account is fetched asynchronously and its phone number goes to
     * onPhoneVerified. Without a token, an error message from the result is toasted. When there is
     * no result or no error, such as a cancel with no data, nothing is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == accountKitRequestCode) {
            val loginResult = data?.getParcelableExtra<AccountKitLoginResult>(StringDecoder.decode(byteArrayOf(), ""))
            val accessToken = loginResult?.accessToken

            if (accessToken != null) {
                // When the token string is null, no account is fetched and the callback never
                // fires.
                if (accessToken.token != null) {
                    AccountKit.getCurrentAccount(object : AccountKitCallback<Account> {
                        override fun onSuccess(account: Account) {
                            account.id
                            val phone = account.phoneNumber
                            account.email
                            onPhoneVerified(phone?.toString())
                        }

                        override fun onError(accountKitError: AccountKitError) {
                            activity?.toast(accountKitError.errorType.message)
                        }
                    })
                }
            } else {
                val error = loginResult?.error ?: return
                val errorMsg = error.errorType.message
                requireActivity().toast(errorMsg)
            }
        }
    }

    /**
     * Stores the verified phone, then reports the chosen item's id, email and phone. The dialog is
     * not dismissed here.
     */
    private fun onPhoneVerified(phone: String?) {

        AppHelper.saveString(context, StringDecoder.decode(byteArrayOf(), ""), phone)
        callback?.invoke(items?.get(selectedIndex)?.id ?: 0, email, phone)
    }

    override fun getLayoutId() = R.layout.redeem_dialog

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Caches findViewById results by id and creates the map on first use. It returns null when the
     * fragment has no view. A cached null counts as a miss, so that id is looked up again.
     */
    override fun findCachedView(i: Int): View? {
        val cache = viewCache ?: hashMapOf<Int, View?>().also { viewCache = it }
        val cacheView = cache[i]
        if (cacheView != null) {
            return cacheView
        }

        val curView = view ?: return null

        return curView.findViewById<View>(i).also { cache[i] = it }
    }

    /**
     * Clears the cache so views from the destroyed hierarchy are not returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
}
