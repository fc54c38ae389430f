/*
 * Builds a SecondaryAction from a JSONObject, reading sso_settings as a nested object through
 * SSOData.parser.
 */
package com.ralmetia.auth.models

import com.ralmetia.ui.util.booleanOrDefault
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.stringOrEmpty
import org.json.JSONObject

internal object SecondaryActionParser : (JSONObject) -> SecondaryAction {
    override fun invoke(it: JSONObject): SecondaryAction {
        // Arguments are positional in constructor order, and most are Strings, so swapping two
        // still compiles but fills the wrong fields.
        return SecondaryAction(
                it.stringOrEmpty("label"),
                it.stringOrEmpty("progress_text"),
                it.stringOrEmpty("custom_action"),
                it.optObject( "sso_settings", SSOData.parser),
                it.stringOrEmpty("key"),
                it.stringOrEmpty("value"),
                it.booleanOrDefault("validate", false))
    }
}
