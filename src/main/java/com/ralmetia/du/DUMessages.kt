/*
 * Holds the four optional groups of DuMessage built from AusFindingsType.Findings and turns them
 * into display sections. The companion mapper fills each group through DuMessage.mapper with one
 * shared ValueHolder, so message ids carry on from one group to the next. A null findings value or
 * group leaves that group null. toSections and toSectionKeys keep only the non-null groups, in the
 * same fixed order, each under its resource key.
 */
package com.ralmetia.du

import com.ralmetia.apiconfig.ValueHolder
import app.loan.fragment.AusFindingsType

data class DUMessages(
    val risksAndEligibility: List<DuMessage>?,
    val loanStrengthsWeakness: List<DuMessage>?,
    val verificationAndApprovalCondition: List<DuMessage>?,
    val observations: List<DuMessage>?,
) {

    /**
     * @return a list of key-value pairs for each section available.
     * Key is a resource key with resId prefix.
     * Value is the list of sections.
     */
    fun toSections(): List<Pair<String, List<DuSection>>> {
        // listOfNotNull drops absent groups, so pairs follow the declared field order; a group
        // that is present but empty still yields a pair with an empty list.
        return listOfNotNull(
            risksAndEligibility?.let { "res:du.risk_eligibility" to flatten(it) },
            loanStrengthsWeakness?.let { "res:du.loan_strengths_weaknesses" to flatten(it) },
            verificationAndApprovalCondition?.let { "res:du.verification_approval_conditions" to flatten(it) },
            observations?.let { "res:du.observations" to flatten(it) },
        )
    }

    /**
     * @return the resource key, with resId prefix, of each section available.
     */
    fun toSectionKeys() = listOfNotNull(
        risksAndEligibility?.let { "res:du.risk_eligibility" },
        loanStrengthsWeakness?.let { "res:du.loan_strengths_weaknesses" },
        verificationAndApprovalCondition?.let { "res:du.verification_approval_conditions" },
        observations?.let { "res:du.observations" },
    )

    /**
     * Each message sits directly before its children, e.g. [A(a1, a2), B] becomes [A, a1, a2, B];
     * children are DuSection values, so only one level is expanded.
     */
    private fun flatten(list: List<DuMessage>): List<DuSection> =
        mutableListOf<DuSection>().apply {
            list.forEach {
                add(it)
                it.children?.let(this::addAll)
            }
        }

    companion object {
        /** Messages are numbered from 1 across all four sections. */
        val mapper: (AusFindingsType.Findings?) -> DUMessages = { f ->
            val messageCount = ValueHolder(1)
            var riskAndEligibilities: List<DuMessage>? = null
            var loanStrengths: List<DuMessage>? = null
            var verificationConditions: List<DuMessage>? = null
            var observations: List<DuMessage>? = null
            f?.risks?.let {
                // Groups are numbered in this order, so with two risks and three strengths the
                // risks get ids 1 and 2 and the strengths 3, 4 and 5.
                riskAndEligibilities = it.map { i -> DuMessage.mapper(i.ref.message, messageCount) }
            }
            f?.strengths?.let {
                loanStrengths = it.map { i -> DuMessage.mapper(i.ref.message, messageCount) }
            }
            f?.conditions?.let {
                verificationConditions = it.map { i -> DuMessage.mapper(i.ref.message, messageCount) }
            }
            f?.observations?.let {
                observations = it.map { i -> DuMessage.mapper(i.ref.message, messageCount) }
            }
            DUMessages(
                riskAndEligibilities,
                loanStrengths,
                verificationConditions,
                observations
            )
        }
    }
}
