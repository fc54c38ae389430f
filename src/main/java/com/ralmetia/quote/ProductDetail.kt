/*
 * Holds the detail for one product as parsed from JSON: label, adjustment groups and notes, with
 * the id and origination fees kept private. Equality and hashing use only the product id, so two
 * details with the same id match even when every other field differs.
 */
package com.ralmetia.quote

import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.optStringList
import org.json.JSONObject

class ProductDetail(
        val label: String,
        private val productId: String,
        private val originationFees: String,
        val adjustments: List<ReasonGroup>,
        val notes: List<String>
) {

    companion object {
        val parser: (JSONObject) -> ProductDetail = { json ->
            ProductDetail(
                    label = json.optString("product_label").replace("&amp;", "&"),
                    productId = json.optString("product_id"),
                    originationFees = json.optString("origination_fees"),
                    adjustments = json.optMappedList("adjustments", ReasonGroup.parser),
                    notes = json.optStringList("notes")
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ProductDetail) return false
        if (other === this) return true
        return other.productId == productId
    }

    override fun hashCode(): Int {
        return productId.hashCode()
    }
}
