/*
 * Holds a property's street, city, state and zip as given and builds a one-line display address
 * from them, skipping blank parts. Instances come either from a remote property fragment, where a
 * null fragment or field becomes empty, or from JSON. toMap returns the raw fields, not the
 * formatted ones.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.blankIfNull
import com.ralmetia.ui.util.optStringOrEmpty
import app.loan.fragment.LoanPropertyFragment
import org.json.JSONObject

data class LoanProperty(
    private val unformattedStreet: String = "",
    private val unformattedCity: String = "",
    private val unformattedState: String = "",
    private val unformattedZip: String = ""
) {
    val street get() = unformattedStreet

    private val normalizedStreet = unformattedStreet.blankIfNull()
    private val normalizedCity = unformattedCity.blankIfNull()
    private val normalizedState = unformattedState.blankIfNull()
    private val normalizedZip = unformattedZip.blankIfNull()

    /**
     * For example, street "1 Main", city "Rye", state "NY" and zip "10580" give "1 Main Rye, NY
     * 10580"; a blank street leaves only the city part.
     */
    val displayAddress = if (normalizedStreet.isNotBlank()) "$normalizedStreet ${formatCityStateZip()}" else formatCityStateZip()

    /** The whole display address, under the name the loan chooser shows it by. */
    val fullAddress: String get() = displayAddress

    /**
     * Adds each part only when it is non-blank, with a comma before the state and a space before
     * the zip; with a blank city, state NY and zip 10580 it yields "NY 10580".
     */
    fun formatCityStateZip(): String {
        var result = normalizedCity
        result = if (result.isBlank()) normalizedState else if (normalizedState.isNotBlank()) "$result, $normalizedState" else result
        result = if (result.isBlank()) normalizedZip else if (normalizedZip.isNotBlank()) "$result $normalizedZip" else result
        return result
    }

    fun toMap(): Map<String, Any> = mapOf(
            "street" to street,
            "city" to unformattedCity,
            "state" to unformattedState,
            "zip" to unformattedZip
    )

    companion object {
        val fromRemote: (LoanPropertyFragment?) -> LoanProperty = {
            LoanProperty(
                    unformattedStreet = it?.street() ?: "",
                    unformattedCity = it?.city() ?: "",
                    unformattedState = it?.state() ?: "",
                    unformattedZip = it?.zip() ?: ""
            )
        }

        val jsonFactory: (JSONObject) -> LoanProperty = {
            LoanProperty(
                    unformattedStreet = it.optStringOrEmpty("street"),
                    unformattedCity = it.optStringOrEmpty("city"),
                    unformattedState = it.optStringOrEmpty("state"),
                    unformattedZip = it.optStringOrEmpty("zip"))
        }
    }
}

// The property fragment read through the accessor names fromRemote uses.
private fun LoanPropertyFragment.street() = street
private fun LoanPropertyFragment.city() = city
private fun LoanPropertyFragment.state() = state
private fun LoanPropertyFragment.zip() = zip
