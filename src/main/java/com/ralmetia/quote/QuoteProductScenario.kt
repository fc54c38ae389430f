/*
 * Bundles a Quote, a Product2 and a Scenario into one value whose equality and hash cover all
 * three parts, so it can serve as a map key or set element.
 */
package com.ralmetia.quote

class QuoteProductScenario(
    val quote: Quote,
    val product: Product2,
    val scenario: Scenario
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuoteProductScenario) return false

        if (quote != other.quote) return false
        if (product != other.product) return false
        if (scenario != other.scenario) return false

        return true
    }

    /**
     * Combines the same three parts as equals, in the same order, with the multiply-by-31 step.
     */
    override fun hashCode(): Int {
        var result = quote.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + scenario.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuoteProductScenario(quote=$quote, product=$product, scenario=$scenario)"
    }
}
