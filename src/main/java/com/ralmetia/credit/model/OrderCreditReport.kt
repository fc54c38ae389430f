/*
 * Request body for ordering a credit report; CONVERTER serializes it as a map holding only its id.
 */
package com.ralmetia.credit.model

import com.ralmetia.converters.mapRequestConverter
import okhttp3.RequestBody
import retrofit2.Converter

data class OrderCreditReport(
    var id: String = ""
) {
    companion object {
        val CONVERTER: Converter<*, RequestBody> = mapRequestConverter<OrderCreditReport> {
            mapOf("id" to it.id)
        }
    }
}
