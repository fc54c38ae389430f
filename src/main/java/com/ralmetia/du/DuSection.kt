/*
 * Models the display items of a finding as a closed hierarchy: labeled rows with a label and a
 * value, several table and list shapes, and the recommendation card.
 * Recommendation.fromRecommendation sorts the raw recommendation text into one of four types. Each
 * type carries fixed resource keys for its titles and messages.
 */
package com.ralmetia.du

import java.util.Locale

sealed class DuSection {
    sealed class LabeledItem : DuSection() {
        abstract val label: String
        abstract val value: String

        /**
         * Calls with two Strings resolve to the primary constructor, because Kotlin prefers the
         * overload that needs no default argument. The secondary one, which takes the value first,
         * is reached only by passing the Unit third argument explicitly.
         */
        class ReferenceEntry(
            override val label: String,
            override val value: String
        ) : LabeledItem() {
            /** An entry built from its value and the resource key of its label. */
            constructor(value: String, valueKey: String, @Suppress("UNUSED_PARAMETER") byKey: Unit = Unit) :
                this(label = valueKey, value = value)
        }

        class ValueEntry(
            override val label: String,
            override val value: String
        ) : LabeledItem()

        class NamedValue(
            override val label: String,
            override val value: String
        ) : LabeledItem()
    }

    /**
     * maps is only another name for list and returns the same instance.
     */
    class MapList(val list: List<Map<String, String?>>) : DuSection() {
        val maps: List<Map<String, String?>> get() = list
    }

    class StringMap(val table: Map<String, String>) : DuSection()

    class NamedTable(val name: String, val table: Map<String, String>) : DuSection()

    class NamedScores(val name: String, val scores: List<String>) : DuSection()

    class FactorList(val factors: List<String>) : DuSection()

    /**
     * titles and messages pair up by position. For both approve types, "res:du.approve" sits with
     * the credit assessment label, and the eligibility word sits with the eligibility label.
     */
    class Recommendation(
        val type: RecommendationType,
        val assessments: List<String>,
        val labels: List<String>
    ) : DuSection() {
        /** The assessments ("Approve", "Eligible") are the titles of the summary card, their labels its messages. */
        val titles: List<String> get() = assessments

        val messages: List<String> get() = labels

        enum class RecommendationType {
            APPROVE_ELIGIBLE,
            APPROVE_INELIGIBLE,
            REFER_WITH_CAUTION,
            OUT_OF_SCOPE
        }

        companion object {
            /**
             * Order matters: "ineligible" contains "eligible", so it must be tested first or every
             * ineligible result would read as eligible. Matching is by substring, case-insensitive
             * independent of the device locale, so "Approve/Ineligible" maps to APPROVE_INELIGIBLE.
             */
            fun fromRecommendation(recommendation: String) =
                when {
                    recommendation.lowercase(Locale.ROOT).contains("ineligible") -> Recommendation(
                        RecommendationType.APPROVE_INELIGIBLE,
                        listOf("res:du.approve", "res:du.ineligible"),
                        listOf("res:du.credit_assessment", "res:du.eligibility_assessment")
                    )
                    recommendation.lowercase(Locale.ROOT).contains("eligible") -> Recommendation(
                        RecommendationType.APPROVE_ELIGIBLE,
                        listOf("res:du.approve", "res:du.eligible"),
                        listOf("res:du.credit_assessment", "res:du.eligibility_assessment")
                    )
                    // The first matching branch wins, so text naming both eligibility and caution
                    // is classified by the eligibility checks above. Text matching none of the
                    // three substrings, such as plain "Approve", becomes OUT_OF_SCOPE.
                    recommendation.lowercase(Locale.ROOT).contains("caution") -> Recommendation(
                        RecommendationType.REFER_WITH_CAUTION,
                        listOf("res:du.refer_with_caution"),
                        listOf("res:du.caution_label")
                    )
                    else -> Recommendation(
                        RecommendationType.OUT_OF_SCOPE,
                        listOf("res:du.out_of_scope"),
                        listOf("res:du.out_of_scope_message")
                    )
                }
        }
    }
}
