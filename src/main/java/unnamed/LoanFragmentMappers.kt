package unnamed

import app.loan.fragment.LoanAppFragment
import app.loan.fragment.LoanFragment
import com.apollographql.apollo.api.Response
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanProperty
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.DateFormats

/*
 * The user's loans and loan apps (LoanFragment, LoanAppFragment) as the app's loan models. Only
 * what the fragments select is filled in; everything else keeps an empty value.
 */

/** A loan of the user, named by its loan number when it has one. */
fun LoanFragment.toLocalLoan(): Loan.LocalLoan = Loan.LocalLoan(
    identifier = LoanIdentifier(LoanType.LOAN, loan_guid, loan_number),
    loanAppIdentifier = loan_app_guid?.let { LoanIdentifier(LoanType.LOAN_APP, it) },
    updatedAt = null,
    createdAt = DateFormats.formatTimestamp(created_at),
    loanNumber = loan_number,
    loanProgram = null,
    loanPurpose = null,
    loanAmount = loan_amount?.toString(),
    isActive = true,
    loanTerm = null,
    loanTypeName = null,
    amortizationType = null,
    allowCreditOrder = false,
    hasCreditReports = false,
    allowLoanAppAccess = false,
    hasAppraisal = false,
    hasCompletedAppraisal = false,
    hasLoanDocs = false,
    prequalLetterSent = false,
    preApprovalLetterSent = false,
    allowPreApproval = false,
    allowVoaOrder = false,
    allowPrequal = false,
    allowObSearch = false,
    milestones = emptyList(),
    loanFolder = null,
    property = loan_property?.street?.let { LoanProperty(unformattedStreet = it) },
    loanDocs = emptyList(),
    appraisals = emptyList(),
    rateLockEnabled = false,
    rateLocked = false,
    rateLockColor = "",
    rateExpirationTime = "",
    obRateInfo = null,
    canViewDuFindings = false,
    canRequestDuFindings = false,
    hasCustomFormRequests = false,
    hasDisclosures = has_disclosure_packages ?: false,
    disclosureAlertCount = disclosure_alert_count ?: 0,
    buyerAgent = null,
    sellerAgent = null,
    allowRequestLoanInfoAccess = false,
    isLastCompletedMilestoneVisible = false,
    loanDetails = emptyList(),
    hasVoaOrder = false,
    pendingVoaOrders = 0,
    needingReportApprovalVoaOrders = 0,
    allowableFormRequests = emptyList(),
    borrowerPairs = emptyList(),
    remoteLoanBorrower = null,
    loanDocFolders = emptyList()
)

/** A loan app of the user. */
fun LoanAppFragment.toLoanApp(): LoanApp = LoanApp(
    id = LoanIdentifier(LoanType.LOAN_APP, guid),
    createdAt = DateFormats.formatTimestamp(created_at),
    createdAtIndex = created_at_index ?: 0,
    embeddedURL = embedded_url,
    isSubmitted = submitted ?: false
)

/** The response itself; the loan list is read from it by [toLoanList]. */
fun <T> Response<T>.identity(): Response<T> = this

/** The user's loans, then the user's loan apps, each in the order the server sent them. */
fun Response<LoansAndLoanAppsQuery.Data>.toLoanList(): List<AbstractLoan> {
    val appUser = data?.user?.app_user
    val loans = appUser?.loans?.mapNotNull { it?.fragments?.loanFragment?.toLocalLoan() }.orEmpty()
    val loanApps = appUser?.loanApps?.mapNotNull { it?.fragments?.loanAppFragment?.toLoanApp() }.orEmpty()
    return loans + loanApps
}
