/*
 * Extensions that write one LoanRequest into the loanAppID or loanID field of each LoanDoc in a
 * list, returning that same list for chaining.
 */
package com.ralmetia.loans.client.progress

import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanRequest

fun List<LoanDoc>.setLoanAppIds(loanRequest: LoanRequest?): List<LoanDoc> = this.apply { forEach { it.loanAppID = loanRequest } }

fun List<LoanDoc>.setLoanIds(loanRequest: LoanRequest?): List<LoanDoc> = this.apply { forEach { it.loanID = loanRequest } }
