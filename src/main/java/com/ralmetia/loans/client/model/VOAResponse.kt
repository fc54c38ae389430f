/*
 * Models a report response decoded from JSON: accounts, order and user guids, report type, two
 * timestamps and three flags. responseConverter feeds the private parser, and toRequestMap turns
 * an instance back into nested maps for the private requestConverter.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optDate
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optString
import java.util.Date
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class VoaResponse(
    val accounts: List<VOAAccount>? = null,
    val orderGuid: String? = null,
    val appUserGuid: String? = null,
    val voaType: String? = null,
    val reportRefreshedAt: Date? = null,
    val reportReadyAt: Date? = null,
    val reportReady: Boolean = false,
    val allowRefresh: Boolean = false,
    val refreshable: Boolean = false
) {

    /**
     * False when voaType is null or any value other than exactly "lite"; the comparison is
     * case-sensitive.
     */
    val isLite: Boolean
        get() = voaType == "lite"

    /** isLite in the call form VOAViewerActivity reads it by. */
    @JvmName("isLiteReport")
    fun isLite(): Boolean = isLite

    companion object {
        /**
         * Each dotted key such as "report.voa_type" matches a nested entry that toRequestMap
         * writes under "report"; the three flags get false passed as their fallback.
         */
        private val parser: (JSONObject) -> VoaResponse = { json ->
            VoaResponse(
                optMappedList(json, "report.accounts", VOAAccount.jsonParser),
                optString(json, "order_guid"),
                optString(json, "appUser.guid"),
                optString(json, "report.voa_type"),
                optDate(json, "report.report_refreshed_at"),
                optDate(json, "report.report_ready_at"),
                optBoolean(json, "report.report_ready", false),
                optBoolean(json, "report.allow_refresh", false),
                optBoolean(json, "report.report_is_refreshable", false)
            )
        }

        val responseConverter: Converter<ResponseBody, VoaResponse> = jsonObjectResponseConverter(parser)

        private val requestConverter: Converter<*, RequestBody> = mapRequestConverter { response: VoaResponse ->
            response.toRequestMap()
        }
    }

    /**
     * Writes back only accounts, voa_type, order_guid and the user guid; timestamps and the three
     * flags are left out, and a null accounts list stays null under "report".
     */
    fun toRequestMap(): Map<String, Any?> {
        return mapOf(
            "report" to mapOf(
                "accounts" to accounts?.map { it.toMap() },
                "voa_type" to voaType
            ),
            "order_guid" to orderGuid,
            "appUser" to mapOf(
                "guid" to appUserGuid
            )
        )
    }
}
