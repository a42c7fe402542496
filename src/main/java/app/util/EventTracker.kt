/*
 * Forwards analytics events to MobclickAgent with an id alone, an id plus one label, or an id plus
 * a map of parameters. Each method needs a Context and makes a single onEvent call.
 */
package app.util

import android.content.Context
import android.os.Bundle
import com.umeng.analytics.MobclickAgent
import strings.StringDecoder

object EventTracker {
    /**
     * 统计事件
     *
     * @param eventId 事件标签
     * @param label   事件参数
     */
    fun trackEventWithLabel(context: Context, eventId: String, label: String) {
        MobclickAgent.onEvent(context, eventId, label)

        val extra = Bundle()
        extra.putString(StringDecoder.decode(byteArrayOf(), ""), label)
    }

    /**
     * 统计事件
     *
     * @param eventId 事件标签
     */
    fun trackEvent(context: Context, eventId: String) {
        MobclickAgent.onEvent(context, eventId)
    }

    /**
     * 统计事件
     *
     * @param eventId 事件标签
     * @param params  事件参数
     */
    fun trackEventWithParams(context: Context, eventId: String, params: Map<String, String>) {
        // The map is handed to onEvent as is, with no filtering of keys or values.
        MobclickAgent.onEvent(context, eventId, params)

        val extra = Bundle()
        for (entry in params.entries) {
            extra.putString(entry.key, entry.value)
        }
    }
}
