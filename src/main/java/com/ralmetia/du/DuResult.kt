/*
 * Turns an AusFindingsType into a DuFinding and then flattens it for display. The companion mapper
 * builds each header row as a ReferenceEntry, drops absent optional fields, and hands the
 * mortgage, property and message parts to their own factories. toDetailList gives the summary rows
 * in a fixed order. toSectionMap maps section keys to their non-null sections, and toFlagList
 * lists only the keys whose sections have content.
 */
package com.ralmetia.du

import com.ralmetia.ui.util.DateFormats
import app.loan.fragment.AusFindingsType

sealed class DuResult {
    data class DuFinding(
        val ausId: DuSection.LabeledItem.ReferenceEntry,
        val recommendation: DuSection.Recommendation,
        val borrowers: List<DuSection.LabeledItem.ReferenceEntry>,
        val lenderLoanNumber: DuSection.LabeledItem.ReferenceEntry?,
        val submissionNumber: DuSection.LabeledItem.ReferenceEntry?,
        val submissionDate: DuSection.LabeledItem.ReferenceEntry?,
        val resultsDate: DuSection.LabeledItem.ReferenceEntry?,
        val submittedBy: DuSection.LabeledItem.ReferenceEntry?,
        val mortgageInformation: DuMortgageInformation,
        val propertyInformation: DuPropertyInformation,
        val messages: DuMessageGroups
    ) : DuResult() {
        /**
         * The two fixed keys come first, and plus adds the message sections after them. A message
         * key equal to a fixed key would replace that entry. An empty property part still appears
         * here as an empty list, unlike in toFlagList.
         */
        fun toSectionMap(): Map<String, List<DuSection>> =
            mapOf(
                "res:du.mortgage_information" to mortgageInformation.asList().filterNotNull(),
                "res:du.property_information" to propertyInformation.asList().filterNotNull()
            ).plus(messages.toSections())

        // Keys of the sections that have any content
        fun toFlagList(): List<String> =
            listOfNotNull(
                "res:du.mortgage_information"
                    .takeIf { mortgageInformation.asList().filterNotNull().isNotEmpty() },
                "res:du.property_information"
                    .takeIf { propertyInformation.asList().filterNotNull().isNotEmpty() }
            ) + messages.toSectionKeys()

        /**
         * This order is the display order: case file ID, then one row per named borrower, then the
         * optional fields. listOfNotNull skips null fields, so a finding with no loan number just
         * has one row fewer. The recommendation is not included.
         */
        fun toDetailList(): List<DuSection> =
            listOfNotNull(
                ausId,
                *borrowers.toTypedArray(),
                lenderLoanNumber,
                submissionNumber,
                submissionDate,
                resultsDate,
                submittedBy
            )

        /** The summary rows, the section keys and the sections, as the findings screen shows them. */
        val findings: List<DuSection> get() = toDetailList()

        /**
         * Computed on each access, so every read rebuilds the map from the current parts.
         */
        val conditions: Map<String, List<DuSection>> get() = toSectionMap()

        companion object {
            // Borrower numbering uses the index in the full list, so a nameless borrower is
            // skipped but still uses up a number: names [A, null, C] give "Borrower 1" and
            // "Borrower 3". A null borrower list gives no rows.
            val mapper: (AusFindingsType) -> DuFinding = { finding ->
                val ausId =
                    DuSection.LabeledItem.ReferenceEntry(
                        "res:du.casefile_id",
                        finding.caseFileId
                    )
                val recommendation =
                    DuSection.Recommendation.fromRecommendation(finding.recommendation)
                val borrowers =
                    finding.borrowers?.mapIndexedNotNull { index, borrower ->
                        DuSection.LabeledItem.ReferenceEntry(
                            "Borrower ${index + 1}",
                            borrower.name ?: return@mapIndexedNotNull null
                        )
                    } ?: emptyList()
                val lenderLoanNumber =
                    finding.lenderLoanNumber?.let {
                        DuSection.LabeledItem.ReferenceEntry(
                            "res:du.lender_loan_number",
                            it
                        )
                    }
                val submissionNumber =
                    finding.submissionNumber?.let {
                        DuSection.LabeledItem.ReferenceEntry(
                            "res:du.submission_number",
                            it
                        )
                    }
                val submissionDate =
                    finding.submissionDate?.let {
                        // Dates go through DateFormats.format, so the row's value is formatted
                        // text, not the raw date.
                        DuSection.LabeledItem.ReferenceEntry(
                            "res:du.submission_date", DateFormats.format(it)
                        )
                    }
                val resultsDate =
                    finding.resultsDate?.let {
                        DuSection.LabeledItem.ReferenceEntry(
                            "res:du.results_date", DateFormats.format(it)
                        )
                    }
                val submittedBy =
                    if (finding.submittedBy.isBlank()) {
                        // A blank submittedBy, including one of only whitespace, yields no row
                        // rather than an empty one. Unlike the other optional fields, it is
                        // checked with isBlank, not for null.
                        null
                    } else {
                        DuSection.LabeledItem.ReferenceEntry(
                            "res:du.submitted_by", finding.submittedBy
                        )
                    }
                val mortgageInformation =
                    DuMortgageInformation.factory(
                        finding.mortgageInformation,
                        finding.loanInformation,
                        finding.propertyInformation
                    )
                val propertyInformation =
                    DuPropertyInformation.factory(finding.propertyInformation)
                val messages =
                    DuMessageGroups.mapper(finding.messages)

                DuFinding(
                    ausId,
                    recommendation,
                    borrowers,
                    lenderLoanNumber,
                    submissionNumber,
                    submissionDate,
                    resultsDate,
                    submittedBy,
                    mortgageInformation,
                    propertyInformation,
                    messages
                )
            }

            /** The mapper under the name the AUS view model calls it by. */
            val findingMapper: (AusFindingsType) -> DuFinding get() = mapper
        }
    }
}
