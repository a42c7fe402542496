/*
 * Sends plain messages, leveled messages and labelled events through WebSocketRouter, each wrapped
 * in a request object. Level values are exposed through read-only getters.
 */
package ads2

import app.model.request.LabelRequest
import app.model.request.MessageRequest
import strings.StringDecoder
import unnamed.WebSocketRouter

/*
* INFO: 2
* WARN: 3
* ERROR: 4
* */

object LogUtil {

    /**
     * Levels run from 0 for verbose to 4 for error. This matches the values in the comment above.
     */
    val verbose: Int
        get() = VERBOSE

    val debug: Int
        get() = DEBUG

    val info: Int
        get() = INFO

    val warn: Int
        get() = WARN

    val error: Int
        get() = ERROR

    var tag = StringDecoder.decode(byteArrayOf(), "")
        private set

    private val VERBOSE = 0
    private var DEBUG = 1
    private var INFO = 2
    private var WARN = 3
    private var ERROR = 4

    /**
     * The level goes into MessageRequest as is, with no range check. The message defaults to null.
     */
    fun logAt(level: Int,message: String? = null) {
        val ms = MessageRequest(level, message)
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), ms)
    }

    /**
     * Builds MessageRequest from the message alone, while logAt also passes a level.
     */
    fun logMessage(message: String?) {
        val ms = MessageRequest(message)
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), ms)
    }

    fun logEvent(event: String?) {
        // Maps the event to a label, with a fallback label for any unmatched value, including
        // null. A LabelRequest is therefore always sent.
        val eventName = when (event) {
            StringDecoder.decode(byteArrayOf(), "") -> StringDecoder.decode(byteArrayOf(), "")
            StringDecoder.decode(byteArrayOf(), "") -> StringDecoder.decode(byteArrayOf(), "")
            else -> StringDecoder.decode(byteArrayOf(), "")
        }
        WebSocketRouter.sendMessage(StringDecoder.decode(byteArrayOf(), ""), LabelRequest(eventName))
    }
}
