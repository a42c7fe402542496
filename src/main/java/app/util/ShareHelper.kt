/*
 * Sends invite text to social, messaging and SMS apps, and falls back to a browser link or the
 * clipboard when an app is missing. shareToChannel picks a branch by channel. Most branches call
 * tryShareChooser, which finds a share activity of the target package through
 * findShareIntentForPackage and fills the message from buildShareText; a failed branch sets
 * browserUri, which is opened after the branch ends. shareGame sends to sharePackage and can
 * attach a picture drawn by createShareBitmap, keeping that picture's gallery link in preferences
 * through AppHelper so it can be reused. Text and picture variants switch on
 * CashApp.isPrivacyAccepted.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import app.card.AppState
import strings.StringDecoder.decode
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel

object ShareHelper {
    private val TAG = decode(byteArrayOf(), "")
    private val WECHAT_PACKAGE = decode(byteArrayOf(), "")
    private val MOMENTS_PACKAGE = decode(byteArrayOf(), "")
    private val FACEBOOK_PACKAGE = decode(byteArrayOf(), "")
    /**
     * Request code passed to startActivityForResult when the chooser opens, so a share result
     * comes back to the calling activity under this code.
     */
    private var shareRequestCode = 10
    private val defaultRequestCode = 11
    private val SMS_PACKAGE = decode(byteArrayOf(), "")
    private val WHATSAPP_PACKAGE = decode(byteArrayOf(), "")
    private val MESSENGER_PACKAGE = decode(byteArrayOf(), "")
    private val ZALO_PACKAGE = decode(byteArrayOf(), "")
    private val WECHAT_CHANNEL = decode(byteArrayOf(), "")
    private val MOMENTS_CHANNEL = decode(byteArrayOf(), "")
    private val FACEBOOK_CHANNEL = decode(byteArrayOf(), "")
    private val MESSENGER_CHANNEL = decode(byteArrayOf(), "")
    private val ZALO_CHANNEL = decode(byteArrayOf(), "")
    private val SMS_CHANNEL = decode(byteArrayOf(), "")
    private val WHATSAPP_CHANNEL = decode(byteArrayOf(), "")
    private val COPY_PACKAGE = decode(byteArrayOf(), "")
    private val DEFAULT_CHANNEL = decode(byteArrayOf(), "")
    private val THREEPART_CHANNEL = decode(byteArrayOf(), "")
    private val THREEPART_PACKAGE = decode(byteArrayOf(), "")
    private val OTHERAPP_PACKAGE = decode(byteArrayOf(), "")
    private val BROWSER_PACKAGE = decode(byteArrayOf(), "")
    private val mimeTypeText = decode(byteArrayOf(), "")
    private val mimeTypeImage = decode(byteArrayOf(), "")
    private var defaultLink = decode(byteArrayOf(), "")
    private var alternateLink = decode(byteArrayOf(), "")
    /**
     * While null, the Facebook web fallback uses defaultLink instead.
     */
    private var fallbackLink: String? = null
    private val inviteCodeKey = decode(byteArrayOf(), "")
    private val inviteKeyAlt = decode(byteArrayOf(), "")
    private val separator = decode(byteArrayOf(), "")
    private val fallbackCode = decode(byteArrayOf(), "")
    /**
     * Used as the link part of buildShareText whenever includeLink is false.
     */
    private var defaultShareText = ""
    /**
     * Target package for shareGame and sendToSharePackage; other code can read it but only this
     * object can set it.
     */
    var sharePackage: String = decode(byteArrayOf(), "")
        private set

    /**
     * Channels are matched with ==, and a channel that matches no branch does nothing. Fallback
     * branches store a URI in browserUri, which is opened in a single place after the when.
     */
    fun shareToChannel(activity: Activity, channel: String, shareText: String) {
        var browserUri: Uri? = null
        when {
            // This branch sends straight to sharePackage, not to WECHAT_PACKAGE, with textE as the
            // referral.
            channel == WECHAT_CHANNEL ->
                sendToSharePackage(
                    activity,
                    WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textE,
                    shareText
                )

            channel == FACEBOOK_CHANNEL -> {
                val launchIntent = activity.packageManager.getLaunchIntentForPackage(FACEBOOK_PACKAGE)
                val linkToShare = fallbackLink ?: defaultLink
                // Short-circuits: when Facebook has no launch intent, no chooser is tried. If
                // textF is null, the whole textF.plus(inviteCodeKey) is null, and buildShareText
                // then uses the stored referral.
                if (launchIntent == null || !tryShareChooser(activity, FACEBOOK_PACKAGE, channel, WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textF?.plus(inviteCodeKey), shareText)) {
                    // Web fallback URL made of decoded pieces around the Facebook app id, the app
                    // name and the chosen link.
                    val launchBrowser = decode(byteArrayOf(), "") + activity.getString(R.string.facebook_app_id) + decode(byteArrayOf(), "") + activity.getString(R.string.app_name) + decode(byteArrayOf(), "") + linkToShare
                    browserUri =
                        Uri.parse(launchBrowser)
                } else {
                    // Runs after the chooser has opened. It copies the message built with
                    // includeLink false, so defaultShareText stands in for the link, and shows the
                    // copy tip.
                    copyToClipboard(
                        activity,
                        buildShareText(activity, WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textF?.plus(inviteCodeKey), shareText, false),
                        activity.getString(R.string.invite_link_copy_tips)
                    )
                }
            }

            // Builds an intent from a decoded action and URI and puts the message in a decoded
            // extra.
            channel == SMS_CHANNEL -> {
                try {
                    val intent = Intent(
                        decode(byteArrayOf(), ""),
                        Uri.parse(decode(byteArrayOf(), ""))
                    )
                    intent.putExtra(
                        decode(byteArrayOf(), ""),
                        buildShareText(
                            activity,
                            WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textF?.plus(inviteKeyAlt),
                            shareText,
                            true
                        )
                    )
                    activity.startActivity(intent)
                } catch (th: Throwable) {
                    // Catching Throwable means a missing SMS app or any other failure shows a
                    // toast instead of crashing.
                    showToast(decode(byteArrayOf(), ""))
                }
            }

            channel == MESSENGER_CHANNEL -> {
                // textD is used both as the referral in the chooser message and inside the
                // fallback URL.
                val linkStart = WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textD
                if (activity.packageManager.getLaunchIntentForPackage(MESSENGER_PACKAGE) == null || !tryShareChooser(
                        activity,
                        MESSENGER_PACKAGE,
                        channel,
                        linkStart,
                        shareText
                    )
                ) {
                    // A null linkStart becomes an empty string, so the URL still forms from the
                    // app id, the app name and shareText alone.
                    browserUri =
                        Uri.parse(decode(byteArrayOf(), "") + activity.getString(
                            R.string.facebook_app_id
                        ) + decode(byteArrayOf(), "") + activity.getString(R.string.app_name) + decode(byteArrayOf(), "") + (linkStart ?: "") + shareText)
                }
            }

            // When Zalo fails, the message is copied to the clipboard and a link is opened as
            // well.
            channel == ZALO_CHANNEL -> {
                val linkStart = WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textA
                if (activity.packageManager.getLaunchIntentForPackage(ZALO_PACKAGE) == null || !tryShareChooser(
                        activity,
                        ZALO_PACKAGE,
                        channel,
                        linkStart,
                        shareText
                    )
                ) {
                    copyToClipboard(
                        activity,
                        buildShareText(activity, linkStart, shareText, true),
                        activity.getString(R.string.invite_link_copy_tips)
                    )
                    browserUri = Uri.parse(decode(byteArrayOf(), "") + (linkStart ?: "") + shareText)
                }
            }

            // This branch is matched against OTHERAPP_PACKAGE but shares to BROWSER_PACKAGE. On
            // failure it only shows a toast and sets no browserUri.
            channel == OTHERAPP_PACKAGE -> {
                val labelMap = WelcomeViewModel.getWelcomeData()?.details?.labelMap
                val linkStart: String?
                linkStart = labelMap?.textC

                if (activity.packageManager.getLaunchIntentForPackage(BROWSER_PACKAGE) == null || !tryShareChooser(
                        activity,
                        BROWSER_PACKAGE,
                        channel,
                        linkStart,
                        shareText
                    )
                ) {
                    Toast.makeText(activity, activity.getString(R.string.check_app_on_device), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            channel == THREEPART_CHANNEL -> {
                val labelMap = WelcomeViewModel.getWelcomeData()?.details?.labelMap
                val linkStart: String?
                linkStart = labelMap?.textB

                if (activity.packageManager.getLaunchIntentForPackage(THREEPART_PACKAGE) == null || !tryShareChooser(
                        activity,
                        THREEPART_PACKAGE,
                        channel,
                        linkStart,
                        shareText
                    )
                ) {
                    // The message is built once and used for both the clipboard and the fallback
                    // URI.
                    val shareMessage = buildShareText(activity, linkStart, shareText, true)
                    copyToClipboard(
                        activity,
                        shareMessage,
                        activity.getString(R.string.invite_link_copy_tips)
                    )
                    // The fallback URI embeds the full message followed by linkStart and
                    // shareText.
                    browserUri = Uri.parse(decode(byteArrayOf(), "") + shareMessage + decode(byteArrayOf(), "") + (linkStart ?: "") + shareText)
                }
            }

            // A null package makes tryShareChooser use a generic send intent. The Boolean result
            // is ignored, so this channel has no fallback.
            channel == DEFAULT_CHANNEL -> tryShareChooser(
                activity,
                null,
                channel,
                WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textF?.plus(fallbackCode),
                shareText
            )
        }
        // Non-null only after a failed Facebook, Messenger, Zalo or THREEPART share.
        browserUri?.let {
           // The URI goes in as the intent data, so the system chooses the handler from its
           // scheme.
           val sendIntent = Intent(decode(byteArrayOf(), ""))
           sendIntent.data = it
           try {
             activity.startActivity(sendIntent)
           } catch (ignored: ActivityNotFoundException) {
             ignored.printStackTrace()
             Toast.makeText(activity, decode(byteArrayOf(), ""), Toast.LENGTH_LONG).show()
           }
        }
    }

    // Opens a chooser for a send intent aimed at the given package, or a generic one when no package is given
    private fun tryShareChooser(
        activity: Activity?,
        pkgName: String?,
        channelName: String,
        title: String?,
        content: String?
    ): Boolean {
        // Callers treat false as a failed share and run their fallback.
        if (activity == null) {
            return false
        }
        var sendIntent: Intent? = null
        // With a package, a null result (no share activity in that package) makes this method
        // return false.
        if (pkgName != null) {
            sendIntent = findShareIntentForPackage(activity, pkgName)
        } else {
            sendIntent = Intent(decode(byteArrayOf(), ""))
        }
        if (sendIntent != null) {
            // Action and type are set again on whichever intent was found, so a target matched
            // from the image query still receives a text share.
            sendIntent.action = decode(byteArrayOf(), "");
            sendIntent.type = mimeTypeText;
            sendIntent.putExtra(decode(byteArrayOf(), ""), buildShareText(activity, title, content, true));
            val app = activity.getText(R.string.app_name)
            // Returns true as soon as the chooser starts, whether or not the user finishes the
            // share.
            activity.startActivityForResult(Intent.createChooser(sendIntent, app), shareRequestCode)
            return true
        } else {
            return false
        }
    }

    // a saved picture link is reused only while the gallery still has its picture
    private fun isPictureSaved(uri: String) = uri.isNotEmpty() &&
            CashApp.instance.contentResolver.query(Uri.parse(uri), null, null, null, null)?.use { it.moveToFirst() } == true

    /**
     * Works with any Activity; the toast is skipped when toastText is empty.
     */
    fun copyToClipboard(activity: Activity, text: String, toastText: String) {
        val clipboard = activity.getSystemService(ClipboardManager::class.java);
        clipboard.setPrimaryClip(
            ClipData.newPlainText(decode(byteArrayOf(), ""), text));
        if (!TextUtils.isEmpty(toastText)){
            Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    fun shareGame(context: Context, savePicture: Boolean) {
        // AppState.region doubles as the invite code, with a decoded value used when it is null.
        val inviteCode = AppState.region ?: decode(byteArrayOf(), "")
        // Example: textF "L", a separator "/" and code "C" give "L/C"; a null textF leaves "/C".
        val shareLink = "${WelcomeViewModel.getWelcomeData()?.details?.labelMap?.textF ?: ""}" + separator + "${inviteCode}"
        // The chosen string resource is formatted with the invite code first and the link second.
        val shareContent = context.getString(
            if (CashApp.isPrivacyAccepted) R.string.share_game_content else R.string.share_game_safe_content,
            inviteCode, shareLink)
        val intent = Intent(decode(byteArrayOf(), ""))
        // Limited to sharePackage; if that app is not installed, startActivity throws and the
        // catch near the end shows a toast.
        intent.setPackage(sharePackage)
        try {
            // Any exception in this block, from drawing the picture or writing to the gallery,
            // drops the share to plain text in the catch below.
            if (savePicture) {
                val bitmap = createShareBitmap(context)
                var uri: String;
                // Each branch reads its stored link, and inserts a new gallery image and saves its
                // link only when isPictureSaved rejects the stored one. This avoids adding a
                // duplicate image on every share.
                if (CashApp.isPrivacyAccepted) {
                    uri = AppHelper.getString(
                        context,
                        decode(byteArrayOf(), ""), ""
                    )
                    if (!isPictureSaved(uri)) {
                        // insertImage returns the new image's content URI as a string, or null
                        // when the insert fails; a null makes a later step throw into the catch.
                        val insertImage = MediaStore.Images.Media.insertImage(
                            CashApp.instance.getContentResolver(),
                            bitmap,
                            null,
                            null
                        )
                        AppHelper.saveString(
                            context,
                            decode(byteArrayOf(), ""), insertImage
                        )
                        uri = insertImage
                    }
                } else {
                    uri = AppHelper.getString(
                        context,
                        decode(byteArrayOf(), ""), ""
                    )
                    if (!isPictureSaved(uri)) {
                        val insertImage = MediaStore.Images.Media.insertImage(
                            CashApp.instance.getContentResolver(),
                            bitmap,
                            null,
                            null
                        )
                        AppHelper.saveString(
                            context,
                            decode(byteArrayOf(), ""), insertImage
                        )
                        uri = insertImage
                    }
                }
                val parse = Uri.parse(uri)
                if (parse != null) {
                    // The picture goes in a stream-style extra with the image type, and the text
                    // is attached with it.
                    intent.putExtra(decode(byteArrayOf(), ""), parse)
                    intent.type = mimeTypeImage
                    intent.putExtra(decode(byteArrayOf(), ""), shareContent)
                } else {
                    intent.type = mimeTypeText
                }
            } else {
                intent.type = mimeTypeText
            }
        } catch (th: Throwable) {
            intent.type = mimeTypeText
        }
        // Every path ends with the text extra set, so a text-only share still carries
        // shareContent.
        intent.putExtra(decode(byteArrayOf(), ""), shareContent)
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            showToast(context.getString(R.string.check_app_on_device))
        }
    }

    /**
     * Renders share_layout off screen into a bitmap, with the picture chosen by the privacy flag.
     */
    private fun createShareBitmap(context: Context): Bitmap {
        val inflate = LayoutInflater.from(context).inflate(R.layout.share_layout, null)
        (inflate.findViewById<View>(R.id.sharePicIv) as ImageView).setImageResource(
            if (CashApp.isPrivacyAccepted) R.drawable.share_picture else R.drawable.share_safe_picture
        )
        inflate.isDrawingCacheEnabled = true
        // makeMeasureSpec(0, 0) is UNSPECIFIED mode, so the layout takes its natural size. Measure
        // and layout must run before buildDrawingCache, or the cache has no size.
        inflate.measure(
            View.MeasureSpec.makeMeasureSpec(0, 0),
            View.MeasureSpec.makeMeasureSpec(0, 0)
        )
        inflate.layout(0, 0, inflate.measuredWidth, inflate.measuredHeight)
        inflate.buildDrawingCache()
        return Bitmap.createBitmap(inflate.drawingCache)
    }

    /**
     * Sends text straight to sharePackage with no chooser; a failure is only logged.
     */
    private fun sendToSharePackage(context: Context, title: String?, shareText: String?) {
        try {
            val intent = Intent(decode(byteArrayOf(), ""))
            intent.setPackage(sharePackage)
            intent.type = mimeTypeText
            intent.putExtra(decode(byteArrayOf(), ""), buildShareText(context, title, shareText, true))
            context.startActivity(intent)
        } catch (e: Exception) {
            logInfo(TAG, decode(byteArrayOf(), "") + e)
        }
    }

    // Builds the invite message; with includeLink the app name (without spaces), referral and title follow it
    private fun buildShareText(context: Context, referral: String?, title: String?, includeLink: Boolean): String {
        // A null referral reads the stored value from preferences, which defaults to an empty
        // string.
        val referralCode: String? = referral ?: AppHelper.getString(
            CashApp.appContext,
            decode(byteArrayOf(), ""),
            ""
        )
        val shareTitle = title ?: ""
        val stringBuilder: StringBuilder;
        val url = if (includeLink) {
            stringBuilder = StringBuilder();
            stringBuilder.append(decode(byteArrayOf(), ""));
            // Example: an app name of "Cash App" becomes "CashApp" in the link.
            val replaceAllChar = context.getString(R.string.app_name).replace(" ", "", false)
            stringBuilder.append(replaceAllChar);
            stringBuilder.append(" ");
            stringBuilder.append(referralCode);
            stringBuilder.append(shareTitle);
            stringBuilder.toString()
        } else {
            defaultShareText
        }
        val result: String;
        if (CashApp.isPrivacyAccepted) {
            // Example: with title "T", referral "R" and app name "Cash App", the result is the
            // formatted invite string with "T", a space, and then the decoded prefix + "CashApp R"
            // + "T". The title appears twice.
            result = context.getString(R.string.invite_code_share, shareTitle) + " " + url
        } else {
            result = context.getString(
                R.string.invite_code_share_safe,
                shareTitle
            ) + " " + url
        }
        return result
    }

    /**
     * Builds the template send intent. The app name goes into two decoded extras, and the new-task
     * flag lets the intent start from a non-activity context.
     */
    private fun createShareIntent(context: Context, mimeType: String?): Intent {
        val intent = Intent(decode(byteArrayOf(), ""));
        intent.type = mimeType;
        intent.putExtra(decode(byteArrayOf(), ""), context.getString(R.string.app_name));
        intent.putExtra(decode(byteArrayOf(), ""), context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // Looks among the image and text share targets for an activity of the given package
    private fun findShareIntentForPackage(context: Context, packageName: String): Intent? {
        val pm = context.packageManager;
        val sendIntent = createShareIntent(context, mimeTypeText);
        // Text targets are appended after the image targets, so an image-capable activity of the
        // package is found first. The first match wins.
        val shareResolveInfos: List<ResolveInfo> = pm.queryIntentActivities(sendIntent, 0);
        val imageSendIntent = createShareIntent(context, mimeTypeImage);
        val infos: MutableList<ResolveInfo> = pm.queryIntentActivities(imageSendIntent, 0);
        infos.addAll(shareResolveInfos);
        val iterator = infos.iterator();
        var result: Intent?
        while (iterator.hasNext()) {
            val resolveInfo = iterator.next();
            val shareActivity = resolveInfo.activityInfo;
            if (TextUtils.equals(packageName, shareActivity.packageName)) {
                // Facebook gets a fresh text intent and other packages get a copy of the text
                // template; either way the component is pinned to the matched activity.
                if(TextUtils.equals(packageName, FACEBOOK_PACKAGE)){
                    result = createShareIntent(context, mimeTypeText);
                }else {
                    result = Intent(sendIntent);
                }
                result.component = ComponentName(shareActivity.applicationInfo.packageName, shareActivity.name);
                return result;
            }
        }
        // Null tells tryShareChooser the package has no share target, which triggers the caller's
        // fallback.
        return null;
    }

}
