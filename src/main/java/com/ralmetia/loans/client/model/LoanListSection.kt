/*
 * Enumerates the loan list's sections, each with a key, a string resource label and the loan types
 * it gathers; LOANS covers both app and remote loans.
 */
package com.ralmetia.loans.client.model

import androidx.annotation.StringRes
import com.ralmetia.loans.client.AppResources.R

enum class LoanListSection(
        val key: String,
        @StringRes
        val label: Int,
        val loanTypes: List<LoanType>
) {
    LOANS("loans", R.string.loan_list_title, listOf(LoanType.LOAN, LoanType.REMOTE_LOAN)),
    LOAN_APPS("loan_apps", R.string.loan_app_list_title, listOf(LoanType.LOAN_APP));

    companion object {
        private val ALL = listOf(null) + listOf(*values())
    }
}

typealias LoansSource = LoanListSection
