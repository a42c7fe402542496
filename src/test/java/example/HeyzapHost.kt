/*
 * Exercises the Fyber and IronSource adapters and reports by printing, without any assertions.
 * Both adapters share one single-thread scheduler and take demo settings. Each fetch is awaited by
 * pumping the main looper until its future is set. Each shown ad's event futures are then hooked
 * to print as they complete, so the printed order follows the order the SDKs answer in. The
 * scheduler is shut down at the end.
 */
package example

import android.app.Activity
import android.os.Looper
import com.heyzap.common.concurrency.SettableFuture
import com.heyzap.common.lifecycle.DisplayConfig
import com.heyzap.common.lifecycle.FetchRequest
import com.heyzap.common.model.FetchOptions
import com.heyzap.internal.Constants.CreativeType
import com.heyzap.mediation.AdOptions
import com.heyzap.mediation.SessionContext
import com.heyzap.mediation.adapter.BaseAdapter
import com.heyzap.mediation.display.ShowOptions
import com.heyzap.mediation.request.AdRequest
import com.heyzap.sdk.fyber.adapter.FyberAdapter
import com.heyzap.sdk.fyber.adapter.IronSourceAdapter
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import com.heyzap.common.lifecycle.AdEvent as ShowEvent
import com.heyzap.common.model.AdEvent as ModelShowEvent

/**
 * The Heyzap host's part, under Robolectric: creates the Fyber and IronSource network adapters, starts them,
 * fetches and shows an incentivized ad and the Fyber offerwall, and prints the callbacks that come back.
 * Run it with `mvn -B test -Dtest=HeyzapHost` (plain `mvn -B test` leaves it out).
 */
class HeyzapHost : AppTest() {
    /**
     * Runs each listener on the thread that completes the future, so the printing and the latch
     * countdown need no thread of their own.
     */
    private val direct = Executor { it.run() }

    @Test
    fun run() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scheduler = Executors.newSingleThreadScheduledExecutor()

        val fyber = FyberAdapter()
        fyber.start(host, mapOf("app_id" to "demo-app", "security_token" to "demo-token"), scheduler)
        // The same fetch, show and close sequence runs once for the incentivized ad and once for
        // the offerwall.
        for (type in listOf(CreativeType.INCENTIVIZED, CreativeType.OFFERWALL)) {
            val fetched = await(fyber.request(FetchRequest(type)))
            println("Fyber $type fetch: ${fetched.cachedAd?.javaClass?.simpleName ?: fetched.fetchError?.message}")
            // If the fetch failed, its error has already been printed, and the !! then throws
            // here.
            val events = fetched.cachedAd!!.show(ShowOptions().apply { activity = host }, AdOptions(), DisplayConfig())
            report("Fyber $type display", events.displayEvent) { (it as ShowEvent).error ?: "shown" }
            report("Fyber $type incentive", events.incentiveEvent)
            report("Fyber $type close", events.closeEvent)
            // the ad's screen is opened as the adapter asked, and the user closes it
            val intent = shadowOf(host).nextStartedActivity
            // Builds the activity the ad started, from its class name and with its intent, and
            // runs it through setup and teardown as if the user had closed it; if no activity was
            // started, the !! throws.
            Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
                .setup().pause().stop().destroy()
        }

        val ironSource = IronSourceAdapter()
        val settings = mapOf("app_id" to "demo-app", "incentivized_ad_unit_id" to "demo-rewarded", "interstitial_ad_unit_id" to "demo-interstitial")
        ironSource.start(host, settings, scheduler, BaseAdapter.Listener { println("IronSource state: $it") })
        val fetched = await(ironSource.fetch(FetchOptions(CreativeType.INCENTIVIZED)))
        println("IronSource INCENTIVIZED fetch: ${fetched.handler?.javaClass?.simpleName ?: fetched.failure?.message}")
        val ad = fetched.handler!!.fetchAdInternal(AdRequest(), SessionContext(), null)
        // The show future's value is printed as its error if it has one, and as "shown" otherwise.
        report("IronSource INCENTIVIZED show", ad.showEvents) { (it as ModelShowEvent).error ?: "shown" }
        report("IronSource INCENTIVIZED reward", ad.rewardEvents)
        report("IronSource INCENTIVIZED close", ad.closeEvents)
        report("IronSource INCENTIVIZED dismiss", ad.dismissEvents)
        // One last looper pass lets callbacks posted while showing run before the scheduler is
        // stopped.
        shadowOf(Looper.getMainLooper()).idle()
        scheduler.shutdownNow()
    }

    /**
     * Prints the label and text(value) once the event is set; an event that is never set prints
     * nothing. By default the value is printed as it is.
     */
    private fun <V> report(label: String, event: SettableFuture<V>, text: (Any?) -> Any? = { it }) =
        event.addListener({ println("$label: ${text(event.get())}") }, direct)

    /** Runs the main looper (where the SDKs answer) until the future is set. */
    private fun <V> await(future: SettableFuture<V>): V {
        // The latch is counted down by a listener on the future, so the await below ends as soon
        // as the future is set.
        val done = CountDownLatch(1)
        future.addListener({ done.countDown() }, direct)
        val deadline = System.currentTimeMillis() + 20_000
        // Waits in 20 ms slices and runs the main looper between them, because the SDKs post their
        // answers there and nothing else runs it on the test thread. After 20 s the check throws
        // IllegalStateException("no answer").
        while (!done.await(20, TimeUnit.MILLISECONDS)) {
            check(System.currentTimeMillis() < deadline) { "no answer" }
            shadowOf(Looper.getMainLooper()).idle()
        }
        return future.get()
    }
}
