package com.ralmetia.loans.client.model

import app.loan.fragment.LoanAppUserFragment

object LoanInfoFromGraph : (LoanAppUserFragment.Loan?) -> LoanInfo {
    /**
     * Same mapping as LoanInfoFromApi over the graph fragment type. A null loan gives an empty
     * guid, amount 0.0 and active false.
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
