/*
 * Holds a state code and state license parsed from a JSON object, and writes them back as a map.
 */
package com.ralmetia.contacts

import com.ralmetia.ui.util.optStringSafe
import org.json.JSONObject

data class LOLicense(
        val stateCode: String = "",
        val stateLicense: String = ""
) {
    /**
     * The map uses the same snake_case keys that the parser reads.
     */
    fun toMap(): Map<*, *> = mapOf(
            "state_code" to stateCode,
            "state_license" to stateLicense
    )

    companion object {
        private val PARSER: (JSONObject) -> LOLicense = {
            LOLicense(it.optStringSafe("state_code"),
                    it.optStringSafe("state_license"))
        }

        val parser get() = PARSER
    }
}
