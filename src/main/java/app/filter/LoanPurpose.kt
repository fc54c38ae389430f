/*
 * Enumerates loan purposes, each mapped to an identical raw string that a() returns, and
 * fromRawValue converts a string back.
 */
package app.filter

enum class LoanPurpose(private val rawValue: String) : e4.a.a.h.f {

    PURCHASE("PURCHASE"),
    RATE_OR_TERM_REFINANCE("RATE_OR_TERM_REFINANCE"),
    CASH_OUT_REFINANCE("CASH_OUT_REFINANCE"),
    HOME_EQUITY("HOME_EQUITY"),
    HELOC("HELOC"),
    /**
     * The streamline and IRRRL variants each cover all four credit/appraisal combinations as
     * separate constants, so a lookup must name the exact combination.
     */
    STREAMLINE_WITHOUT_CREDIT_OR_APPRAISAL("STREAMLINE_WITHOUT_CREDIT_OR_APPRAISAL"),
    IRRRL_WITHOUT_CREDIT_OR_APPRAISAL("IRRRL_WITHOUT_CREDIT_OR_APPRAISAL"),
    STREAMLINE_WITH_CREDIT_AND_APPRAISAL("STREAMLINE_WITH_CREDIT_AND_APPRAISAL"),
    IRRRL_WITH_CREDIT_AND_APPRAISAL("IRRRL_WITH_CREDIT_AND_APPRAISAL"),
    PURCHASE_HUD_REO("PURCHASE_HUD_REO"),
    STREAMLINE_WITH_CREDIT_WITHOUT_APPRAISAL("STREAMLINE_WITH_CREDIT_WITHOUT_APPRAISAL"),
    STREAMLINE_WITHOUT_CREDIT_WITH_APPRAISAL("STREAMLINE_WITHOUT_CREDIT_WITH_APPRAISAL"),
    IRRRL_WITH_CREDIT_WITHOUT_APPRAISAL("IRRRL_WITH_CREDIT_WITHOUT_APPRAISAL"),
    IRRRL_WITHOUT_CREDIT_WITH_APPRAISAL("IRRRL_WITHOUT_CREDIT_WITH_APPRAISAL"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        /**
         * Walks values(), which builds a fresh array on each call, and returns the first exact
         * match. For example, "HELOC" gives HELOC, while "heloc" or any string not listed here
         * gives UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): LoanPurpose {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return LoanPurpose.UNKNOWN__
        }
    }
}
