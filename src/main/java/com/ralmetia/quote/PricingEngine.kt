/*
 * Names the pricing engines, each with a display text.
 */
package com.ralmetia.quote

enum class PricingEngine(val text: String) {
    MORTECH("Mortech"), OPTIMAL_BLUE("Optimal Blue")
}
