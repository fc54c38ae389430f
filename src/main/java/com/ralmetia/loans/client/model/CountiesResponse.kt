/*
 * Decodes a JSON object into a default state abbreviation, a default county and a list of
 * CountyLocation records, through a Retrofit converter built from the private parser. The parser
 * reads the two defaults as strings and hands the "counties" array to parseCounties, which decodes
 * each string entry on its own, so a bad entry drops only itself.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optJsonArray
import com.ralmetia.ui.util.optString
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter

class CountiesResponse(
    val defaultStateAbb: String,
    val defaultCounty: String,
    val counties: List<CountyLocation>
) {

    companion object {
        private val parser: (JSONObject) -> CountiesResponse = { json ->
            CountiesResponse(
                optString(json, "calc_default_state_abb"),
                optString(json, "calc_default_county"),
                parseCounties(optJsonArray(json, "counties"))
            )
        }

        val responseConverter: Converter<ResponseBody, CountiesResponse> = jsonObjectResponseConverter(parser)

        // Each entry is a pipe-separated record; entries with a blank fourth field or unparsable numbers are skipped.
        fun parseCounties(array: JSONArray): List<CountyLocation> {
            val counties = mutableListOf<CountyLocation>()
            for (i in 0 until array.length()) {
                val entry = array.getString(i)
                // A record with fewer than four fields is skipped below instead of aborting
                // the whole parse.
                val entries = entry.split("|")
                counties.add(
                    (if (entries.getOrNull(3)?.isNotBlank() == true) {
                        // A record with a fourth field but no fifth or sixth throws on indexing,
                        // and that exception is caught here just like a bad number.
                        try {
                            CountyLocation(
                                entries[1].trim(),
                                entries[0].trim(),
                                entries[2].trim(),
                                entries[3].trim().toInt(),
                                entries[4].trim().toInt(),
                                entries[5].trim().toInt()
                            )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                    } else {
                        // A null from either branch reaches the ?: continue, so nothing is added
                        // for that entry.
                        null
                    }) ?: continue
                )
            }
            return counties
        }
    }
}
