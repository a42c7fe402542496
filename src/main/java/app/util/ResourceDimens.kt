package app.util

import android.content.Context
import strings.StringDecoder

object ResourceDimens {
    fun getResourceDimensionPixelSize(context: Context): Int {
        val identifier = context.resources.getIdentifier(StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""), StringDecoder.decode(byteArrayOf(), ""))
        return if (identifier > 0) {
            context.resources.getDimensionPixelSize(identifier)
        } else 0
    }
}
