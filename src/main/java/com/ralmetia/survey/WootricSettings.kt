package com.ralmetia.survey

import com.ralmetia.ui.util.optNonBlankString
import org.json.JSONObject

/**
 * The user's in-app survey settings, as the session's user carries them (wootric_settings); a
 * missing value is null.
 */
data class WootricSettings(
    val clientId: String? = null,
    val accountToken: String? = null,
    val message: String? = null,
) {
    companion object {
        val fromJson: (JSONObject) -> WootricSettings = {
            WootricSettings(
                clientId = it.optNonBlankString("client_id"),
                accountToken = it.optNonBlankString("account_token"),
                message = it.optNonBlankString("message")
            )
        }
    }
}
