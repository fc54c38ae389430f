package com.ralmetia.loans.client.model

import app.loan.fragment.PaginatedLoanSnapshotFragment
import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.quote.RateInfo
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.isFalsy
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.optBoolean as optBooleanOrDefault
import com.ralmetia.ui.util.optInt as optIntOrDefault
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optObjectList
import com.ralmetia.ui.util.optNonBlankString as optStringOrNull
import com.ralmetia.ui.util.optStringOrDefault
import com.ralmetia.ui.util.toFormattedDate
import com.ralmetia.contacts.Contact
import com.ralmetia.converters.jsonObjectResponseConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Holds the loan shapes. LocalLoan (a loan with app users) and RemoteLoan are parsed from REST JSON
 * and SnapshotLoan is converted from a GraphQL fragment.
 */
abstract class Loan : AbstractLoan() {
  abstract val identifier: LoanIdentifier
  abstract override val updatedAt: String?
  abstract override val createdAt: String?
  abstract val loanAmount: String?
  abstract val isActive: Boolean
  abstract val milestones: List<LoanMilestone>
  abstract val rateLockEnabled: Boolean
  abstract val rateLocked: Boolean
  abstract val rateLockColor: String
  abstract val obRateInfo: RateInfo?
  abstract val disclosureAlertCount: Int
  abstract val isLastCompletedMilestoneVisible: Boolean
  abstract val pendingVoaOrders: Int
  abstract val needingReportApprovalVoaOrders: Int
  abstract val borrowerPairs: List<BorrowerPair>

  // Only the full REST shapes carry the rest; a snapshot keeps these defaults.
  open val loanAppIdentifier: LoanIdentifier? get() = null
  open val loanNumber: String? get() = null
  open val loanProgram: String? get() = null
  open val loanPurpose: String? get() = null
  open val loanTerm: String? get() = null
  open val loanTypeName: String? get() = null
  open val amortizationType: String? get() = null
  open val allowCreditOrder: Boolean get() = false
  open val hasCreditReports: Boolean get() = false
  open val allowLoanAppAccess: Boolean get() = false
  open val hasAppraisal: Boolean get() = false
  open val hasCompletedAppraisal: Boolean get() = false
  open val hasLoanDocs: Boolean get() = false
  open val prequalLetterSent: Boolean get() = false
  open val preApprovalLetterSent: Boolean get() = false
  open val allowPreApproval: Boolean get() = false
  open val allowVoaOrder: Boolean get() = false
  open val allowPrequal: Boolean get() = false
  open val allowObSearch: Boolean get() = false
  open val loanFolder: String? get() = null
  open val property: LoanProperty? get() = null
  open val loanDocs: List<LoanDoc> get() = emptyList()
  open val appraisals: List<Appraisal> get() = emptyList()
  open val rateExpirationTime: String get() = ""
  open val canViewDuFindings: Boolean get() = false
  open val canRequestDuFindings: Boolean get() = false
  open val hasCustomFormRequests: Boolean get() = false
  open val hasDisclosures: Boolean get() = false
  open val buyerAgent: Agent? get() = null
  open val sellerAgent: Agent? get() = null
  open val allowRequestLoanInfoAccess: Boolean get() = false
  open val loanDetails: List<LoanDetail> get() = emptyList()
  open val hasVoaOrder: Boolean get() = false
  open val allowableFormRequests: List<AllowableCustomFormRequest> get() = emptyList()
  open val remoteLoanBorrower: LoanBorrower? get() = null
  override val loanDocFolders: List<LoanDocFolder> get() = emptyList()

  override val loanIdentifier: LoanIdentifier get() = identifier
  val loanId: LoanIdentifier get() = identifier
  val loanAppId: LoanIdentifier? get() = loanAppIdentifier
  val loanMilestones: List<LoanMilestone> get() = milestones
  val loanProperty: LoanProperty? get() = property
  val requestedDocs: List<LoanDoc> get() = loanDocs
  val currentMilestoneIndex: Int get() = milestones.indexOfFirst { it.isCurrentMilestone }
  val currentMilestone: LoanMilestone? get() = milestones.getOrNull(currentMilestoneIndex)
  val lastCompletedMilestone: LoanMilestone? get() = milestones.lastOrNull { it.isComplete }
  val primaryBorrower: LoanBorrower? get() = borrowerPairs.firstOrNull()?.borrower ?: remoteLoanBorrower
  val coBorrower: LoanBorrower? get() = borrowerPairs.firstOrNull()?.coBorrower
  val primaryBorrowerName: String? get() = primaryBorrower?.fullName
  val coBorrowerName: String? get() = coBorrower?.fullName
  val contact: Contact.AppUserContact? get() = primaryBorrower?.appUser
  val isRateLocked: Boolean get() = rateLocked
  val isRateLockEnabled: Boolean get() = rateLockEnabled
  val rateLockExpirationTime: String get() = rateExpirationTime
  val hasFormRequests: Boolean get() = hasCustomFormRequests
  val appraisalCount: Int get() = appraisals.size
  val updatedAtDisplay: String get() = updatedAt.toFormattedDate()
  val createdAtDisplay: String? get() = createdAt?.toFormattedDate()
  open val totalCount: Int get() = disclosureAlertCount

  fun isClosed(): Boolean = !isActive
  fun hasAppraisals(): Boolean = hasAppraisal
  fun hasVoaReports(): Boolean = hasVoaOrder
  fun allowVoa(): Boolean = allowVoaOrder
  fun canRequestAccess(): Boolean = allowRequestLoanInfoAccess
  fun canOrderCredit(): Boolean = allowCreditOrder

  /**
   * The message of the current milestone for its state, or null when no milestone is current.
   */
  /**
   * The text under a milestone that is not complete: its in-progress message while it is the
   * current one, otherwise its not-started message.
   */
  fun getLoanMilestoneProgressLabel(milestone: LoanMilestone): String =
    if (milestone.isCurrentMilestone) milestone.statusMessageInProgress else milestone.statusMessageNotStarted

  fun getStatusMessage(): String? = currentMilestone?.let {
    if (it.isComplete) it.statusMessageCompleted else it.statusMessageInProgress
  }

  override val details: Contact.AppUserContact? get() = contact
  override val isDraft: Boolean get() = hasCreditReports
  override val isSubmitted: Boolean get() = true
  override val number: String get() = loanNumber.orEmpty()
  override val displayName: String get() = primaryBorrowerName ?: property?.displayAddress.orEmpty()
  override val actionItemCount: Int get() = disclosureAlertCount + needingReportApprovalVoaOrders
  override val keys: Set<String> get() = setOfNotNull(primaryBorrowerName, coBorrowerName, loanNumber, property?.displayAddress)

  override fun getTitle(titleResId: Int?): String = property?.displayAddress ?: displayName

  /**
   * Written with the keys the REST parser reads, so a stored loan parses back through the same
   * converter; only the identifier key differs between the loan kinds.
   */
  override val source: Map<String, Any?> get() = mapOf(
    (if (loanIdentifier.loanType == LoanType.REMOTE_LOAN) "remote_loan_guid" else "loan_guid") to identifier.guid,
    "abstract_loan_type" to loanIdentifier.loanType.id,
    "loan_app_guid" to loanAppIdentifier?.guid,
    "updated_at" to updatedAt,
    "created_at" to createdAt,
    "loan_number" to loanNumber,
    "loan_program" to loanProgram,
    "loan_purpose" to loanPurpose,
    "loan_amount" to loanAmount,
    "active" to isActive,
    "loan_term" to loanTerm,
    "loan_type" to loanTypeName,
    "amortization_type" to amortizationType,
    "allow_credit_order" to allowCreditOrder,
    "has_credit_reports" to hasCreditReports,
    "allow_loan_app_access" to allowLoanAppAccess,
    "has_appraisal" to hasAppraisal,
    "has_completed_appraisal" to hasCompletedAppraisal,
    "has_loan_docs" to hasLoanDocs,
    "prequal_letter_sent" to prequalLetterSent,
    "pre_approval_letter_sent" to preApprovalLetterSent,
    "allow_pre_approval" to allowPreApproval,
    "allow_voa_order" to allowVoaOrder,
    "allow_prequal" to allowPrequal,
    "allow_ob_search" to allowObSearch,
    "remote_loan_milestones" to milestones.map { it.toMap() },
    "loan_folder" to loanFolder,
    "remote_loan_property" to property?.toMap(),
    "loan_docs" to loanDocs.map { it.toMap() },
    "appraisals" to appraisals.map { it.toMap() },
    "rate_lock_enabled" to rateLockEnabled,
    "rate_locked" to rateLocked,
    "rate_lock_color" to rateLockColor,
    "rate_expiration_time" to rateExpirationTime,
    "ob_rate_info" to obRateInfo?.toMap(),
    "can_view_du_findings" to canViewDuFindings,
    "can_request_du_findings" to canRequestDuFindings,
    "has_custom_form_requests" to hasCustomFormRequests,
    "has_disclosures" to hasDisclosures,
    "disclosure_alert_count" to disclosureAlertCount,
    "buyer_agent" to buyerAgent?.toMap(),
    "seller_agent" to sellerAgent?.toMap(),
    "allow_request_loan_info_access" to allowRequestLoanInfoAccess,
    "is_last_completed_milestone_visible" to isLastCompletedMilestoneVisible,
    "loan_details" to loanDetails.map { it.toMap() },
    "has_voa_order" to hasVoaOrder,
    "pending_voa_orders" to pendingVoaOrders,
    "needing_report_approval_voa_orders" to needingReportApprovalVoaOrders,
    "allowable_form_requests" to allowableFormRequests.map { it.toMap() },
    "borrower_pairs" to borrowerPairs.map { it.toMap() },
    "remote_loan_borrower" to remoteLoanBorrower?.toMap(),
    "loan_doc_folders" to loanDocFolders.map { it.toJsonMap() }
  )

  /**
   * The full loan model built from the REST payload. rateLockColor and rateExpirationTime are
   * non-null and default to empty strings.
   */
  class RemoteLoan(
    override val identifier: LoanIdentifier,
    override val loanAppIdentifier: LoanIdentifier?,
    override val updatedAt: String?,
    override val createdAt: String?,
    override val loanNumber: String?,
    override val loanProgram: String?,
    override val loanPurpose: String?,
    override val loanAmount: String?,
    override val isActive: Boolean,
    override val loanTerm: String?,
    override val loanTypeName: String?,
    override val amortizationType: String?,
    override val allowCreditOrder: Boolean,
    override val hasCreditReports: Boolean,
    override val allowLoanAppAccess: Boolean,
    override val hasAppraisal: Boolean,
    override val hasCompletedAppraisal: Boolean,
    override val hasLoanDocs: Boolean,
    override val prequalLetterSent: Boolean,
    override val preApprovalLetterSent: Boolean,
    override val allowPreApproval: Boolean,
    override val allowVoaOrder: Boolean,
    override val allowPrequal: Boolean,
    override val allowObSearch: Boolean,
    override val milestones: List<LoanMilestone>,
    override val loanFolder: String?,
    override val property: LoanProperty?,
    override val loanDocs: List<LoanDoc>,
    override val appraisals: List<Appraisal>,
    override val rateLockEnabled: Boolean,
    override val rateLocked: Boolean,
    override val rateLockColor: String,
    override val rateExpirationTime: String,
    override val obRateInfo: RateInfo?,
    override val canViewDuFindings: Boolean,
    override val canRequestDuFindings: Boolean,
    override val hasCustomFormRequests: Boolean,
    override val hasDisclosures: Boolean,
    override val disclosureAlertCount: Int,
    override val buyerAgent: Agent?,
    override val sellerAgent: Agent?,
    override val allowRequestLoanInfoAccess: Boolean,
    override val isLastCompletedMilestoneVisible: Boolean,
    override val loanDetails: List<LoanDetail>,
    override val hasVoaOrder: Boolean,
    override val pendingVoaOrders: Int,
    override val needingReportApprovalVoaOrders: Int,
    override val allowableFormRequests: List<AllowableCustomFormRequest>,
    override val borrowerPairs: List<BorrowerPair>,
    override val remoteLoanBorrower: LoanBorrower?,
    override val loanDocFolders: List<LoanDocFolder>
  ) : Loan() {
    // Kept internal so the JSON parser is reachable only within this module.
    internal companion object {
      val responseConverter: Converter<ResponseBody, RemoteLoan> by lazy { jsonObjectResponseConverter(converter) }

      /**
       * The parser is created lazily on first use and then reused, and every RemoteLoan built from
       * JSON goes through it. Missing boolean keys become false and missing counts become 0.
       * Missing nested objects stay null and missing lists become empty, going by the opt helpers'
       * names.
       */
      val converter: (JSONObject) -> RemoteLoan by lazy {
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
            loanTypeName = it.optStringOrNull("loan_type"),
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
            milestones = it.optMappedList("remote_loan_milestones", LoanMilestone.FACTORY.fromJson),
            loanFolder = it.optStringOrNull("loan_folder"),
            property = it.optObject("remote_loan_property", LoanProperty.jsonFactory),
            loanDocs = it.optMappedList("loan_docs", LoanDoc.CREATOR.fromJsonParser),
            appraisals = it.optMappedList("appraisals", Appraisal.jsonParser),
            rateLockEnabled = it.optBooleanOrDefault("rate_lock_enabled", false),
            rateLocked = it.optBooleanOrDefault("rate_locked", false),
            rateLockColor = it.optStringOrDefault("rate_lock_color", ""),
            rateExpirationTime = it.optStringOrDefault("rate_expiration_time", ""),
            obRateInfo = it.optObject("ob_rate_info", RateInfo.CREATOR.jsonCreator),
            canViewDuFindings = it.optBooleanOrDefault("can_view_du_findings", false),
            canRequestDuFindings = it.optBooleanOrDefault("can_request_du_findings", false),
            hasCustomFormRequests = it.optBooleanOrDefault("has_custom_form_requests", false),
            hasDisclosures = it.optBooleanOrDefault("has_disclosures", false),
            disclosureAlertCount = it.optIntOrDefault("disclosure_alert_count", 0),
            buyerAgent = it.optObject("buyer_agent", Agent.parser),
            sellerAgent = it.optObject("seller_agent", Agent.parser),
            allowRequestLoanInfoAccess = it.optBooleanOrDefault("allow_request_loan_info_access", false),
            isLastCompletedMilestoneVisible = it.optBooleanOrDefault("is_last_completed_milestone_visible", false),
            loanDetails = it.optMappedList("loan_details", LoanDetail.fromJson),
            hasVoaOrder = it.optBooleanOrDefault("has_voa_order", false),
            pendingVoaOrders = it.optIntOrDefault("pending_voa_orders", 0),
            needingReportApprovalVoaOrders = it.optIntOrDefault("needing_report_approval_voa_orders", 0),
            allowableFormRequests = it.optMappedList(
              "allowable_form_requests",
              AllowableCustomFormRequest.CREATOR.jsonFactory
            ),
            borrowerPairs = it.optMappedList("borrower_pairs", BorrowerPair.fromJson),
            remoteLoanBorrower = it.optObject("remote_loan_borrower", LoanBorrower.fromJson),
            loanDocFolders = it.optMappedList("loan_doc_folders", LoanDocFolder.fromJsonParser)
          )
        }
      }
    }
  }

  /**
   * A loan with app users, built from the same REST payload shape as the remote loan; only its
   * identifier (type LOAN, key "loan_guid") differs.
   */
  class LocalLoan(
    override val identifier: LoanIdentifier,
    override val loanAppIdentifier: LoanIdentifier?,
    override val updatedAt: String?,
    override val createdAt: String?,
    override val loanNumber: String?,
    override val loanProgram: String?,
    override val loanPurpose: String?,
    override val loanAmount: String?,
    override val isActive: Boolean,
    override val loanTerm: String?,
    override val loanTypeName: String?,
    override val amortizationType: String?,
    override val allowCreditOrder: Boolean,
    override val hasCreditReports: Boolean,
    override val allowLoanAppAccess: Boolean,
    override val hasAppraisal: Boolean,
    override val hasCompletedAppraisal: Boolean,
    override val hasLoanDocs: Boolean,
    override val prequalLetterSent: Boolean,
    override val preApprovalLetterSent: Boolean,
    override val allowPreApproval: Boolean,
    override val allowVoaOrder: Boolean,
    override val allowPrequal: Boolean,
    override val allowObSearch: Boolean,
    override val milestones: List<LoanMilestone>,
    override val loanFolder: String?,
    override val property: LoanProperty?,
    override val loanDocs: List<LoanDoc>,
    override val appraisals: List<Appraisal>,
    override val rateLockEnabled: Boolean,
    override val rateLocked: Boolean,
    override val rateLockColor: String,
    override val rateExpirationTime: String,
    override val obRateInfo: RateInfo?,
    override val canViewDuFindings: Boolean,
    override val canRequestDuFindings: Boolean,
    override val hasCustomFormRequests: Boolean,
    override val hasDisclosures: Boolean,
    override val disclosureAlertCount: Int,
    override val buyerAgent: Agent?,
    override val sellerAgent: Agent?,
    override val allowRequestLoanInfoAccess: Boolean,
    override val isLastCompletedMilestoneVisible: Boolean,
    override val loanDetails: List<LoanDetail>,
    override val hasVoaOrder: Boolean,
    override val pendingVoaOrders: Int,
    override val needingReportApprovalVoaOrders: Int,
    override val allowableFormRequests: List<AllowableCustomFormRequest>,
    override val borrowerPairs: List<BorrowerPair>,
    override val remoteLoanBorrower: LoanBorrower?,
    override val loanDocFolders: List<LoanDocFolder>
  ) : Loan() {
    // Kept internal so the JSON parser is reachable only within this module.
    internal companion object {
      val responseConverter: Converter<ResponseBody, LocalLoan> by lazy { jsonObjectResponseConverter(converter) }

      /**
       * The parser is created lazily on first use and then reused, and every LocalLoan built from
       * JSON goes through it. Missing boolean keys become false and missing counts become 0.
       * Missing nested objects stay null and missing lists become empty, going by the opt helpers'
       * names.
       */
      val converter: (JSONObject) -> LocalLoan by lazy {
        {
          LocalLoan(
            identifier = LoanIdParser.parseLoanOrEmpty(it, LoanType.LOAN, "loan_guid"),
            loanAppIdentifier = LoanIdParser.parseLoanOrNull(it, LoanType.LOAN_APP, "loan_app_guid"),
            updatedAt = it.optStringOrNull("updated_at"),
            createdAt = it.optNonBlankString("created_at"),
            loanNumber = it.optStringOrNull("loan_number"),
            loanProgram = it.optStringOrNull("loan_program"),
            loanPurpose = it.optStringOrNull("loan_purpose"),
            loanAmount = it.optNonBlankString("loan_amount"),
            isActive = it.optBooleanOrDefault("active", false),
            loanTerm = it.optStringOrNull("loan_term"),
            loanTypeName = it.optStringOrNull("loan_type"),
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
            milestones = it.optMappedList("remote_loan_milestones", LoanMilestone.FACTORY.fromJson),
            loanFolder = it.optStringOrNull("loan_folder"),
            property = it.optObject("remote_loan_property", LoanProperty.jsonFactory),
            loanDocs = it.optMappedList("loan_docs", LoanDoc.CREATOR.fromJsonParser),
            appraisals = it.optMappedList("appraisals", Appraisal.jsonParser),
            rateLockEnabled = it.optBooleanOrDefault("rate_lock_enabled", false),
            rateLocked = it.optBooleanOrDefault("rate_locked", false),
            rateLockColor = it.optStringOrDefault("rate_lock_color", ""),
            rateExpirationTime = it.optStringOrDefault("rate_expiration_time", ""),
            obRateInfo = it.optObject("ob_rate_info", RateInfo.CREATOR.jsonCreator),
            canViewDuFindings = it.optBooleanOrDefault("can_view_du_findings", false),
            canRequestDuFindings = it.optBooleanOrDefault("can_request_du_findings", false),
            hasCustomFormRequests = it.optBooleanOrDefault("has_custom_form_requests", false),
            hasDisclosures = it.optBooleanOrDefault("has_disclosures", false),
            disclosureAlertCount = it.optIntOrDefault("disclosure_alert_count", 0),
            buyerAgent = it.optObject("buyer_agent", Agent.parser),
            sellerAgent = it.optObject("seller_agent", Agent.parser),
            allowRequestLoanInfoAccess = it.optBooleanOrDefault("allow_request_loan_info_access", false),
            isLastCompletedMilestoneVisible = it.optBooleanOrDefault("is_last_completed_milestone_visible", false),
            loanDetails = it.optMappedList("loan_details", LoanDetail.fromJson),
            hasVoaOrder = it.optBooleanOrDefault("has_voa_order", false),
            pendingVoaOrders = it.optIntOrDefault("pending_voa_orders", 0),
            needingReportApprovalVoaOrders = it.optIntOrDefault("needing_report_approval_voa_orders", 0),
            allowableFormRequests = it.optMappedList(
              "allowable_form_requests",
              AllowableCustomFormRequest.CREATOR.jsonFactory
            ),
            borrowerPairs = it.optMappedList("borrower_pairs", BorrowerPair.fromJson),
            remoteLoanBorrower = it.optObject("remote_loan_borrower", LoanBorrower.fromJson),
            loanDocFolders = it.optMappedList("loan_doc_folders", LoanDocFolder.fromJsonParser)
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
    override val identifier: LoanIdentifier,
    override val updatedAt: String?,
    override val createdAt: String?,
    override val loanAmount: String?,
    override val isActive: Boolean,
    override val milestones: List<LoanMilestone>,
    override val rateLockEnabled: Boolean,
    override val rateLocked: Boolean,
    override val rateLockColor: String,
    override val obRateInfo: RateInfo?,
    override val disclosureAlertCount: Int,
    override val isLastCompletedMilestoneVisible: Boolean,
    override val pendingVoaOrders: Int,
    override val needingReportApprovalVoaOrders: Int,
    override val borrowerPairs: List<BorrowerPair>,
    val unreadNodeCount: Int
  ) : Loan() {
    override val totalCount: Int get() = disclosureAlertCount + unreadNodeCount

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
            loanType = LoanType.LOAN,
            guid = loan.guid
          ),
          updatedAt = DateFormats.formatTimestamp(loan.updated_at),
          createdAt = DateFormats.formatTimestamp(loan.created_at),
          loanAmount = loan.loan_amount?.toString(),
          isActive = loan.active.isNonEmpty(),
          milestones = loan.loan_milestones.filterNotNull().map {
            // Milestone entries are passed through filterNotNull first, so a null entry in the
            // list is dropped rather than converted.
            LoanMilestone.FACTORY.fromStatus(it.fragments.loanMilestoneFragment)
          },
          // Counts appraisal history nodes whose servicer-read flag is not set
          unreadNodeCount = loan.appraisals?.filterNotNull()?.fold(0) { sum, appraisal ->
            sum + (appraisal.appraisal_histories?.nodes.orEmpty()
              .filter { it?.servicer_read.isFalsy() }.count())
          } ?: 0,
          rateLockEnabled = loan.rate_lock_enabled.isNonEmpty(),
          rateLocked = loan.rate_locked.isNonEmpty(),
          rateLockColor = loan.rate_lock_color.orEmpty(),
          obRateInfo = loan.ob_loan?.fragments?.oBLoanFragment?.let(RateInfo.CREATOR.responseCreator),
          disclosureAlertCount = loan.disclosure_alert_count ?: 0,
          pendingVoaOrders = loan.pending_voa_orders ?: 0,
          needingReportApprovalVoaOrders = loan.needing_report_approval_voa_orders ?: 0,
          borrowerPairs = loan.borrower_pairs?.filterNotNull()?.map {
            // Borrower pairs are filtered for null before conversion. If the whole list is null,
            // the result is an empty list.
            BorrowerPair.fromFragment(it.fragments.borrowerPairFragment)
          } ?: emptyList(),
          isLastCompletedMilestoneVisible = loan.is_last_completed_milestone_visible ?: false
        )
      }
    }
  }
}
