/*
 * Converts a graph fragment loan into LoanInfo with the same fallbacks as the API converter. The
 * private extensions below expose the fragment's snake_case fields under the accessor names invoke
 * uses, so its body reads the same as the API version.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.LoanAppUserFragment

object LoanInfoFromGraph : (LoanAppUserFragment.Loan?) -> LoanInfo {
    /**
     * A null loan still yields a LoanInfo, with an empty guid and default values rather than null.
     * Here active falls back to false, whereas the JSON converter defaults to true.
     */
    override fun invoke(loan: LoanAppUserFragment.Loan?): LoanInfo =
        LoanInfo(
            id = LoanIdentifier(LoanType.LOAN, loan?.id() ?: ""),
            property = LoanProperty.Companion.fromRemote(loan?.property()?.fragments()?.loanPropertyFragment()),
            amount = loan?.amount() ?: 0.0,
            loanMilestones = loan?.loanMilestones()
                ?.filterNotNull()
                ?.map { LoanMilestone.FACTORY.fromStatus(it.fragments().loanMilestoneFragment()) },
            updatedAt = loan?.updatedAt(),
            createdAt = loan?.createdAt(),
            active = loan?.active() ?: false
        )
}

// The app user fragment's loan read through the accessor names invoke() uses.
private fun LoanAppUserFragment.Loan.id() = guid
private fun LoanAppUserFragment.Loan.property() = loan_property
private fun LoanAppUserFragment.Loan.amount() = loan_amount
private fun LoanAppUserFragment.Loan.loanMilestones() = loan_milestones
private fun LoanAppUserFragment.Loan.updatedAt() = updated_at
private fun LoanAppUserFragment.Loan.createdAt() = created_at
private fun LoanAppUserFragment.Loan.active() = active
/**
 * Property and milestone data sit under a fragments holder on each nested type. These reads reach
 * through it to the shared fragment types that LoanProperty and LoanMilestone convert.
 */
private fun LoanAppUserFragment.Loan_property.fragments() = fragments
private fun LoanAppUserFragment.Loan_property.Fragments.loanPropertyFragment() = loanPropertyFragment
private fun LoanAppUserFragment.Loan_milestone.fragments() = fragments
private fun LoanAppUserFragment.Loan_milestone.Fragments.loanMilestoneFragment() = loanMilestoneFragment
