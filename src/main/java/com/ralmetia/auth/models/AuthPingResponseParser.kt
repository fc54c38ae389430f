/*
 * Maps a JSONObject to an AuthPingResponse by reading its current_state key, for
 * AuthPingResponse's converter.
 */
package com.ralmetia.auth.models

import com.ralmetia.ui.util.stringOrEmpty
import org.json.JSONObject

internal object AuthPingResponseParser : (JSONObject) -> AuthPingResponse {
    override fun invoke(it: JSONObject): AuthPingResponse {
        return AuthPingResponse(
            it.stringOrEmpty("current_state")
        )
    }
}
