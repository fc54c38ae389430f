/*
 * Holds one on/off flag for authentication, read from the "enabled" key of a JSON object response
 * with false passed as the fallback.
 */
package com.ralmetia.auth.models

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.readBoolean

data class AuthenticationFlag(val enabled: Boolean = false) {
    companion object {
        val converter = jsonObjectResponseConverter { AuthenticationFlag(it.readBoolean("enabled", false)) }
    }
}
