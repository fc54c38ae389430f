/*
 * Carries a device id and token, and its Retrofit converter builds the request body from a
 * two-entry map keyed "device_id" and "token".
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.mapRequestConverter
import okhttp3.RequestBody
import retrofit2.Converter

class DeviceTokenRequest(
    val deviceId: String,
    val token: String
) {
    companion object {
        val requestConverter: Converter<*, RequestBody> = mapRequestConverter { request: DeviceTokenRequest ->
            mapOf(
                "device_id" to request.deviceId,
                "token" to request.token
            )
        }
    }
}
