/*
 * Holds a letter's guid, with a private parser lambda that builds one from the JSON "guid" field.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.readString
import org.json.JSONObject

data class DynamicLetter(val guid: String) {
    companion object {
        private val parser = { json: JSONObject ->
            DynamicLetter(
                    guid = json.readString("guid")
            )
        }
    }
}
