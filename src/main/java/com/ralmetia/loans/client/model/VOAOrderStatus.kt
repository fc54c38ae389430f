/*
 * Reads a VOA order status string from JSON and derives an ok flag from it. The companion also
 * exposes a Retrofit converter built from PARSER.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optStringValue
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class VOAOrderStatus(val status: String) {

    companion object {
        val PARSER: (JSONObject) -> VOAOrderStatus = {
            VOAOrderStatus(it.optStringValue("status"))
        }
        val converter: Converter<ResponseBody, VOAOrderStatus> = PARSER.jsonObjectResponseConverter()
    }

    /**
     * Computed once at construction, so it never follows later changes. It is true for "ok" in any
     * letter case, such as OK or Ok, and false otherwise.
     */
    val ok: Boolean = status.equals("ok", ignoreCase = true)

}
