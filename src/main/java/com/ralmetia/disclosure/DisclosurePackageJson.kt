/*
 * Converts disclosure packages to and from JSON strings: writing goes through the package's map
 * form, and reading goes through an org.json JSONObject.
 */
package com.ralmetia.disclosure

import com.ralmetia.common.converters.mapToJsonString
import com.ralmetia.loans.client.model.DisclosurePackage
import org.json.JSONObject

class DisclosurePackageJson {

    companion object {

        @JvmStatic
        fun toJson(disclosurePackage: DisclosurePackage): String {
            return mapToJsonString(disclosurePackage.toMap())
        }

        @JvmStatic
        fun fromJson(data: String): DisclosurePackage {
            // JSONObject throws JSONException when the string is not a valid JSON object, so
            // malformed input fails here before fromJson runs.
            val jsonObject = JSONObject(data)
            return DisclosurePackage.fromJson(jsonObject)
        }
    }
}
