/*
 * Starts a task manager for the activity when constructed, tagged with the app uid. showAd loads a
 * reward ad and shows it in the same activity. If an ad is available, its intent is launched; in
 * every other case the outcome is only logged.
 */
package ads.tapjoy

import adstatus.AdUnavailableReason
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import app.util.logInfo
import com.altarel.cash.free.icash.CashApp
import strings.StringDecoder
import rewardad.AdRequestError
import rewardad.RewardAdListener
import rewardad.RewardAdLoader
import taskmanager.TaskManagerProvider

class RewardAdLauncher(val activity: AppCompatActivity) {

    val TAG: String = StringDecoder.decode(byteArrayOf(), "")

    init {
        TaskManagerProvider.create(StringDecoder.decode(byteArrayOf(), ""), activity)
                .setUid(CashApp.uid)
                .setEventName(StringDecoder.decode(byteArrayOf(), ""))
                .start()
    }

    fun showAd() {
        RewardAdLoader.load(object : RewardAdListener {
            override fun onAdAvailable(intent: Intent?) {
                activity.startActivity(intent)
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdNotAvailable(reason: AdUnavailableReason?) {
                logInfo(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onRequestError(error: AdRequestError?) {
                // When error is null, the template writes the text null into the message.
                logInfo(TAG, "${StringDecoder.decode(byteArrayOf(), "")}${error?.description}")
            }
        }).show(activity)
    }

}
