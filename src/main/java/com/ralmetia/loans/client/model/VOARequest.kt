/*
 * Carries an order GUID and the chosen account list as a request body, which mapRequestConverter
 * builds from toMap's snake_case keys.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.mapRequestConverter
import okhttp3.RequestBody
import retrofit2.Converter

data class VOARequest(
    var orderGuid: String = "",
    var selectedAccounts: List<String>? = null
) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "order_guid" to orderGuid,
            "selected_accounts" to selectedAccounts
        )
    }

    companion object {
        val converter: Converter<*, RequestBody> = mapRequestConverter<VOARequest>({ it.toMap() })
    }
}

typealias LoanTrackingRequest = VOARequest
