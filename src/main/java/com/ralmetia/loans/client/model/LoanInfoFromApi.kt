/*
 * Converts a possibly null API loan into LoanInfo, falling back to an empty guid, zero amount,
 * false for active and null milestones or dates for each missing value. Null milestone entries are
 * dropped before each is converted through its fragment.
 */
package com.ralmetia.loans.client.model

import unnamed.AppUsersQuery

object LoanInfoFromApi : (AppUsersQuery.Loan?) -> LoanInfo {
    override fun invoke(loan: AppUsersQuery.Loan?): LoanInfo =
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
