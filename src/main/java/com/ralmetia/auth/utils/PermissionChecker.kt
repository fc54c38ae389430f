/*
 * Answers permission and role questions for the signed-in user from flags in session storage.
 * Roles come from the stored account_type code. While logged in, checkPermission reads a flag
 * under its own key; while logged out, it falls back to profile_has_ flags stored from the
 * installed profile, and some keys have stricter rules. The one-line members further down route to
 * these checks under other names.
 */
package com.ralmetia.auth.utils

import android.annotation.SuppressLint
import com.ralmetia.ui.util.findByCode
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType

class PermissionChecker(private val sessionStorage: SessionStorage) {
    // Logged-out fallback: flags stored from the installed profile
    @SuppressLint("WrongConstant")
    private fun userHasPermission(p: String): Boolean {
        // Only these six keys map to a profile flag; any other key returns false, so unknown
        // permissions are off while logged out.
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
        return sessionStorage.getContactInfo()
    }

    fun accountType(): ContactType? {
        // isAppUser, isPartner and isServicer compare against this, so a type matching none of
        // them makes all three false.
        return sessionStorage.getString("account_type").findByCode()
    }

    fun hasActiveLoan(): Boolean {
        // Reads user_has_myloan straight from storage rather than through checkPermission.
        return isLoggedIn() && isAppUser() && sessionStorage.getBoolean("has_loan_object") && sessionStorage.getBoolean("user_has_myloan")
    }

    fun isLoggedInStaff(): Boolean {
        return isLoggedIn() && isPartnerOrServicer()
    }

    fun canViewMyLoan(): Boolean {
        // Needs a partner or servicer account, whereas checkPermission("user_has_myloan") needs an
        // app user when logged in.
        return isLoggedIn() && hasStoredFlag("user_has_myloan") && isPartnerOrServicer()
    }

    fun hasMultiLoanDocs(): Boolean {
        return checkPermission("user_has_multi_loan_and_multi_doc")
    }

    fun canViewLoanDocs(): Boolean {
        // && binds tighter than ||, so the last term is isAppUser() && canViewLoanDocsPriorToLoan.
        return hasActiveLoan()
                || checkPermission("user_has_1003")
                || isAppUser() && checkPermission("canViewLoanDocsPriorToLoan")
    }

    fun hasStoredFlag(permission: String): Boolean {
        return sessionStorage.getBoolean(permission)
    }

    fun checkPermission(p: String): Boolean {
        // The first four keys and user_has_1003 are false whenever logged out, and
        // user_has_cobrand needs login, the profile flag and the stored flag together. Keys
        // without their own case go to else. For example, when logged out, user_has_scanner reads
        // profile_has_scanner, while user_has_disclosures gives false.
        return when (p) {
            "user_has_unassociated_prequal",
            "user_has_prequal",
            "user_has_pre_approval",
            "allowViewMobileLoanDocs" -> isLoggedIn() && hasStoredFlag(p)
            "user_has_myloan" -> {
                // When logged in, the flag counts only for app-user accounts.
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
        // When logged out this is always false, because the fallback has no disclosures flag.
        return isServicer() && checkPermission("user_has_disclosures")
    }

    // The signed-in user's own contact.
    fun currentContact(): ContactId = contactId()

    fun getProfileInfo(): ContactId = contactId()

    val servicerProfile: ContactId
        get() = contactId()

    fun hasServicerProfile(): Boolean = isServicer()

    // Server feature flags and permissions, read the same way as checkPermission.
    fun hasPermission(p: String): Boolean = checkPermission(p)

    fun hasFeature(p: String): Boolean = checkPermission(p)

    fun isEnabled(p: String): Boolean = checkPermission(p)

    fun isFeatureEnabled(p: String): Boolean = checkPermission(p)

    fun hasOption(p: String): Boolean = checkPermission(p)

    fun hasProfileFlag(p: String): Boolean = checkPermission(p)

    // Borrowers are app users; loan officers (lenders) are servicers.
    fun isBorrower(): Boolean = isAppUser()

    fun isBorrowerUser(): Boolean = isAppUser()

    fun hasPermissions(): Boolean = isAppUser()

    fun isLoanOfficer(): Boolean = isServicer()

    fun isLender(): Boolean = isServicer()

    /**
     * Reads the stored flag directly, with no login check.
     */
    fun isAdmin(): Boolean = hasStoredFlag("company_admin")

    fun isLoaded(): Boolean = isLoggedIn()

    fun isNavEnabled(): Boolean = isLoggedIn()

    fun isHelpEnabled(): Boolean = isLoggedIn()

    fun isLoInfoHome(): Boolean = isAppUser()

    fun isPhasedAppEnabled(): Boolean = checkPermission("multi_loan_apps_enabled")

    fun isSecureCommunicationEnabled(): Boolean = checkPermission("chatEnabled")

    fun hasScannerAccess(): Boolean = checkPermission("user_has_scanner")

    fun scannerSettings(): Boolean = isPartner()

    fun canUploadDocuments(): Boolean = canViewLoanDocs()

    // Loan officers upload to and review their loans' folders too.
    fun canUploadDocs(): Boolean = isServicer() || canViewLoanDocs()

    fun hasDocUploadAccess(): Boolean = canViewLoanDocs()

    fun canCompleteTasks(): Boolean = isAppUser()

    fun hasAssignments(): Boolean = isAppUser()

    fun hasBorrowerTasks(): Boolean = checkPermission("borrower_dashboard")

    fun canSelectContacts(): Boolean = isLoggedInStaff()

    fun isDocRequestAllowed(): Boolean = isServicer()

    // Borrowers add through the requirement sheet; the loan officer's add opens the folder screen,
    // whose request button is the officer's.
    fun showsRequirementsOnAdd(): Boolean = isAppUser()

    fun showsLoanAppDetails(): Boolean = isPartnerOrServicer()

    // Property forms of the checks above, for the callers that read them as properties.
    @get:JvmName("isAppUserValue")
    val isAppUser: Boolean get() = isAppUser()

    /**
     * Each getter is renamed on the JVM because a property named isServicer would otherwise
     * compile to a getter isServicer() that clashes with the function of the same name.
     */
    @get:JvmName("isServicerValue")
    val isServicer: Boolean get() = isServicer()

    @get:JvmName("isPartnerValue")
    val isPartner: Boolean get() = isPartner()

    @get:JvmName("isPartnerOrServicerValue")
    val isPartnerOrServicer: Boolean get() = isPartnerOrServicer()

    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean get() = isLoggedIn()

    @get:JvmName("isLoggedInStaffValue")
    val isLoggedInStaff: Boolean get() = isLoggedInStaff()

    @get:JvmName("canViewLoanDocsValue")
    val canViewLoanDocs: Boolean get() = canViewLoanDocs()

    @get:JvmName("canViewMyLoanValue")
    val canViewMyLoan: Boolean get() = canViewMyLoan()

    val context: Boolean
        get() = isAppUser()
}
