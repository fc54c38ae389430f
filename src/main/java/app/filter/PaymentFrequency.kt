package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * SINGLE and MONTHLY are the only defined frequencies.
 */
enum class PaymentFrequency(override val rawValue: String) : EnumValue {
    MONTHLY("MONTHLY"),
    SINGLE("SINGLE"),
    UNKNOWN__("UNKNOWN__");


    companion object {
        fun safeValueOf(rawValue: String): PaymentFrequency {
            // Returns UNKNOWN__ when nothing matches, so it never throws.
            return PaymentFrequency.values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
