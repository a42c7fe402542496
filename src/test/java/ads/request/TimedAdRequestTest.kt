/*
 * Checks the timeout of TimedAdRequest on Robolectric's paused main looper. execute launches the
 * request on the activity, and if nothing answers, the callback gets a null id, the message
 * timeout, null data and the params that were passed in.
 */
package ads.request

import android.app.Activity
import android.os.Looper
import base.RequestModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import java.time.Duration

class TimedAdRequestTest : AppTest() {

    @Test
    fun launchesAndReportsATimeoutWhenTheProviderDoesNotAnswerInTime() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val launched = mutableListOf<Activity>()
        val request = object : TimedAdRequest<RequestModel>() {
            override fun launch(activity: Activity) {
                launched += activity
            }
        }
        val results = mutableListOf<List<Any?>>()
        val params = mapOf("placement" to "video")
        val looper = shadowOf(Looper.getMainLooper())

        request.execute(activity, ResultCallback { id, message, data, extras -> results += listOf(id, message, data, extras) }, params)
        assertEquals(listOf(activity), launched)
        // At 4499 ms nothing has fired, and one more millisecond brings the timeout, so the limit
        // is 4500 ms after execute.
        looper.idleFor(Duration.ofMillis(4499))
        assertEquals(0, results.size)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf(listOf(null, "timeout", null, params)), results)

        // executed again, the request starts out unfinished and times out again
        request.execute(activity, ResultCallback { id, message, data, extras -> results += listOf(id, message, data, extras) }, params)
        // A second execute fires its own timeout after another 4500 ms, which makes two results.
        looper.idleFor(Duration.ofMillis(4500))
        assertEquals(2, results.size)
    }
}
