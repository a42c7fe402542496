package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start on its host (not a test): Robolectric creates CashApp from the manifest; this starts the
 * launcher activity that the package manager gives, or the one named, runs the main looper for the given
 * time (starting each activity of the app that the app starts, as Android would), then prints the texts on
 * the screen and writes a screenshot of all windows. The device is offline.
 *   mvn -B test -Dtest=StartApp [-Dstart.activity=ui.module.main.MainActivity] [-Dstart.seconds=3]
 *       [-Dstart.screenshot=target/start.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // the device is offline: the server link can't work here (its address and names are hidden)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val named = System.getProperty("start.activity").orEmpty()
        val intent = if (named.isEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent().setComponent(ComponentName(app.packageName,
                if (named.startsWith(app.packageName)) named else app.packageName + "." + named.removePrefix(".")))
        var screen = launch(intent)
        val end = System.currentTimeMillis() + 1000L * (System.getProperty("start.seconds") ?: "3").toDouble()
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            val next = shadowOf(app).nextStartedActivity ?: continue
            if (next.component?.packageName != app.packageName && next.`package` != app.packageName) {
                println("START leaves the app: $next")
                continue
            }
            val old = screen
            screen = launch(next)
            if (old.get().isFinishing) old.pause().stop().destroy() else old.pause().stop()
        }
        println("START screen: ${screen.get().javaClass.name}")
        WindowManagerGlobal.getInstance().windowViews.forEach { printTexts(it) }
        val png = File(System.getProperty("start.screenshot") ?: "target/start.png")
        png.absoluteFile.parentFile.mkdirs()
        val shot = InstrumentationRegistry.getInstrumentation().uiAutomation.takeScreenshot()
        png.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screenshot: ${png.absolutePath}")
    }

    /** Starts the activity the intent names, as the package manager resolves it from the manifest. */
    private fun launch(intent: Intent): ActivityController<Activity> {
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        println("START activity: ${info.name}")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup()
    }

    private fun printTexts(view: View) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) println("START text: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
