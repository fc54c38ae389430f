/*
 * Turns a JSON object into up to three optional authentication actions, each read from its own
 * snake_case key by SecondaryAction.PARSER.
 */
package com.ralmetia.auth.models

import com.ralmetia.ui.util.optObject
import org.json.JSONObject

data class GlobalAuthenticationActions(
    val primaryAction: SecondaryAction? = null,
    val secondaryAction: SecondaryAction? = null,
    val startOverAction: SecondaryAction? = null
) {
    companion object {
        /**
         * This getter has no backing field, so it returns PARSER whenever it is read, even though
         * it is declared above PARSER.
         */
        val parser: (JSONObject) -> GlobalAuthenticationActions
            get() = PARSER

        val PARSER: (JSONObject) -> GlobalAuthenticationActions = { json ->
            GlobalAuthenticationActions(
                primaryAction = json.optObject("primary_action", SecondaryAction.PARSER),
                secondaryAction = json.optObject("secondary_action", SecondaryAction.PARSER),
                startOverAction = json.optObject("start_over_action", SecondaryAction.PARSER)
            )
        }
    }
}
