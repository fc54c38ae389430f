/*
 * Models an expert parsed from JSON. At construction it derives a display location and a list of
 * lowercase search terms for matching.
 */
package com.ralmetia.auth.models

import com.ralmetia.ui.util.optStringOrDefault
import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

data class Expert (
    val code: String = "",
    val name: String = "",
    private val city: String = "",
    private val state: String = "",
    private val zip: String = "",
    val imageUrl: String = "",
) {
    /**
     * Evaluated once at construction, for example "Austin" and "TX" give "Austin, TX". With only a
     * city it shows the city; otherwise it shows the state, which may be empty.
     */
    val displayLocation: String = if (city.isNotBlank() && state.isNotBlank()) {
        "$city, $state"
    } else if (city.isNotBlank()) {
        city
    } else {
        state
    }

    /**
     * The split limit of 2 turns "Ana Maria Ruiz" into "ana" and "maria ruiz". A one-word name
     * yields the same term twice.
     */
    val searchTerms: List<String> = listOf(
        name.split(" ".toRegex(), 2).first(),
        name.split(" ".toRegex(), 2).last(),
        city,
        zip,
        state
    ).filter { it.isNotBlank() }.map { it.toLowerCase() }

    companion object {
        /**
         * When there is no code, the code defaults to "S__" followed by the sid value.
         */
        val fromJson: (JSONObject) -> Expert = {
            Expert(
                it.optStringOrDefault("code", "S__${it.optStringOrEmpty("sid")}"),
                it.optStringOrEmpty("name"),
                it.optStringOrEmpty("city"),
                it.optStringOrEmpty("state"),
                it.optStringOrEmpty("zip"),
                it.optStringOrEmpty("imageUrl")
            )
        }
    }
}
