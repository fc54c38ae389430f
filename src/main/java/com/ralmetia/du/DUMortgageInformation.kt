/*
 * Turns AUS findings loan, ratio and property data into thirteen optional labeled entries for a
 * mortgage section. The companion factory reads each source field, formats numbers as percents,
 * currency or plain counts with DimensionUtils, and maps coded fields to resource keys through
 * private lookups. Every entry carries a "res:" valueKey as its label. Coded entries also carry a
 * resource key, not display text, as their value. asList then passes the entries on in a fixed
 * order for callers to render.
 */
package com.ralmetia.du

import app.loan.fragment.AusFindingsType
import com.ralmetia.ui.util.DimensionUtils

/**
 * Each field is null when its source data is missing. For coded fields it is also null when the
 * code is not one the lookups know.
 */
data class DUMortgageInformation(
    val ltv: DuSection.LabeledItem.ReferenceEntry?,
    val housingExpenseRatio: DuSection.LabeledItem.ReferenceEntry?,
    val totalExpenseRatio: DuSection.LabeledItem.ReferenceEntry?,
    val combinedLoanAmount: DuSection.LabeledItem.ReferenceEntry?,
    val salesPrice: DuSection.LabeledItem.ReferenceEntry?,
    val propertyAppraisedValue: DuSection.LabeledItem.ReferenceEntry?,
    val monthsReserves: DuSection.LabeledItem.ReferenceEntry?,
    val amortizationTerm: DuSection.LabeledItem.ReferenceEntry?,
    val amortizationType: DuSection.LabeledItem.ReferenceEntry?,
    val interestRate: DuSection.LabeledItem.ReferenceEntry?,
    val loanType: DuSection.LabeledItem.ReferenceEntry?,
    val loanPurpose: DuSection.LabeledItem.ReferenceEntry?,
    val refiPurpose: DuSection.LabeledItem.ReferenceEntry?,
) {
    /**
     * Keeps null entries, so the list always has thirteen slots in constructor order; callers that
     * render it must skip the nulls themselves.
     */
    fun asList(): List<DuSection?> {
        return listOf(
            ltv,
            housingExpenseRatio,
            totalExpenseRatio,
            combinedLoanAmount,
            salesPrice,
            propertyAppraisedValue,
            monthsReserves,
            amortizationTerm,
            amortizationType,
            interestRate,
            loanType,
            loanPurpose,
            refiPurpose
        )
    }

    companion object {
        /**
         * Returns null for any code outside the five listed. The factory then builds no entry, the
         * same as when the field is absent.
         */
        private fun amortizationTypeResource(amortizationType: String): String? {
            // @formatter:off
        return when (amortizationType) {
            "04" -> "res:du.amortization_type_04"
            "06" -> "res:du.amortization_type_06"
            "01" -> "res:du.amortization_type_01"
            "05" -> "res:du.amortization_type_05"
            "13" -> "res:du.amortization_type_13"
            else -> null
        }
            // @formatter:on

        }

        /**
         * Only the five listed loan type codes map to a key; any other string, including an empty
         * one, yields null.
         */
        private fun loanTypeResource(loanType: String): String? {
            // @formatter:off
            return when (loanType) {
                "02" -> "res:du.loan_type_02"
                "07" -> "res:du.loan_type_07"
                "04" -> "res:du.loan_type_04"
                "03" -> "res:du.loan_type_03"
                "01" -> "res:du.loan_type_01"
                else -> null
            }
            // @formatter:on
        }

        /**
         * Matching is exact string equality, so a code sent without its leading zero, such as "4",
         * gets null.
         */
        private fun loanPurposeResource(loanPurpose: String): String? {
            // @formatter:off
            return when (loanPurpose) {
                "04" -> "res:du.loan_purpose_04"
                "05" -> "res:du.loan_purpose_05"
                "15" -> "res:du.loan_purpose_15"
                "16" -> "res:du.loan_purpose_16"
                "13" -> "res:du.loan_purpose_13"
                else -> null
            }
            // @formatter:on
        }

        /**
         * Matching is case-sensitive, so "F1" maps but "f1" returns null.
         */
        private fun refiPurposeResource(refiPurpose: String): String? {
            // @formatter:off
            return when (refiPurpose) {
                "04" -> "res:du.refi_purpose_04"
                "F1" -> "res:du.refi_purpose_f1"
                "11" -> "res:du.refi_purpose_11"
                "13" -> "res:du.refi_purpose_13"
                "01" -> "res:du.refi_purpose_01"
                else -> null
            }
            // @formatter:on
        }

        // Builds the mortgage section from the loan, ratios and property data; missing values give null entries.
        val factory: (AusFindingsType.Loan?, AusFindingsType.Ratios?, AusFindingsType.Property?) -> DUMortgageInformation =
            { loan, ratios, property ->
                val ltv = ratios?.let {
                    // Both ltv and cltv must be present. If only one is known, the whole entry is
                    // omitted rather than shown half-filled. The check is also what makes the !!
                    // assertions below hold.
                    if (it.ltv != null && it.cltv != null) {
                        DuSection.LabeledItem.ReferenceEntry(
                            value = "${DimensionUtils.formatPercent(it.ltv!!.toInt())} / ${
                                DimensionUtils.formatPercent(
                                    it.cltv!!.toInt()
                                )
                            }",
                            valueKey = "res:du.ltv_cltv_hcltv"
                        )
                    } else null
                }
                val housingExpenseRatio = ratios?.housingExpenseRatio?.let {
                    // When ratios is null, this entry and the other ratio-based ones (ltv, total
                    // expense ratio, months reserves) all come out null.
                    DuSection.LabeledItem.ReferenceEntry(
                        value = DimensionUtils.formatPercent(it.toDouble()),
                        valueKey = "res:du.housing_expense_ratio"
                    )
                }
                val totalExpenseRatio = ratios?.totalExpenseRatio?.let {
                    // Formatted the same way as the housing ratio. The two differ only in their
                    // source field and label key.
                    DuSection.LabeledItem.ReferenceEntry(
                        value = DimensionUtils.formatPercent(it.toDouble()),
                        valueKey = "res:du.total_expense_ratio"
                    )
                }
                val combinedLoanAmount = loan?.totalLoanAmount?.let {
                    // Takes its value from totalLoanAmount, even though the field is named
                    // combinedLoanAmount. It is shown as currency.
                    DuSection.LabeledItem.ReferenceEntry(
                        value = DimensionUtils.formatCurrency(it.toDouble()),
                        valueKey = "res:du.total_loan_amount"
                    )
                }
                val salesPrice = property?.salesPrice?.let {
                    // When property is null, both sales price and appraised value come out null.
                    // Each is also omitted on its own when its field is missing.
                    DuSection.LabeledItem.ReferenceEntry(
                        value = DimensionUtils.formatCurrency(it.toDouble()),
                        valueKey = "res:du.sales_price"
                    )
                }
                val propertyAppraisedValue: DuSection.LabeledItem.ReferenceEntry? = property?.appraisedValue?.let {
                    DuSection.LabeledItem.ReferenceEntry(
                        value = DimensionUtils.formatCurrency(
                            it.toDouble()
                        ), valueKey = "res:du.property_appraised_value"
                    )
                }
                val monthsReserves: DuSection.LabeledItem.ReferenceEntry? = ratios?.monthsReserves?.let {
                    // Months of reserves is shown as a plain number after toInt, not as a percent
                    // or currency.
                    DuSection.LabeledItem.ReferenceEntry(
                        value = DimensionUtils.formatNumber(
                            it.toInt()
                        ), valueKey = "res:du.months_reserves"
                    )
                }
                val amortizationTerm = loan?.loanTerm?.let {
                    // Filled from loan.loanTerm and formatted as a plain number with toInt.
                    DuSection.LabeledItem.ReferenceEntry(
                        value = DimensionUtils.formatNumber(it.toInt()),
                        valueKey = "res:du.loan_term"
                    )
                }
                val amortizationType = loan?.amortizationType?.let { amortizationTypeResource(it) }
                    ?.let { DuSection.LabeledItem.ReferenceEntry(value = it, valueKey = "res:du.amortization_type") }
                val interestRate = loan?.noteRate?.let {
                    DuSection.LabeledItem.ReferenceEntry(
                        value = DimensionUtils.formatPercent(it.toDouble()), valueKey = "res:du.note_rate"
                    )
                }
                val loanType = loan?.loanType?.let { loanTypeResource(it) }?.let {
                    // Two chained lets. The first maps the code to a resource key, the second
                    // wraps it. An unknown code stops the chain, leaving loanType null just like a
                    // missing code. Amortization type, loan purpose and refi purpose follow the
                    // same pattern.
                    DuSection.LabeledItem.ReferenceEntry(
                        value = it,
                        valueKey = "res:du.loan_type"
                    )
                }
                val loanPurpose = loan?.loanPurpose?.let { loanPurposeResource(it) }?.let {
                    DuSection.LabeledItem.ReferenceEntry(
                        value = it,
                        valueKey = "res:du.loan_purpose"
                    )
                }
                val refiPurpose = loan?.refiPurpose?.let { refiPurposeResource(it) }?.let {
                    DuSection.LabeledItem.ReferenceEntry(
                        value = it,
                        valueKey = "res:du.refi_purpose"
                    )
                }
                DUMortgageInformation(
                    ltv,
                    housingExpenseRatio,
                    totalExpenseRatio,
                    combinedLoanAmount,
                    salesPrice,
                    propertyAppraisedValue,
                    monthsReserves,
                    amortizationTerm,
                    amortizationType,
                    interestRate,
                    loanType,
                    loanPurpose,
                    refiPurpose
                )
            }
    }
}
