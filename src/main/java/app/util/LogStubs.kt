package app.util

// These functions do nothing with their arguments.

fun logVerbose(obj: Any) {
}

fun logDebug(obj: Any) {
}

fun logInfo(tag: String?, obj: Any) {
}

fun logWarn(tag: String?, obj: Any) {
}

fun logError(tag: String?, obj: Any?) {
}
