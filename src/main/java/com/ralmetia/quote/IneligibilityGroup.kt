/*
 * Holds one ineligibility reason with its products and keeps a narrowed view of those products for
 * a search box. filter swaps filteredProducts for the products whose label contains the query,
 * ignoring case, and reset restores the full list; both change this instance in place.
 */
package com.ralmetia.quote

import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optString
import org.json.JSONObject

class IneligibilityGroup(
        val reason: String,
        private val products: List<Product>
) {

    companion object {
        val parser: (JSONObject) -> IneligibilityGroup = { json ->
            IneligibilityGroup(
                    reason = json.optString("reason"),
                    products = json.optMappedList("products", Product.parser)
            )
        }
    }

    var filteredProducts: List<Product> = products
        private set

    fun filter(sequence: CharSequence?) {
        if (sequence == null || sequence.isBlank()) {
            reset()
        } else {
            // Example: the query "Fixed" becomes "fixed", so a label "30 Yr FIXED" matches.
            val lowerFilter = sequence.toString().toLowerCase()

            filteredProducts = products.filter { product ->
                val matchPVLabel = product.productLabel.toLowerCase().contains(lowerFilter)
                matchPVLabel
            }
        }
    }

     fun reset() {
        filteredProducts = products
    }
}
