package com.ralmetia.loans.client.model

import com.ralmetia.contacts.Contact
import com.ralmetia.customform.CustomFormRequest

/**
 * appUser defaults from the loan's details, so it is null when no loan is given.
 */
data class CombinedLoanRequests(
    val loan: AbstractLoan? = null,
    val formRequests: List<CustomFormRequest> = emptyList(),
    val disclosurePackages: List<DisclosurePackage> = emptyList(),
    val loanDocs: List<LoanDocFolder> = emptyList(),
    val appUser: Contact.AppUserContact? = loan?.details
) {
    companion object

    /**
     * The request count for the given role: an app user's own tasks, or everything else for other
     * users; completedCount pairs with it.
     */
    fun totalCount(forAppUser: Boolean): Int =
        if (forAppUser) userAssignmentTotal(true) else otherAssignmentTotal(false)

    fun completedCount(forAppUser: Boolean): Int =
        if (forAppUser) completedUserTotal(true) else completedOtherTotal(false)

    /**
     * In task-list mode, completed loan docs and forms count toward the user's total; otherwise
     * they count toward the other total.
     */
    fun completedUserTotal(forTaskList: Boolean): Int {
        return if (forTaskList) {
            completedLoanDocCount() + completedFormCount() + completedUserCount()
        } else {
            completedUserCount()
        }
    }

    fun completedOtherTotal(forTaskList: Boolean): Int {
        return if (forTaskList) {
            completedOtherCount()
        } else {
            completedLoanDocCount() + completedFormCount() + completedOtherCount()
        }
    }

    /**
     * Follows the same split as the completed totals, so each total pairs with its completed
     * count.
     */
    fun userAssignmentTotal(forTaskList: Boolean): Int {
        return if (forTaskList) {
            loanDocs.size + formRequests.size + userAssignmentCount()
        } else {
            userAssignmentCount()
        }
    }

    fun otherAssignmentTotal(forTaskList: Boolean): Int {
        return if (forTaskList) {
            otherAssignmentCount()
        } else {
            loanDocs.size + formRequests.size + otherAssignmentCount()
        }
    }

    /**
     * Covers disclosure packages only; loan docs and forms are not subtracted here.
     */
    fun remainingOtherAssignments(): Int {
        return otherAssignmentCount() - completedOtherCount()
    }

    fun remainingUserAssignments(): Int {
        return userAssignmentCount() - completedUserCount()
    }

    fun completedOtherCount(): Int {
        return disclosurePackages.sumOf { it.countCompletedOtherAssignments() }
    }

    fun completedUserCount(): Int {
        return disclosurePackages.sumOf { it.countCompletedUserAssignments() }
    }

    fun otherAssignmentCount(): Int {
        return disclosurePackages.sumOf { it.countOtherAssignments() }
    }

    fun userAssignmentCount(): Int {
        return disclosurePackages.sumOf { it.countUserAssignments() }
    }

    fun completedFormCount(): Int {
        return formRequests.count { it.isCompleted() }
    }

    fun completedLoanDocCount(): Int {
        return loanDocs.count { it.isBorrowerComplete }
    }

    // Names LoanBottomSheetViewModel reads the counts by: everything, the current user's share
    // and the other side's share. The loan docs and forms are the borrower's: an app user's own
    // share (task-list mode), the other side's for everyone else.
    val completed: Int
        get() = completedLoanDocCount() + completedFormCount() + completedUserCount() + completedOtherCount()
    val totalLoans: Int
        get() = loanDocs.size + formRequests.size + userAssignmentCount() + otherAssignmentCount()

    fun getCompletedCountForCurrentUser(isAppUser: Boolean): Int = completedUserTotal(isAppUser)
    fun getTotalCountForCurrentUser(isAppUser: Boolean): Int = userAssignmentTotal(isAppUser)
    fun getCompletedCountForOtherUsers(isAppUser: Boolean): Int = completedOtherTotal(isAppUser)
    fun getTotalCountForOtherUsers(isAppUser: Boolean): Int = otherAssignmentTotal(isAppUser)
}

// The form request's completed flag in the call form completedFormCount reads it by.
private fun CustomFormRequest.isCompleted(): Boolean = isCompleted
