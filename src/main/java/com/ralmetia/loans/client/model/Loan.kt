package com.ralmetia.loans.client.model

import app.loan.fragment.PaginatedLoanSnapshotFragment
import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.quote.RateInfo
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.isFalsy
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.optBooleanOrDefault
import com.ralmetia.ui.util.optIntOrDefault
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optObjectList
import com.ralmetia.ui.util.optStringOrNull
import com.ralmetia.ui.util.optStringOrDefault
import org.json.JSONObject

/**
 * Holds the two loan shapes. RemoteLoan is parsed from REST JSON and SnapshotLoan is converted
 * from a GraphQL fragment.
 */
class Loan {
  /**
   * The full loan model built from the REST payload. rateLockColor and rateExpirationTime are
   * non-null and default to empty strings.
   */
  class RemoteLoan(
    val identifier: LoanIdentifier,
    val loanAppIdentifier: LoanIdentifier?,
    val updatedAt: String?,
    val createdAt: String?,
    val loanNumber: String?,
    val loanProgram: String?,
    val loanPurpose: String?,
    val loanAmount: String?,
    val isActive: Boolean,
    val loanTerm: String?,
    val loanType: String?,
    val amortizationType: String?,
    val allowCreditOrder: Boolean,
    val hasCreditReports: Boolean,
    val allowLoanAppAccess: Boolean,
    val hasAppraisal: Boolean,
    val hasCompletedAppraisal: Boolean,
    val hasLoanDocs: Boolean,
    val prequalLetterSent: Boolean,
    val preApprovalLetterSent: Boolean,
    val allowPreApproval: Boolean,
    val allowVoaOrder: Boolean,
    val allowPrequal: Boolean,
    val allowObSearch: Boolean,
    val milestones: List<LoanMilestone>,
    val loanFolder: String?,
    val property: LoanProperty?,
    val loanDocs: List<LoanDoc>,
    val appraisals: List<Appraisal>,
    val rateLockEnabled: Boolean,
    val rateLocked: Boolean,
    val rateLockColor: String,
    val rateExpirationTime: String,
    val obRateInfo: RateInfo?,
    val canViewDuFindings: Boolean,
    val canRequestDuFindings: Boolean,
    val hasCustomFormRequests: Boolean,
    val hasDisclosures: Boolean,
    val disclosureAlertCount: Int,
    val buyerAgent: Agent?,
    val sellerAgent: Agent?,
    val allowRequestLoanInfoAccess: Boolean,
    val isLastCompletedMilestoneVisible: Boolean,
    val loanDetails: List<LoanDetail>,
    val hasVoaOrder: Boolean,
    val pendingVoaOrders: Int,
    val needingReportApprovalVoaOrders: Int,
    val allowableFormRequests: List<AllowableCustomFormRequest>,
    val borrowerPairs: List<BorrowerPair>,
    val remoteLoanBorrower: LoanBorrower?,
    val loanDocFolders: List<LoanDocFolder>
  ) {
    // Kept internal so the JSON parser is reachable only within this module.
    internal companion object {
      /**
       * The parser is created lazily on first use and then reused, and every RemoteLoan built from
       * JSON goes through it. Missing boolean keys become false and missing counts become 0.
       * Missing nested objects stay null and missing lists become empty, going by the opt helpers'
       * names.
       */
      val LoanInfoParser: (JSONObject) -> RemoteLoan by lazy {
        {
          // The identifier comes from parseLoanOrEmpty, while the loan app identifier comes from
          // parseLoanOrNull. A loan therefore always has an identifier, even when
          // "remote_loan_guid" is absent, but the loan app id may be null.
          RemoteLoan(
            identifier = LoanIdParser.parseLoanOrEmpty(it, LoanType.REMOTE_LOAN, "remote_loan_guid"),
            loanAppIdentifier = LoanIdParser.parseLoanOrNull(it, LoanType.LOAN_APP, "loan_app_guid"),
            updatedAt = it.optStringOrNull("updated_at"),
            createdAt = it.optNonBlankString("created_at"),
            loanNumber = it.optStringOrNull("loan_number"),
            loanProgram = it.optStringOrNull("loan_program"),
            loanPurpose = it.optStringOrNull("loan_purpose"),
            loanAmount = it.optNonBlankString("loan_amount"),
            isActive = it.optBooleanOrDefault("active", false),
            loanTerm = it.optStringOrNull("loan_term"),
            loanType = it.optStringOrNull("loan_type"),
            amortizationType = it.optStringOrNull("amortization_type"),
            allowCreditOrder = it.optBooleanOrDefault("allow_credit_order", false),
            hasCreditReports = it.optBooleanOrDefault("has_credit_reports", false),
            allowLoanAppAccess = it.optBooleanOrDefault("allow_loan_app_access", false),
            hasAppraisal = it.optBooleanOrDefault("has_appraisal", false),
            hasCompletedAppraisal = it.optBooleanOrDefault("has_completed_appraisal", false),
            hasLoanDocs = it.optBooleanOrDefault("has_loan_docs", false),
            prequalLetterSent = it.optBooleanOrDefault("prequal_letter_sent", false),
            preApprovalLetterSent = it.optBooleanOrDefault("pre_approval_letter_sent", false),
            allowPreApproval = it.optBooleanOrDefault("allow_pre_approval", false),
            allowVoaOrder = it.optBooleanOrDefault("allow_voa_order", false),
            allowPrequal = it.optBooleanOrDefault("allow_prequal", false),
            allowObSearch = it.optBooleanOrDefault("allow_ob_search", false),
            milestones = it.optObjectList("remote_loan_milestones", LoanMilestone.FACTORY.fromJson),
            loanFolder = it.optStringOrNull("loan_folder"),
            property = it.optObject("remote_loan_property", LoanProperty.jsonFactory),
            loanDocs = it.optMappedList("loan_docs", LoanDoc.CREATOR.fromJsonParser),
            appraisals = it.optMappedList("appraisals", Appraisal.jsonParser),
            rateLockEnabled = it.optBooleanOrDefault("rate_lock_enabled", false),
            rateLocked = it.optBooleanOrDefault("rate_locked", false),
            rateLockColor = it.optStringOrDefault("rate_lock_color", ""),
            rateExpirationTime = it.optStringOrDefault("rate_expiration_time", ""),
            obRateInfo = it.optObject("ob_rate_info", RateInfo.CREATOR.responseCreator),
            canViewDuFindings = it.optBooleanOrDefault("can_view_du_findings", false),
            canRequestDuFindings = it.optBooleanOrDefault("can_request_du_findings", false),
            hasCustomFormRequests = it.optBooleanOrDefault("has_custom_form_requests", false),
            hasDisclosures = it.optBooleanOrDefault("has_disclosures", false),
            disclosureAlertCount = it.optIntOrDefault("disclosure_alert_count", 0),
            buyerAgent = it.optObject("buyer_agent", Agent.COMPANION.parser),
            sellerAgent = it.optObject("seller_agent", Agent.COMPANION.parser),
            allowRequestLoanInfoAccess = it.optBooleanOrDefault("allow_request_loan_info_access", false),
            isLastCompletedMilestoneVisible = it.optBooleanOrDefault("is_last_completed_milestone_visible", false),
            loanDetails = it.optObjectList("loan_details", LoanDetail.fromJson),
            hasVoaOrder = it.optBooleanOrDefault("has_voa_order", false),
            pendingVoaOrders = it.optIntOrDefault("pending_voa_orders", 0),
            needingReportApprovalVoaOrders = it.optIntOrDefault("needing_report_approval_voa_orders", 0),
            allowableFormRequests = it.optMappedList(
              "allowable_form_requests",
              AllowableCustomFormRequest.CREATOR.resultFactory
            ),
            borrowerPairs = FACTORY.parseBorrowerPairs(it),
            remoteLoanBorrower = it.optObject("remote_loan_borrower", LoanBorrower.fromJson),
            loanDocFolders = it.optObjectList("loan_doc_folders", LoanDocFolder.CREATOR.fromJson)
          )
        }
      }
    }
  }

  /**
   * Reduced loan view built from a paged snapshot. unreadNodeCount exists only here and is derived
   * rather than read from a field.
   */
  class SnapshotLoan(
    val identifier: LoanIdentifier,
    val updatedAt: String?,
    val createdAt: String?,
    val loanAmount: String?,
    val isActive: Boolean,
    val milestones: List<LoanMilestone>,
    val rateLockEnabled: Boolean,
    val rateLocked: Boolean,
    val rateLockColor: String,
    val obRateInfo: RateInfo?,
    val disclosureAlertCount: Int,
    val isLastCompletedMilestoneVisible: Boolean,
    val pendingVoaOrders: Int,
    val needingReportApprovalVoaOrders: Int,
    val borrowerPairs: List<BorrowerPair>,
    val unreadNodeCount: Int
  ) {
    /**
     * A stateless singleton function object, so it can be passed directly to a map over snapshot
     * results.
     */
    object LoanConverter : (PaginatedLoanSnapshotFragment) -> SnapshotLoan {
      override fun invoke(loan: PaginatedLoanSnapshotFragment): SnapshotLoan {
        // Maps the paginated GraphQL snapshot into the smaller loan shape used by list screens.
        // Every nullable count falls back to 0 and every nullable list to empty, so callers never
        // see null collections.
        return SnapshotLoan(
          identifier = LoanIdentifier(
            value = loan.guid,
            type = LoanType.LOAN,
            loanId = loan.loanId
          ),
          updatedAt = DateFormats.formatTimestamp(loan.updatedAt),
          createdAt = DateFormats.formatTimestamp(loan.createdAt),
          loanAmount = loan.loanAmount?.toString(),
          isActive = loan.active.isNonEmpty(),
          milestones = loan.loanMilestones.filterNotNull().map {
            // Milestone entries are passed through filterNotNull first, so a null entry in the
            // list is dropped rather than converted.
            LoanMilestone.FACTORY.fromStatus(it.fragments.loanMilestoneFragment)
          },
          // Counts appraisal history nodes whose servicer-read flag is not set
          unreadNodeCount = loan.appraisals?.filterNotNull()?.fold(0) { sum, appraisal ->
            sum + (appraisal.appraisalHistories?.nodes.orEmpty()
              .filter { it?.servicerRead.isFalsy() }.count())
          } ?: 0,
          rateLockEnabled = loan.rateLockEnabled.isNonEmpty(),
          rateLocked = loan.rateLocked.isNonEmpty(),
          rateLockColor = loan.rateLockColor.orEmpty(),
          obRateInfo = loan.obLoan?.fragments?.oBLoanFragment?.let(RateInfo.CREATOR.fromFragment),
          disclosureAlertCount = loan.disclosureAlertCount ?: 0,
          pendingVoaOrders = loan.pendingVoaOrders ?: 0,
          needingReportApprovalVoaOrders = loan.needingReportApprovalVoaOrders ?: 0,
          borrowerPairs = loan.borrowerPairs?.filterNotNull()?.map {
            // Borrower pairs are filtered for null before conversion. If the whole list is null,
            // the result is an empty list.
            BorrowerPair.fromFragment(it.fragments.borrowerPairFragment)
          } ?: emptyList(),
          isLastCompletedMilestoneVisible = loan.isLastCompletedMilestoneVisible ?: false
        )
      }
    }
  }
}
