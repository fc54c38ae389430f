/*
 * Converts a CustomFormRequest to a JSON string through its map form and back again, using
 * companion functions that Java callers can reach as static methods.
 */
package com.ralmetia.contacts.dao

import com.ralmetia.converters.mapToJsonString
import com.ralmetia.customform.CustomFormRequest
import org.json.JSONException
import org.json.JSONObject

class CustomFormRequestJson {

    companion object {

        @JvmStatic
        fun serialize(customFormRequest: CustomFormRequest): String {
            return customFormRequest.toMap().mapToJsonString()
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun deserialize(data: String): CustomFormRequest {
            // Throws JSONException when data is not valid JSON object text.
            return CustomFormRequest.fromJson(JSONObject(data))
        }
    }
}
