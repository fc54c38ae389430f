/*
 * Holds a logo type and icon URL parsed from a JSON object, and turns them back into a map under
 * the same keys.
 */
package com.ralmetia.contacts

import com.ralmetia.ui.util.optStringSafe
import org.json.JSONObject

data class EhLogo(private val logoType: String = "", val iconUrl: String = "") {

    fun toMap(): Map<String, Any> = mapOf("logoType" to logoType, "iconURL" to iconUrl)

    companion object {
        private val PARSER: (JSONObject) -> EhLogo = {
            EhLogo(it.optStringSafe("logoType"), it.optStringSafe("iconURL"))
        }

        val parser get() = PARSER
    }
}
