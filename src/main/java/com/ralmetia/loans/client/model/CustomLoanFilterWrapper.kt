/*
 * Holds the sorting and filtering sections for a loan list. fromJson builds each list by parsing
 * the arrays under "sorting_options" and "filtering_options" with FilterSection.fromJson. toMap
 * writes the lists back under those same keys, each section as a nested map.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import org.json.JSONObject

data class CustomLoanFilterWrapper(
    val sortingOptions: List<FilterSection> = listOf(),
    val filteringOptions: List<FilterSection> = listOf()
){
    /**
     * A property named sortingOptions already compiles to a JVM getter named getSortingOptions, so
     * without these JvmName annotations the two functions would clash with the property getters;
     * Kotlin callers still call them by their source names.
     */
    @JvmName("sortingOptionsOf") fun getSortingOptions(): List<FilterSection> = sortingOptions
    @JvmName("filteringOptionsOf") fun getFilteringOptions(): List<FilterSection> = filteringOptions

    fun toMap(): Map<String, Any> = mapOf(
        "sorting_options" to sortingOptions.map { it.toMap() },
        "filtering_options" to filteringOptions.map { it.toMap() }
    )
    companion object {
        val fromJson = { json: JSONObject -> CustomLoanFilterWrapper(
            optMappedList(json, "sorting_options", FilterSection.fromJson),
            optMappedList(json, "filtering_options", FilterSection.fromJson)
        ) }
        val fromResponse = jsonObjectResponseConverter(fromJson)
    }
}
