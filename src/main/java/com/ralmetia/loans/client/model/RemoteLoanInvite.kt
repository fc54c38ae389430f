/*
 * Wraps an invite id and supplies a converter that builds the request body from a one-entry map
 * keyed id.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.mapRequestConverter
import okhttp3.RequestBody
import retrofit2.Converter

data class RemoteLoanInvite (
    var id: String = ""
) {
    companion object {
        val bodyMapper: Converter<*, RequestBody> = mapRequestConverter { invite: RemoteLoanInvite ->
            mapOf("id" to invite.id)
        }
    }
}
