package com.ralmetia.ui.util

/** Reads amounts that arrive as numbers or currency text, and shows them as dollars. */
object CurrencyFormatter {

    /** A number as is; text without its currency signs and separators; anything else 0.0. */
    fun toDouble(value: Any?): Double = when (value) {
        is Number -> value.toDouble()
        is String -> value.replace(Regex("[^0-9.\\-]"), "").toDoubleOrNull() ?: 0.0
        else -> 0.0
    }

    fun parseAmount(value: Any?): Double = toDouble(value)

    /** "$1,234.56", or "$1,235" with wholeDollars. */
    fun format(amount: Number?, wholeDollars: Boolean = false): String {
        val value = amount ?: 0.0
        return if (wholeDollars) value.formatWholeCurrency() else value.formatCurrency()
    }
}
