/*
 * Builds a loan identifier from one JSON key: the nullable form returns null for a missing object
 * or blank value, and the other form substitutes an empty guid.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.optNonBlankString
import org.json.JSONObject

object LoanIdParser {

fun parseLoanOrNull(
    json: JSONObject?,
    type: LoanType,
    key: String
): LoanIdentifier? {
    val guid = json?.optNonBlankString(key)
    return if (guid.isNullOrBlank()) null
    else LoanIdentifier(type, guid)
}

fun parseLoanOrEmpty(
    json: JSONObject?,
    type: LoanType,
    key: String
): LoanIdentifier = parseLoanOrNull(json, type, key) ?: LoanIdentifier(type, "")
}
