package com.ralmetia.contacts.controllers

import com.ralmetia.contacts.Contact

fun contactLoanStatus(contact: Contact.AppUserContact): String {
    return computeLoanStatus(contact)
}

/**
 * With no loans the status depends only on whether any loan application exists.
 */
private fun computeLoanStatus(contact: Contact.AppUserContact): String {
    val loans = contact.loans
    if (loans.isNullOrEmpty()) {
        return if (contact.loanApps.isNullOrEmpty()) {
            "No Loan Application"
        } else {
            "Loan Application In Progress"
        }
    }
    // Uses the most recently created loan.
    val lastLoan = loans.sortedBy { it.createdAt }.last()
    val milestones = lastLoan.loanMilestones ?: return "No Loan Information"
    if(milestones.isEmpty()) {
        return "No Loan Information"
    }
    milestones.forEachIndexed { index, milestone ->
        if (milestone.isCurrentMilestone) {
            // The current milestone being the last one means the loan is complete; otherwise it
            // names the milestone after it as next.
            return when {
                index == milestones.lastIndex -> "Completed"
                else -> "Up Next: ${milestones[index + 1].name}"
            }
        }
    }
    // Reached when no milestone is flagged as current.
    return "No Loan Information"
}
