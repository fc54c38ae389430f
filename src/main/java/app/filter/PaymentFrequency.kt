/*
 * Payment frequencies as wire strings. fromRawValue forwards to safeValueOf, which returns
 * UNKNOWN__ for any string it does not list.
 */
package app.filter

enum class PaymentFrequency(private val rawValue: String) : e4.a.a.h.f {
    MONTHLY("MONTHLY"),
    SINGLE("SINGLE"),
    UNKNOWN__("UNKNOWN__");

    override fun a(): String {
        return rawValue
    }

    companion object {
        fun fromRawValue(rawValue: String) = safeValueOf(rawValue)

        fun safeValueOf(rawValue: String): PaymentFrequency {
            return PaymentFrequency.values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
