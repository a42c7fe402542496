package app.invite

import strings.StringDecoder

class Notice {
    val message: String

    constructor(message: String) {
        this.message = message
    }

    override fun equals(other: Any?): Boolean {
        if (this === other || other is Notice && message == other.message) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), "") + message + StringDecoder.decode(byteArrayOf(), "")
    }
}
