/*
 * Maps a JSONObject to an ActivationLookup by reading its activation_code key, for
 * ActivationLookup's converter.
 */
package com.ralmetia.auth.models

import com.ralmetia.ui.util.stringOrEmpty
import org.json.JSONObject

internal object ActivationLookupParser : (JSONObject) -> ActivationLookup {
    override fun invoke(it: JSONObject): ActivationLookup {
        return ActivationLookup(
            it.stringOrEmpty("activation_code")
        )
    }
}
