/*
 * A titled group of loan filters that can be converted to and from JSON-style maps. The filter
 * list can be changed only by addConnectedFilterIfMissing, which appends an "is_connected" Bool
 * filter with both boxes unchecked. fromJson falls back to "" when the key or title is missing,
 * and toMap writes the same three keys back.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optStringOrDefault
import org.json.JSONObject

class FilterSection(val sectionKey: String, val sectionTitle: String, filters: List<LoanFilter>){
    /**
     * The list is a private var so that callers see filters as read-only while the section can
     * still swap in a new list.
     */
    private var _filters = filters
    val filters: List<LoanFilter> get() = _filters
    fun addConnectedFilterIfMissing(){
        // This local copy shadows the field, so the write-back below must use this._filters.
        val _filters = this._filters.toMutableList()
        // Because of this key check, repeated calls add at most one connected filter. A second
        // call finds it and stores an unchanged copy.
        if(_filters.none {it.keyValue == "is_connected"}) {
            _filters.add(LoanFilter.BoolLoanFilter(
                        keyValue = "is_connected",
                        filterType = "Bool",
                        trueLabel = "Loans with App User",
                        falseLabel = "Loans without App User",
                        trueChecked = false,
                        falseChecked = false
                    ))
        }
        this._filters = _filters
    }
    fun addConnectedFilter() = addConnectedFilterIfMissing()

    fun toMap(): Map<String, Any> = mapOf(
        "section_key" to sectionKey,
        "section_title" to sectionTitle,
        "filters" to filters.map { it.toMap() }
    )
    companion object {
        val fromJson = { json: JSONObject -> FilterSection(
            optStringOrDefault(json, "section_key", ""),
            optStringOrDefault(json, "section_title", ""),
            optMappedList(json, "filters", LoanFilter.parser),
        ) }
        val fromResponse = jsonObjectResponseConverter(fromJson)
    }
}
