package com.ralmetia.auth.utils

import android.annotation.SuppressLint
import com.ralmetia.common.util.findByCode
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType

class PermissionChecker(private val sessionStorage: SessionStorage) {
    // Logged-out fallback: flags stored from the installed profile
    @SuppressLint("WrongConstant")
    private fun userHasPermission(p: String): Boolean {
        when (p) {
            "user_has_multi_loan_and_multi_doc" -> return sessionStorage.getBoolean("profile_has_multi_loan_and_multi_doc")
            "user_has_myloan" -> return sessionStorage.getBoolean("profile_has_myloan")
            "user_has_cobrand" -> return sessionStorage.getBoolean("profile_has_cobrand")
            "user_has_education" -> return sessionStorage.getBoolean("profile_has_education")
            "user_has_scanner" -> return sessionStorage.getBoolean("profile_has_scanner")
            "user_has_calculator" -> return sessionStorage.getBoolean("profile_has_calculator")
            else -> return false
        }
    }

    fun contactId(): ContactId {
        return sessionStorage.getContactId()
    }

    fun accountType(): ContactType? {
        return findByCode(sessionStorage.getString("account_type"))
    }

    fun hasActiveLoan(): Boolean {
        // Requires the loan object flag and the myloan flag together, both from the logged-in
        // session store, not the profile fallback.
        return isLoggedIn() && isAppUser() && sessionStorage.getBoolean("has_loan_object") && sessionStorage.getBoolean("user_has_myloan")
    }

    fun isLoggedInStaff(): Boolean {
        return isLoggedIn() && isPartnerOrServicer()
    }

    fun canViewMyLoan(): Boolean {
        // Reads the stored flag directly, since checkPermission would require an app user and
        // exclude the partners and servicers this check targets.
        return isLoggedIn() && hasStoredFlag("user_has_myloan") && isPartnerOrServicer()
    }

    fun hasMultiLoanDocs(): Boolean {
        return checkPermission("user_has_multi_loan_and_multi_doc")
    }

    fun canViewLoanDocs(): Boolean {
        return hasActiveLoan()
                || checkPermission("user_has_1003")
                || isAppUser() && checkPermission("canViewLoanDocsPriorToLoan")
    }

    fun hasStoredFlag(permission: String): Boolean {
        return sessionStorage.getBoolean(permission)
    }

    fun checkPermission(p: String): Boolean {
        return when (p) {
            "user_has_unassociated_prequal",
            "user_has_prequal",
            "user_has_pre_approval",
            "allowViewMobileLoanDocs" -> isLoggedIn() && hasStoredFlag(p)
            "user_has_myloan" -> {
                if (isLoggedIn()) {
                    hasStoredFlag(p) && isAppUser()
                } else {
                    userHasPermission(p)
                }
            }
            "user_has_1003" -> isLoggedIn() && hasStoredFlag(p) && isAppUser()
            "user_has_cobrand" -> isLoggedIn() && userHasPermission(p) && hasStoredFlag(p)
            "user_has_scanner" -> {
                if (isLoggedIn()) {
                    hasStoredFlag(p)
                } else {
                    userHasPermission(p)
                }
            }
            else -> {
                // Any unlisted permission uses the session flag when logged in, otherwise the
                // profile fallback, which is false for names it does not map.
                if (isLoggedIn()) {
                    hasStoredFlag(p)
                } else {
                    userHasPermission(p)
                }
            }
        }
    }

    fun isAppUser(): Boolean {
        return accountType() == ContactType.APP_USER
    }

    fun isLoggedIn(): Boolean {
        return sessionStorage.isLoggedIn()
    }

    fun isPartner(): Boolean {
        return accountType() == ContactType.PARTNER
    }

    fun isServicer(): Boolean {
        return accountType() == ContactType.SERVICER
    }

    fun isPartnerOrServicer(): Boolean {
        return isServicer() || isPartner()
    }

    fun canViewDisclosures(): Boolean {
        return isServicer() && checkPermission("user_has_disclosures")
    }
}
