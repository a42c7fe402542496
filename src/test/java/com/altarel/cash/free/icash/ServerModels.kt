package com.altarel.cash.free.icash

/** Fills fields of a server model that has no setters (Gson fills them from JSON names that stay hidden). */
internal fun <T : Any> T.with(vararg fields: Pair<String, Any?>): T = apply {
    fields.forEach { (name, value) -> javaClass.getDeclaredField(name).apply { isAccessible = true }.set(this, value) }
}
