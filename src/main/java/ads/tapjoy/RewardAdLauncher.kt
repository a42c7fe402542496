package ads.tapjoy

import adstatus.AdUnavailableReason
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import app.util.LogUtil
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
                LogUtil.log(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onAdNotAvailable(reason: AdUnavailableReason?) {
                LogUtil.log(TAG, StringDecoder.decode(byteArrayOf(), ""))
            }

            override fun onRequestError(error: AdRequestError?) {
                LogUtil.log(TAG, "${StringDecoder.decode(byteArrayOf(), "")}${error?.description}")
            }
        }).show(activity)
    }

}
