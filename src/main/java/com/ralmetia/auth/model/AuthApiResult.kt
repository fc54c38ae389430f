package com.ralmetia.auth.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optNonBlankString
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * The answer to a two-factor code: the token to send with later requests and whether the user's
 * phone number still has to be confirmed.
 */
data class AuthApiResult(
    val token: String? = null,
    val needsPhoneValidation: Boolean = false,
    val phone: String? = null,
) {
    companion object {
        val converter: Converter<ResponseBody, AuthApiResult> = jsonObjectResponseConverter {
            AuthApiResult(
                token = it.optNonBlankString("token"),
                needsPhoneValidation = it.optBoolean("needs_phone_validation", false),
                phone = it.optNonBlankString("phone")
            )
        }
    }
}
