/*
 * Holds one step of a sign-in flow parsed from a JSON response: the server's state name, the
 * step's field definitions and the answers typed so far in a mutable values map. The email,
 * password and other accessors read that same map, and FieldsAdapter writes into it as the user
 * edits. isValid therefore checks whatever the form currently holds.
 */
package com.ralmetia.auth.models

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optBooleanOrDefault
import com.ralmetia.ui.util.optMap
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optStringOrEmpty

data class AuthenticationAttempt(
    val success: Boolean = false,
    val error: String = "",
    val values: MutableMap<String, String> = mutableMapOf(),
    val globalActions: GlobalAuthenticationActions? = null,
    val privacyPolicyUrl: String = "",
    val currentState: String = "",
    val currentStateDefinition: AuthenticationState? = null,
    val session: Session? = null
) {

    /**
     * Null when the key is absent, unlike the accessors below, which fall back to an empty string.
     */
    val activationCode: String?
        get() = values["activation_code"]

    val authGuid: String
        get() = values["auth_guid"] ?: ""

    val password: String
        get() = values["password"] ?: ""

    val email: String
        get() = values["email"] ?: ""

    /**
     * Passing null deletes the key instead of storing an empty string, so activationCode reads
     * null again afterwards.
     */
    fun setActivationCode(code: String?) {
        if (code != null) {
            values["activation_code"] = code
        } else {
            values.remove("activation_code")
        }
    }

    /**
     * map is eager, so every field is validated and has its error set or cleared before any
     * failure is looked for. firstOrNull then yields false on a failure, while no failure or no
     * state definition gives true.
     */
    fun isValid(): Boolean =
        currentStateDefinition?.fields
            ?.map { it.validateAndStoreError(values[it.key]) }
            ?.firstOrNull { !it } ?: true

    /**
     * Computed once at construction, which is enough because currentStateDefinition is a val.
     */
    val hasExpertChooser = currentStateDefinition?.fields?.any {
        it.type == AuthenticationField.FieldType.EXPERT_CHOOSER
    } ?: false

    // The names the start screen and the sign-in screen read these by: the attempt's state, the
    // step it asks the user to answer (null when there is none), its global actions and its values.
    val status: String
        get() = currentState

    val challenge: AuthenticationState?
        get() = currentStateDefinition

    val actions: GlobalAuthenticationActions?
        get() = globalActions

    val parameters: MutableMap<String, String>
        get() = values

    /**
     * Without the rename this getter would compile to isValid() on the JVM and clash with the
     * function of that name above.
     */
    @get:JvmName("isValidNow")
    val isValid: Boolean
        get() = isValid()

    @JvmName("hasExpertChooserNow")
    fun hasExpertChooser(): Boolean = hasExpertChooser

    companion object {

        val converter = jsonObjectResponseConverter {
            AuthenticationAttempt(
                success = it.optBooleanOrDefault("success", false),
                error = it.optStringOrEmpty("error"),
                values = it.optMap<String>("values") { key, json ->
                    json.optStringOrEmpty(key)
                }.toMutableMap(),
                globalActions = it.optObject("global_action_definitions",
                    GlobalAuthenticationActions.parser),
                privacyPolicyUrl = it.optStringOrEmpty("privacy_policy"),
                currentState = it.optStringOrEmpty("current_state"),
                currentStateDefinition = it.optObject("current_state_definition",
                    AuthenticationState.parser),
                session = it.optObject("authenticated_data", Session.parser))
        }
    }
}
