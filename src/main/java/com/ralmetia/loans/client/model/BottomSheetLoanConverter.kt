package com.ralmetia.loans.client.model

import app.loan.fragment.BottomSheetLoanFragment
import app.loan.fragment.LoanDocFolderFragment
import com.ralmetia.contacts.Contact
import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.quote.RateInfo
import com.ralmetia.ui.util.DateFormats

/**
 * Builds the loan of the bottom sheet from its GraphQL fragment. What the fragment selects is
 * filled in; the rest keeps an empty value, as the other GraphQL conversions do.
 */
internal object BottomSheetLoanConverter : (BottomSheetLoanFragment) -> Loan {
    override fun invoke(loan: BottomSheetLoanFragment): Loan {
        val appraisals = loan.appraisals.orEmpty().filterNotNull().map { appraisal ->
            Appraisal(appraisalHistories = appraisal.appraisal_histories?.nodes.orEmpty().filterNotNull().map {
                AppraisalHistoryEvent(servicerRead = it.servicer_read)
            })
        }
        val folders = loan.loan_doc_folders.orEmpty().filterNotNull().map { toFolder(it.fragments.loanDocFolderFragment) }
        val borrower = loan.borrower?.app_user?.fragments?.loanAppUserFragment?.let {
            val appUser = Contact.AppUserContact.fromRemoteResponse(it)
            LoanBorrower(firstName = appUser.firstName, lastName = appUser.lastName, unformattedPhone = appUser.phone,
                email = appUser.email, appUser = appUser)
        }
        return Loan.LocalLoan(
            identifier = LoanIdentifier(value = loan.guid, type = LoanType.LOAN, loanId = loan.id),
            loanAppIdentifier = loan.loan_app_guid?.let { LoanIdentifier(LoanType.LOAN_APP, it) },
            updatedAt = DateFormats.format(loan.updated_at),
            createdAt = DateFormats.format(loan.created_at),
            loanNumber = null,
            loanProgram = loan.loan_program,
            loanPurpose = null,
            loanAmount = loan.loan_amount?.toString(),
            isActive = loan.active ?: false,
            loanTerm = null,
            loanTypeName = null,
            amortizationType = null,
            allowCreditOrder = loan.allow_credit_order ?: false,
            hasCreditReports = loan.has_credit_reports ?: false,
            allowLoanAppAccess = loan.allow_loan_app_access,
            hasAppraisal = appraisals.isNotEmpty(),
            hasCompletedAppraisal = false,
            hasLoanDocs = folders.isNotEmpty(),
            prequalLetterSent = false,
            preApprovalLetterSent = false,
            allowPreApproval = loan.allow_pre_approval ?: false,
            allowVoaOrder = loan.allow_voa_order ?: false,
            allowPrequal = loan.allow_prequal,
            allowObSearch = false,
            milestones = loan.loan_milestones.filterNotNull().map {
                LoanMilestone.FACTORY.fromStatus(it.fragments.loanMilestoneFragment)
            },
            loanFolder = null,
            property = null,
            loanDocs = folders,
            appraisals = appraisals,
            rateLockEnabled = loan.rate_lock_enabled ?: false,
            rateLocked = loan.rate_locked ?: false,
            rateLockColor = "",
            rateExpirationTime = DateFormats.format(loan.rate_expiration_time),
            obRateInfo = loan.ob_loan?.fragments?.oBLoanFragment?.let(RateInfo.CREATOR.responseCreator),
            canViewDuFindings = loan.can_view_du_findings,
            canRequestDuFindings = loan.can_request_du_findings,
            hasCustomFormRequests = false,
            hasDisclosures = loan.has_disclosure_packages ?: false,
            disclosureAlertCount = 0,
            buyerAgent = null,
            sellerAgent = null,
            allowRequestLoanInfoAccess = loan.allow_request_loan_info_access ?: false,
            isLastCompletedMilestoneVisible = false,
            loanDetails = emptyList(),
            hasVoaOrder = loan.has_voa_order ?: false,
            pendingVoaOrders = loan.pending_voa_orders ?: 0,
            needingReportApprovalVoaOrders = loan.needing_report_approval_voa_orders ?: 0,
            allowableFormRequests = loan.allowable_custom_form_requests.orEmpty().filterNotNull().map {
                AllowableCustomFormRequest.resultFactory(it.fragments.allowableCustomFormRequestsFragment)
            },
            borrowerPairs = loan.borrower_pairs.orEmpty().filterNotNull().map {
                BorrowerPair.fromFragment(it.fragments.borrowerPairFragment)
            },
            remoteLoanBorrower = borrower,
            loanDocFolders = folders
        )
    }

    private fun toFolder(folder: LoanDocFolderFragment): LoanDocFolder = LoanDocFolder(
        borrowerCompleteCount = folder.borrower_complete_count ?: -1,
        borrowerMarkedCompletedAt = folder.borrower_marked_completed_at,
        guid = folder.guid,
        loanDocs = folder.loan_docs.orEmpty().mapNotNull { it?.fragments?.loanDocFragment?.let(LoanDoc.CREATOR.fromRecordParser) },
        name = folder.name.orEmpty(),
        status = LoanStatus[folder.status] ?: LoanStatus.UNDEFINED,
        statusString = folder.status.orEmpty(),
        statusMessage = folder.status_message.orEmpty()
    )
}
