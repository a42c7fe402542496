package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts an activity of the app, with each pair put into the intent as an extra. */
object ActivityLauncher {
    fun start(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>> = emptyArray()) {
        val intent = Intent(context, activity)
        for ((key, value) in params) {
            when (value) {
                is Int -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
            }
        }
        context.startActivity(intent)
    }
}
