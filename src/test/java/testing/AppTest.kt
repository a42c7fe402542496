package testing

import android.net.ConnectivityManager
import app.util.AppHelper
import com.altarel.cash.free.icash.CashApp
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests: Robolectric creates CashApp from the manifest, the network is down (so each
 * send takes the code's offline path), and static state the app keeps across runs starts empty each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: CashApp get() = RuntimeEnvironment.getApplication() as CashApp

    @Before
    fun networkDown() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    @After
    fun clearStatics() {
        // the preferences AppHelper caches belong to this test's app; EventBus keeps this test's subscribers
        field(AppHelper::class.java, "prefs").set(null, null)
        field(EventBus::class.java, "defaultInstance").set(null, null)
    }
}
