/*
 * Wraps a search query and provides a Retrofit request converter that sends it as a map under the
 * "search_text" key.
 */
package com.ralmetia.auth.models

import com.ralmetia.converters.mapRequestConverter
import okhttp3.RequestBody
import retrofit2.Converter

data class ExpertRequest(val query: String) {
    companion object {
        val converter: Converter<*, RequestBody> = mapRequestConverter { it: ExpertRequest ->
            mapOf(
                "search_text" to it.query
            )
        }
    }
}
