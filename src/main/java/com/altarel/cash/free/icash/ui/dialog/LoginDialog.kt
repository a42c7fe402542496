/*
 * Presents a login dialog with Facebook and Google sign-in buttons. Either provider's token is
 * exchanged for a Firebase credential, and on success a UserProfile is built, stored as JSON,
 * handed to the success listener, and the dialog dismisses. Click handlers set in
 * onActivityCreated start each flow. The Google result comes back through onActivityResult under
 * signInRequestCode, and every other request code goes to the Facebook CallbackManager. A
 * non-cancelable LoadingDialog covers the wait and is hidden by showError or saveUserAndFinish.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.model.request.UserProfile
import app.util.AppHelper
import app.util.showToast
import app.util.logInfo
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.gson.Gson
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import strings.StringDecoder
import java.util.Arrays

class LoginDialog : IBaseDialog() {
    companion object {
        val TAG: String = StringDecoder.decode(byteArrayOf(), "")
        /**
         * The request code that marks the Google sign-in result in onActivityResult; results with
         * any other code are forwarded to callbackManager.
         */
        private var signInRequestCode = 10
    }

    private var loadingDialog: LoadingDialog? = null
    /**
     * Called with the saved profile after a successful Firebase sign-in, just before the dialog
     * dismisses itself.
     */
    private var successListener: ((UserProfile) -> Unit)? = null
    /**
     * Only the help view invokes this, after dismissing; the close view dismisses without calling
     * it.
     */
    private var cancelListener: (() -> Unit)? = null

    fun setSuccessListener(successListener: ((UserProfile) -> Unit)?) {
        this.successListener = successListener
    }

    /**
     * Assigned at the end of onActivityCreated; both handle methods sign in through it, so they
     * rely on that having run.
     */
    private lateinit var firebaseAuth: FirebaseAuth
    fun getCancelListener(): (() -> Unit)? {
        return cancelListener
    }

    fun setCancelListener(cancelListener: (() -> Unit)?) {
        this.cancelListener = cancelListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Facebook shows the loading dialog only once a token arrives in onSuccess, whereas the
        // Google click below shows it before launching sign-in.
        getFacebookView()?.setOnClickListener {
            signInWithFacebook()
        }

        getGoogleView()?.visibility = View.VISIBLE
        getGoogleView()?.setOnClickListener {
            showLoading()
            signInWithGoogle()
        }

        // When CashApp.isPrivacyAccepted is true the title is welcome_logo; when false it is
        // welcome_logo_coins.
        getTitleTv()?.text = getString(if (CashApp.isPrivacyAccepted) {
            R.string.welcome_logo
        } else {
            R.string.welcome_logo_coins
        })

        getCloseView()?.setOnClickListener {
            dismiss()
        }
        getHelpView()?.setOnClickListener {
            dismiss()
            cancelListener?.invoke()
        }

        FacebookSdk.sdkInitialize(CashApp.instance)
        AppEventsLogger.activateApp(CashApp.instance)
        firebaseAuth = FirebaseAuth.getInstance()
    }

    private fun signInWithFacebook() {
        // The login result reaches this fragment's onActivityResult and is passed to
        // callbackManager, which fires the callback registered next.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), "")))
        // Registered on the same lazily created callbackManager that onDestroy unregisters.
        LoginManager.getInstance().registerCallback(getCallbackManager(), object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
                showLoading()
                // Cancel and error below only show a toast, since no loading dialog has been shown
                // for Facebook at that point.
                handleFacebookAccessToken(loginResult?.accessToken!!)
            }

            override fun onCancel() {
                Toast.makeText(requireActivity(), StringDecoder.decode(byteArrayOf(), ""), Toast.LENGTH_SHORT).show()
            }

            override fun onError(e: FacebookException?) {
                Toast.makeText(requireActivity(), StringDecoder.decode(byteArrayOf(), "") + e?.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun signInWithGoogle() {
        // The ID token requested here is what handleGoogleAccount turns into a Firebase
        // credential, and requestEmail fills account.email for the profile.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(StringDecoder.decode(byteArrayOf(), ""))
            .requestEmail()
            .build()

        val googleSignInClient = GoogleSignIn.getClient(CashApp.instance.applicationContext, gso)
        val signInIntent = googleSignInClient.signInIntent
        // The chosen account comes back in onActivityResult with signInRequestCode.
        startActivityForResult(signInIntent, signInRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == signInRequestCode) {
            // getResult throws ApiException when sign-in failed; its status code is appended to
            // the error message, and showError hides the loading dialog.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                account?.let {
                    handleGoogleAccount(it)
                }
            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                showError(StringDecoder.decode(byteArrayOf(), "") + e.statusCode)
            }
        } else {
            // Any other request code is taken as a Facebook login result so its FacebookCallback
            // runs.
            getCallbackManager().onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleGoogleAccount(account: GoogleSignInAccount) {
        logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + account.id!!)
        // Only the ID token is used; the access-token argument is null.
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                // Profile fields come from the Google account itself; type 0 marks Google, while
                // the Facebook path uses 1.
                val user = UserProfile()
                user.title = account.displayName
                user.email = account.email
                user.id = account.id
                user.icon = account.photoUrl?.toString()
                user.type = 0

                // save it
                saveUserAndFinish(user)
            } else {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + task.exception)
                showError(StringDecoder.decode(byteArrayOf(), ""))
            }
        }
    }

    /**
     * After Firebase sign-in, name, email and photo are read from firebaseAuth.currentUser, but
     * the id comes from the Facebook token; a suffix is appended to the icon only when a photo URL
     * exists.
     */
    private fun handleFacebookAccessToken(token: AccessToken) {
        logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + token)

        val credential = FacebookAuthProvider.getCredential(token.token)
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
                val curUser = firebaseAuth.currentUser
                val user = UserProfile()
                user.title = curUser?.displayName
                user.email = curUser?.email
                user.id = token.userId
                user.icon = curUser?.photoUrl?.toString()?.plus(StringDecoder.decode(byteArrayOf(), ""))
                user.type = 1

                // save it
                saveUserAndFinish(user)
            } else {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), "") + task.exception)
                showError(StringDecoder.decode(byteArrayOf(), ""))
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback registered in signInWithFacebook from the shared callbackManager.
        LoginManager.getInstance().unregisterCallback(getCallbackManager())
    }


    /**
     * Hides the loading dialog first, because it is non-cancelable and would otherwise stay over
     * the dialog.
     */
    private fun showError(msg: String) {
        hideLoading()

        showToast(msg)
    }


    /**
     * The order is to hide loading, persist the profile as JSON, notify the listener, then
     * dismiss. dismissAllowingStateLoss lets the dismiss go through even if the Firebase callback
     * arrives after state was saved.
     */
    private fun saveUserAndFinish(user: UserProfile) {
        hideLoading()

        // save it
        AppHelper.saveString(CashApp.appContext, StringDecoder.decode(byteArrayOf(), ""), Gson().toJson(user))

        // invoke, dismiss
        successListener?.invoke(user)
        dismissAllowingStateLoss()
    }

    fun showLoading() {
        // Each call makes a new LoadingDialog and overwrites the field, so hideLoading dismisses
        // only the latest one; it is shown only while an activity is attached.
        loadingDialog = LoadingDialog()
        loadingDialog?.setCancelableFlag(false)
        activity?.let {
            loadingDialog?.showDialog(it)
        }
    }

    private fun hideLoading() {
        loadingDialog?.dismissAllowingStateLoss()
    }


    /**
     * The JvmName keeps the delegated property's generated getter from clashing with the explicit
     * getFacebookView method below.
     */
    @get:JvmName("facebookViewLazy")
    private val facebookView by lazy {
        // lazy keeps the first lookup, including a null one if rootView was not yet set, for the
        // rest of the fragment's life.
        rootView?.findViewById<View>(R.id.facebookView)
    }
    private fun getFacebookView(): View?{
        return facebookView
    }

    @get:JvmName("googleViewLazy")
    private val googleView by lazy {
        rootView?. findViewById<View>(R.id.googleView)
    }
    private fun getGoogleView(): View?{
        return googleView
    }

    @get:JvmName("closeViewLazy")
    private val closeView by lazy {
        rootView?.findViewById<View>(R.id.closeIv)
    }
    private fun getCloseView(): View?{
        return closeView
    }

    @get:JvmName("helpViewLazy")
    private val helpView by lazy {
        rootView?.findViewById<View>(R.id.helpView)
    }
    private fun getHelpView(): View?{
        return helpView
    }


    @get:JvmName("callbackManagerLazy")
    private val callbackManager by lazy {
        CallbackManager.Factory.create()
    }
    private fun getCallbackManager(): CallbackManager{
        return callbackManager
    }

    /**
     * No JvmName is needed here because the accessor is called getTitleTv, which does not clash.
     */
    private val titleView by lazy {
        rootView?.findViewById<TextView>(R.id.titleTv)
    }
    private fun getTitleTv(): TextView?{
        return titleView
    }

    override fun getLayoutId(): Int {
        return R.layout.login_dialog
    }

    /**
     * Maps view ids to views found under the current view hierarchy; created on first lookup and
     * cleared in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        if(viewCache == null){
            viewCache = HashMap<Int, View>()
        }
        var v = viewCache?.get(id)
        if(v == null){
            // Only non-null results are cached, so an id not found is looked up again on the next
            // call.
            v = view?.findViewById(id)
            v?.let {
                viewCache?.put(id, it)
            }
        }
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops views from a destroyed hierarchy being returned once the view is
        // recreated.
        clearViewCache()
    }
}
