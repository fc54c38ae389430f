/*
 * Reads single sign-on settings from JSON and offers a Retrofit converter that parses response
 * bodies through the same function.
 */
package com.ralmetia.auth.models

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optBooleanOrDefault
import com.ralmetia.ui.util.optStringOrEmpty
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * This data class represents data for Single Sign On (SSO).
 * 
 * @property loginURL The login URL for sso.
 */
data class SSOData(
    val loginURL: String = "",
    var redirectURL: String = "",
    var enabled: Boolean = false,
) {
    /**
     * Reads the mutable enabled field, so it reflects changes made after parsing.
     */
    val isEnabled: Boolean
        get() = enabled


    companion object {
        val parser: (JSONObject) -> SSOData
            get() = PARSER

        val PARSER: (JSONObject) -> SSOData = { json ->
            SSOData(
                loginURL = json.optStringOrEmpty("loginURL"),
                redirectURL = json.optStringOrEmpty("redirectURL"),
                enabled = json.optBooleanOrDefault("enabled", false)
            )
        }
        /**
         * Must stay below PARSER, since companion properties initialize top to bottom and PARSER
         * would be unset here otherwise.
         */
        val converter: Converter<ResponseBody, SSOData> = jsonObjectResponseConverter(PARSER)
    }
}
