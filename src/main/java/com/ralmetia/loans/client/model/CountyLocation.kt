/*
 * Holds one county record and formats it for display in title case, showing "County, State" or
 * only the state when county is blank, never a leading comma.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.toTitleCase

class CountyLocation(
    val state: String,
    val stateAbb: String,
    val county: String,
    val countyCode: Int,
    val regionCode2: Int,
    val groupCode: Int
) {
    companion object

    val normalizedCounty: String = county.toTitleCase()

    /**
     * Returns the same value as regionCode2.
     */
    val regionCode: Int get() = regionCode2

    override fun toString(): String {
        return if (county.isNotBlank()) {
            "${county.toTitleCase()}, ${state.toTitleCase()}"
        } else {
            state.toTitleCase()
        }
    }
}
