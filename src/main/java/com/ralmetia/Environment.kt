package com.ralmetia

/**
 * A server the app can talk to: its base URL and the command keys that select it (the first key is
 * the one saved under SN_ENV).
 */
class Environment(val baseUrl: String, vararg keys: String) {
    val commandKeys: List<String> = keys.toList()
}
