/*
 * Lists the loan types with their numeric id, label and key; toString yields the key, and
 * findByKey returns null for an unknown key.
 */
package com.ralmetia.loans.client.model

enum class LoanType(val id: Int, val label: String, val key: String) {
    LOAN(2, "res:loans_with_app_users", "loan"),
    REMOTE_LOAN(3, "res:loans_without_app_users", "remote_loan"),
    LOAN_APP(4, "res:loan_applications", "loan_app");

    override fun toString(): String = key

    companion object {
        fun findByKey(key: String): LoanType? {
            return values().find { it.key == key }
        }
    }
}

typealias AbstractLoanType = LoanType
