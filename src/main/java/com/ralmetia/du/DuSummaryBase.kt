package com.ralmetia.du

import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.DimensionUtils
import fragment.DuSummaryData

sealed class DuSummaryBase {
    /**
     * All fields default to null, so a summary can be built with only the values that are known.
     */
    data class DuSummary(
        val ausId: String? = null,
        val recommendation: DuSection.Recommendation? = null,
        val submissionDate: String? = null,
        val loanType: String? = null,
        val loanAmount: String? = null,
        val ltv: String? = null,
        val noteRate: String? = null,
        val housingExpense: String? = null,
        val dti: String? = null,
        val recommendationText: String? = null,
        val cltv: String? = null,
        val creditScore: String? = null,
    ) : DuSummaryBase() {
        /** The note rate is the loan's interest rate. */
        val interestRate: String? get() = noteRate

        /**
         * Codes in mapLoanType must match exactly, including the leading zero, since "1" falls to
         * null.
         */
        companion object {
            /**
             * The submission date stays null when the source date is null. Every other field
             * stays null when its nested ratios or figures object, or the value itself, is absent.
             */
            val converter: (DuSummaryData) -> DuSummary = { summary ->
                DuSummary(
                    ausId = summary.ausId,
                    recommendation = DuSection.Recommendation.fromRecommendation(recommendation = summary.recommendation),
                    submissionDate = summary.submissionDate?.let { "Submission date: ${DateFormats.formatDate(it)}" },
                    loanType = mapLoanType(loanTypeCode = summary.ratios?.loanTypeCode),
                    loanAmount = summary.ratios?.loanAmount?.let { DimensionUtils.formatAmount(it) },
                    ltv = summary.figures?.ltv?.let { DimensionUtils.formatPercent(it) },
                    noteRate = summary.ratios?.noteRate?.let { DimensionUtils.formatPercent(it) },
                    housingExpense = summary.figures?.housingExpense?.let { DimensionUtils.formatPercent(it) },
                    dti = summary.figures?.dti?.let { DimensionUtils.formatPercent(it) },
                    recommendationText = summary.recommendation,
                )
            }

            // Maps a loan type code to its display name; unknown codes give null
            private fun mapLoanType(loanTypeCode: String?): String? =
                when (loanTypeCode) {
                    "01" -> "Conventional"
                    "03" -> "Federal Housing Administration"
                    "02" -> "Veterans Administration"
                    "04" -> "USDA / Rural Housing Service"
                    "07" -> "Other Real Estate Loan, Other"
                    else -> null
                }
        }
    }
}
