package com.ralmetia.auth.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optString
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * The ways a two-factor code can be sent to the user, as the server lists them in answer to
 * request_authentication.
 */
data class SessionApiResult(val methods: List<AuthMethod> = emptyList()) {

    /** A method's name is what send_verification_code expects; its label is what the user reads. */
    data class AuthMethod(val name: String = "", val label: String = "")

    // Null when the index is outside the list.
    fun methodAt(index: Int): AuthMethod? = methods.getOrNull(index)

    companion object {
        val converter: Converter<ResponseBody, SessionApiResult> = jsonObjectResponseConverter {
            SessionApiResult(it.optMappedList("methods") { method ->
                AuthMethod(method.optString("name"), method.optString("label"))
            })
        }
    }
}
