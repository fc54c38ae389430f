/*
 * Parses an ineligible-products search response into reason groups and filters them as a whole.
 * filter first passes the query into every group, then keeps only the groups that still have
 * matching products, so each group's state and this filteredProducts change together.
 */
package com.ralmetia.quote

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.optStringOrDefault
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class IneligibleSearch(
        private val searchId: String,
        private val ineligibleProducts: List<IneligibilityGroup>
) {

    companion object {
        private val parser: (JSONObject) -> IneligibleSearch = { json: JSONObject ->
            IneligibleSearch(
                    json.optStringOrDefault("identifiers.search_id", ""),
                    json.optMappedList("ineligible_products", IneligibilityGroup.parser)
            )
        }

        val converter: Converter<ResponseBody, IneligibleSearch> = jsonObjectResponseConverter(parser)
    }

    var filteredProducts: List<IneligibilityGroup> = ineligibleProducts
        private set

    /**
     * True only when the response had no groups at all, whatever the current filter.
     */
    val isEmpty2: Boolean get() = this.ineligibleProducts.isEmpty()

    fun filter(sequence: CharSequence?) = apply {
        if (sequence == null || sequence.isBlank()) {
            // Groups are reset first so none keeps a narrowed list from an earlier query.
            ineligibleProducts.forEach { it.reset() }
            filteredProducts = ineligibleProducts
        } else {
            // Groups must be filtered before the next line reads their filteredProducts; a group
            // with no matching label drops out of the visible list.
            ineligibleProducts.forEach { it.filter(sequence) }
            filteredProducts = ineligibleProducts.filter { it.filteredProducts.isNotEmpty() }
        }
    }
}
