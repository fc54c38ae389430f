/*
 * Models one screen of an authentication flow as read from a JSON object: a title, an error, input
 * fields, a primary and a secondary action, a list of extra actions, a refresh interval and
 * display hints. The companion's parser function builds a state from a JSONObject, passing -1 as
 * the fallback for refresh_rate and false for show_keyboard. Read-only aliases expose the same
 * values under other names, so each alias always equals its backing property.
 */
package com.ralmetia.auth.models

import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optStringList
import com.ralmetia.ui.util.readBoolean
import com.ralmetia.ui.util.readLong
import com.ralmetia.ui.util.readString
import org.json.JSONObject

data class AuthenticationState(
    val title: String = "",
    val error: String = "",
    val fields: List<AuthenticationField> = emptyList(),
    val primaryAction: SecondaryAction? = null,
    val secondaryAction: SecondaryAction? = null,
    val additionalActions: List<SecondaryAction>? = null,
    val refreshRate: Long = -1,
    val showKeyboard: Boolean = false,
    val welcomeHeader: List<String>? = null
) {
    companion object {
        /**
         * The getter returns the PARSER value on every read, so both names yield the same
         * function.
         */
        val parser: (JSONObject) -> AuthenticationState
            get() = PARSER

        /**
         * Nested objects are handed to the field and action converters. The keys use snake_case,
         * while the properties use camelCase.
         */
        val PARSER: (JSONObject) -> AuthenticationState = {
            AuthenticationState(
                title = it.readString("title"),
                error = it.readString("error"),
                fields = it.optMappedList("fields", AuthenticationField.converter),
                primaryAction = it.optObject("primary_action", SecondaryAction.parser),
                secondaryAction = it.optObject("secondary_action", SecondaryAction.parser),
                additionalActions = it.optMappedList("additional_actions", SecondaryAction.parser),
                refreshRate = it.readLong("refresh_rate", -1),
                showKeyboard = it.readBoolean("show_keyboard", false),
                welcomeHeader = it.optStringList("welcome_header")
            )
        }
    }

    /**
     * Returns the first field whose expertChooserKey is not blank, or null when fields is empty or
     * every key is blank.
     */
    fun firstNonBlankField() = fields.firstOrNull { it.expertChooserKey.isNotBlank() }

    // The names the sign-in screen reads these by.
    val errorMessage: String
        get() = error

    val headline: String
        get() = title

    val fieldLabels: List<String>?
        get() = welcomeHeader

    /**
     * Holds the raw refresh_rate value with no unit conversion, so it stays -1 when the key falls
     * back.
     */
    val timeoutMillis: Long
        get() = refreshRate

    val actionItems: List<SecondaryAction>?
        get() = additionalActions
}
