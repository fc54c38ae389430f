/*
 * One secondary action parsed from JSON: a label, texts, optional SSO settings, a key/value pair
 * and a validate flag. isValidate returns validate, and PARSER returns parser, so both expose
 * SecondaryActionParser.
 */
package com.ralmetia.auth.models

import org.json.JSONObject

class SecondaryAction(val label: String = "",
                      val progressText: String = "",
                      val customAction: String = "",
                      val ssoSettings: SSOData? = null,
                      val key: String = "",
                      val value: String = "",
                      val validate: Boolean = false){
    val isValidate: Boolean
        get() = validate

    companion object {
        val PARSER: (JSONObject) -> SecondaryAction
            get() = parser

        val parser: (JSONObject) -> SecondaryAction = SecondaryActionParser
    }
}
