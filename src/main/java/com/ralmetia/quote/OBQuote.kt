/*
 * Models a parsed quote response: products, a detail map keyed by string, configuration fields and
 * a stored index per slot. filter narrows the visible products by label, and getProduct,
 * getProductCount and getScenarioForProduct all index into that narrowed list, so a given index
 * can point to a different product after each filter call. selectedIndices is shared state written
 * by selectScenario and read by getField. Both mutable properties are declared outside the
 * constructor, so data-class equals and copy ignore them, and a copy starts unfiltered with the
 * default indices.
 */
package com.ralmetia.quote

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optInt
import com.ralmetia.ui.util.optJsonObject
import com.ralmetia.ui.util.optMap
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.optStringOrDefault
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class OBQuote(
        val searchId: String = "",
        private val products: List<Product2> = emptyList(),
        private val productDetails: Map<String, ProductDetail> = emptyMap(),
        val fields: List<ConfigField> = emptyList(),
        val expandThreshold: Int = 2,
        val errorMessage: String = ""
) {
    companion object {
        val parser: (JSONObject) -> OBQuote = { json ->
            OBQuote(
                    searchId = json.optStringOrDefault("identifiers.search_id", ""),
                    products = json.optMappedList("products", Product2.parser),
                    productDetails = json.optMap("product_details") { key, json ->
                        ProductDetail.parser.invoke(json.optJsonObject(key))
                    },
                    fields = json.optMappedList("fields", ConfigField.parser),
                    expandThreshold = json.optInt("expand_threshold", 2),
                    errorMessage = json.optString("error_message")
            )
        }

        val converter: Converter<ResponseBody, OBQuote> = jsonObjectResponseConverter(parser)

        /**
         * Renamed on the JVM because the getter of the parser property already compiles to
         * getParser.
         */
        @JvmName("parserFunction")
        fun getParser(): (JSONObject) -> OBQuote = parser
    }

    /**
     * The getter gets its own JVM name so it does not clash with getProductCount().
     */
    val productCount: Int
        @JvmName("productCountValue") get() = getProductCount()

    private var filteredProducts: List<Product2> = products
    /**
     * Has three slots, so selectScenario and getField accept indices 0 to 2; each slot starts out
     * holding its own position.
     */
    private val selectedIndices: IntArray = intArrayOf(0, 1, 2)

    fun filter(sequence: CharSequence?): OBQuote = apply {
        if (sequence == null || sequence.isBlank()) {
            filteredProducts = products
        } else {
            val lowerFilter = sequence.toString().toLowerCase()
            filteredProducts = products.filter { product ->
                val matchPVLabel = product.label.toLowerCase().contains(lowerFilter)
                matchPVLabel
            }
        }

    }

    /**
     * Reads the index stored in slot i and uses it to pick from fields.
     */
    fun getField(i: Int): ConfigField = fields[selectedIndices[i]]
    fun getProduct(i: Int): com.ralmetia.quote.Product2 = filteredProducts[i]
    /**
     * The key must exist in product_details, or !! throws.
     */
    fun getProductDetail(key: String): ProductDetail = productDetails[key]!!

    fun getScenarioForProduct(productIndex: Int, scenarioIndex: Int): QuoteProductScenario {
        val product = getProduct(productIndex)
        return QuoteProductScenario(
                quote = this,
                product = product,
                scenario = product.getScenario(scenarioIndex)
        )
    }

    fun selectScenario(productIndex: Int, scenarioIndex: Int) {
        selectedIndices[productIndex] = scenarioIndex
    }

    fun getProductCount() = filteredProducts.size
    /**
     * Checks the unfiltered list, so it stays true even when a filter hides every product.
     */
    fun hasProducts(): Boolean = products.isNotEmpty()
}
