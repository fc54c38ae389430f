package com.ralmetia.loans.client.search

/**
 * What a loan search matches against.
 */
object LoanSearch {
    /**
     * Field names sent with the paged loans query so the server matches the search text against
     * these columns, the same ones the loan total is counted by.
     */
    val LOAN_SEARCH_FIELDS = listOf("loanNumber", "borrower", "borrowerEmail")
}
