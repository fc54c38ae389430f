/*
 * Models loans in several shapes under one abstract base. RemoteLoan and LocalLoan are parsed from
 * the same REST JSON layout by lazily created parsers, and SnapshotLoan is mapped from a paginated
 * GraphQL snapshot fragment. The base declares what every shape must supply and gives null, empty
 * or false defaults for the rest, which only the two REST shapes override. Derived values such as
 * the current milestone, the borrowers, the display name and the action-item count are computed in
 * the base from those members, so each shape only maps its own fields. The REST shapes also write
 * themselves to a map under the keys their parser reads.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.BottomSheetLoanFragment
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
import com.ralmetia.ui.util.toFormattedDate
import com.ralmetia.contacts.Contact
import com.ralmetia.converters.jsonObjectResponseConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Base of the loan shapes below. Subclasses supply loanIdentifier and the abstract values, and
 * every derived getter here recomputes on each read, since none of them stores a result.
 */
abstract class Loan : AbstractLoan() {
  abstract val loanAmount: String?
  abstract val loanMilestones: List<LoanMilestone>
  abstract val isRateLocked: Boolean
  abstract val isRateLockEnabled: Boolean

  /** The rate-lock flags in the call form LoanBottomSheet reads them by. */
  @JvmName("rateLockedNow") fun isRateLocked(): Boolean = isRateLocked
  /**
   * The JVM names are changed because a Boolean property named isX compiles to a getter also named
   * isX(), which would clash with these two functions.
   */
  @JvmName("rateLockEnabledNow") fun isRateLockEnabled(): Boolean = isRateLockEnabled
  /**
   * Never null: the REST parsers and the snapshot converter both fall back to an empty string when
   * the color is missing.
   */
  abstract val rateLockColor: String
  abstract val obRateInfo: RateInfo?
  abstract val totalCount: Int
  abstract val isLastCompletedMilestoneVisible: Boolean
  /**
   * Not part of actionItemCount, unlike needingReportApprovalVoaOrders; a missing value becomes 0
   * in every builder shown here.
   */
  abstract val pendingVoaOrders: Int
  /**
   * Added to totalCount to give actionItemCount.
   */
  abstract val needingReportApprovalVoaOrders: Int
  /**
   * Only the first pair is read by the base, for primaryBorrower and coBorrower; any further pairs
   * are kept but not used here.
   */
  abstract val borrowerPairs: List<BorrowerPair>
  /**
   * Protected, so outside code sees it only inverted, through isClosed().
   */
  protected abstract val active: Boolean

  // Only the full REST shapes carry the rest; a snapshot keeps these defaults.
  override val loanAppId: LoanIdentifier? get() = null
  /**
   * Null for the snapshot; the REST shapes map it from "remote_loan_property", and displayName,
   * keys and getTitle all read it.
   */
  open val loanProperty: LoanProperty? get() = null
  open val loanFolder: String? get() = null
  open val loanDocs: List<LoanDocFolder> get() = emptyList()
  open val appraisals: List<Appraisal> get() = emptyList()
  open val allowableFormRequests: List<AllowableCustomFormRequest> get() = emptyList()
  open val loanDetails: List<LoanDetail> get() = emptyList()
  /**
   * Empty rather than null when unknown, both here and when the REST payload lacks
   * "rate_expiration_time".
   */
  open val rateLockExpirationTime: String get() = ""
  open val hasFormRequests: Boolean get() = false
  open val remoteBorrower: LoanBorrower? get() = null
  override val loanDocFolders: List<LoanDocFolder> get() = emptyList()
  /**
   * Like the other capability checks below, this is false unless a REST shape answers it from its
   * payload flag.
   */
  open fun hasAppraisals(): Boolean = false
  open fun hasVoaReports(): Boolean = false
  open fun allowVoa(): Boolean = false
  open fun canRequestAccess(): Boolean = false
  open fun canOrderCredit(): Boolean = false
  open fun canRequestDuFindings(): Boolean = false
  open fun canViewDuFindings(): Boolean = false
  open fun hasDisclosures(): Boolean = false
  open fun allowLoanAppAccess(): Boolean = false
  open fun allowPrequal(): Boolean = false
  open fun allowPreApproval(): Boolean = false
  override val isDraft: Boolean get() = false
  /**
   * Still added to keys when empty, because setOfNotNull drops only nulls.
   */
  override val number: String get() = ""

  /**
   * loanId and identity() are two spellings of the same loanIdentifier, each read through to the
   * subclass.
   */
  val loanId: LoanIdentifier get() = loanIdentifier
  fun identity(): LoanIdentifier = loanIdentifier
  /**
   * The JVM name is changed because the currentMilestone property's getter already compiles to
   * getCurrentMilestone(), and the two methods would clash.
   */
  @JvmName("currentMilestoneOf")
  fun getCurrentMilestone(): LoanMilestone? = currentMilestone
  /**
   * Same list as loanDocs, so it is empty for a snapshot loan.
   */
  val requestedDocs: List<LoanDocFolder> get() = loanDocs
  /**
   * Gives -1 when no milestone is flagged current; if two are flagged, the first one wins.
   */
  val currentMilestoneIndex: Int get() = loanMilestones.indexOfFirst { it.isCurrentMilestone }
  /**
   * getOrNull turns the -1 index into null instead of throwing. For milestones [done, current,
   * pending] the index is 1, so the middle one is returned.
   */
  val currentMilestone: LoanMilestone? get() = loanMilestones.getOrNull(currentMilestoneIndex)
  /**
   * Scans from the end, so it is the last complete milestone in list order, wherever that sits
   * relative to the current one.
   */
  val lastCompletedMilestone: LoanMilestone? get() = loanMilestones.lastOrNull { it.isComplete }
  /**
   * Falls back to remoteBorrower when there are no pairs or the first pair has no borrower. The
   * snapshot shape has no remoteBorrower, so for it this can end up null.
   */
  val primaryBorrower: LoanBorrower? get() = borrowerPairs.firstOrNull()?.borrower ?: remoteBorrower
  /**
   * No fallback here: without a first pair, or with no co-borrower in it, the result is null.
   */
  val coBorrower: LoanBorrower? get() = borrowerPairs.firstOrNull()?.coBorrower
  /**
   * An empty string, not null, when there is no primary borrower or it has no name.
   */
  val primaryBorrowerName: String get() = primaryBorrower?.fullName.orEmpty()
  val coBorrowerName: String get() = coBorrower?.fullName.orEmpty()
  /**
   * Null when there is no primary borrower or it has no app user.
   */
  val contact: Contact.AppUserContact? get() = primaryBorrower?.appUser
  /**
   * Counts the appraisals list. That list stays empty for a snapshot loan, even though the
   * snapshot converter reads appraisals to build its unread count.
   */
  val appraisalCount: Int get() = appraisals.size
  /**
   * Formatted on each read from the stored updatedAt. The snapshot stores that value already
   * passed through DateFormats.formatTimestamp.
   */
  val updatedAtDisplay: String get() = updatedAt.toFormattedDate()
  val createdAtDisplay: String get() = createdAt.toFormattedDate()

  /**
   * A REST loan whose payload lacks "active" reads as closed, since its parser defaults the flag
   * to false.
   */
  fun isClosed(): Boolean = !active

  /**
   * The text under a milestone that is not complete: its in-progress message while it is the
   * current one, otherwise its not-started message.
   */
  fun getLoanMilestoneProgressLabel(milestone: LoanMilestone): String =
    if (milestone.isCurrentMilestone) milestone.statusMessageInProgress else milestone.statusMessageNotStarted

  /**
   * The message of the current milestone for its state, or null when no milestone is current.
   */
  fun getStatusMessage(): String? = currentMilestone?.let {
    // A complete current milestone shows its completed message and any other current one its
    // in-progress message; the not-started message is never chosen here.
    if (it.isComplete) it.statusMessageCompleted else it.statusMessageInProgress
  }

  /**
   * Same value as contact, the primary borrower's app user.
   */
  override val details: Contact.AppUserContact? get() = contact
  /**
   * None of the shapes here override this, so every loan shown reports itself as submitted.
   */
  override val isSubmitted: Boolean get() = true
  /**
   * Borrower name first, then the property address, then an empty string. A borrower whose
   * fullName is null also falls through to the address.
   */
  override val displayName: String get() = primaryBorrower?.fullName ?: loanProperty?.displayAddress.orEmpty()
  /**
   * Example: a snapshot with 2 disclosure alerts, 3 unread appraisal history nodes and 1 order
   * needing report approval gives 2 + 3 + 1 = 6. Pending VOA orders are not counted.
   */
  override val actionItemCount: Int get() = totalCount + needingReportApprovalVoaOrders
  /**
   * Search keys are the two names, the number and the address. Nulls are dropped, but an empty
   * number stays as an empty-string key, so a snapshot loan always carries it.
   */
  override val keys: Set<String> get() = setOfNotNull(primaryBorrower?.fullName, coBorrower?.fullName, number, loanProperty?.displayAddress)
  /**
   * Empty for the snapshot shape; the REST shapes replace it with a full key map.
   */
  override val source: Map<String, Any?> get() = emptyMap()

  /**
   * listNumber is ignored. The address comes first here, the reverse of displayName, so a loan
   * with an address shows it as the title and falls back to the borrower name only without one.
   */
  override fun getTitle(listNumber: Int?): String = loanProperty?.displayAddress ?: displayName

  /**
   * The loan the bottom sheet queries (BottomSheetLoanFragment), in the full local shape.
   */
  object BottomSheetLoan {
    /**
     * Gives out BottomSheetLoanConverter typed as a conversion from the bottom-sheet fragment to a
     * Loan.
     */
    object CONVERTERS {
      fun fromLoanFragment(): (BottomSheetLoanFragment) -> Loan = BottomSheetLoanConverter
    }
  }

  /**
   * Converts the paged loans' snapshot fragments.
   */
  object GraphqlLoan {
    /**
     * Every paged loan comes back as a SnapshotLoan, so its REST-only members keep the base
     * defaults.
     */
    fun fromFragment(fragment: PaginatedLoanSnapshotFragment): Loan = SnapshotLoan.LoanConverter(fragment)
  }

  /**
   * Builds the borrower pairs of a REST loan.
   */
  object FACTORY {
    /**
     * Shared by both REST parsers; each element of "borrower_pairs" goes through
     * BorrowerPair.fromJson.
     */
    fun parseBorrowerPairs(json: JSONObject): List<BorrowerPair> = json.optMappedList("borrower_pairs", BorrowerPair.fromJson)
  }

  /**
   * Holds only toApiType, which returns the loan type's key unchanged.
   */
  companion object {
    /** The loan type as the REST routes take it in their type parameter ("loan", "loan_app"…). */
    fun toApiType(loanType: LoanType): String = loanType.key
  }
  /**
   * Loan parsed from REST JSON and identified by "remote_loan_guid" with type REMOTE_LOAN. The
   * constructor keeps every payload value as a plain field, and the overrides below expose them
   * under the base names.
   */
  class RemoteLoan(
    override val identifier: LoanIdentifier,
    val loanAppIdentifier: LoanIdentifier?,
    override val updatedAt: String?,
    override val createdAt: String?,
    val loanNumber: String?,
    val loanProgram: String?,
    val loanPurpose: String?,
    override val loanAmount: String?,
    val isActive: Boolean,
    val loanTerm: String?,
    val loanTypeName: String?,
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
    override val loanFolder: String?,
    val property: LoanProperty?,
    override val loanDocs: List<LoanDocFolder>,
    override val appraisals: List<Appraisal>,
    val rateLockEnabled: Boolean,
    val rateLocked: Boolean,
    override val rateLockColor: String,
    val rateExpirationTime: String,
    override val obRateInfo: RateInfo?,
    val canViewDuFindings: Boolean,
    val canRequestDuFindings: Boolean,
    val hasCustomFormRequests: Boolean,
    val hasDisclosures: Boolean,
    val disclosureAlertCount: Int,
    val buyerAgent: Agent?,
    val sellerAgent: Agent?,
    val allowRequestLoanInfoAccess: Boolean,
    override val isLastCompletedMilestoneVisible: Boolean,
    override val loanDetails: List<LoanDetail>,
    val hasVoaOrder: Boolean,
    override val pendingVoaOrders: Int,
    override val needingReportApprovalVoaOrders: Int,
    override val allowableFormRequests: List<AllowableCustomFormRequest>,
    override val borrowerPairs: List<BorrowerPair>,
    val remoteLoanBorrower: LoanBorrower?,
    override val loanDocFolders: List<LoanDocFolder>
  ) : Loan() {
    override val loanIdentifier: LoanIdentifier get() = identifier
    override val loanMilestones: List<LoanMilestone> get() = milestones
    override val isRateLocked: Boolean get() = rateLocked
    override val isRateLockEnabled: Boolean get() = rateLockEnabled
    // Only the disclosure alerts here; SnapshotLoan adds unread appraisal history nodes to the
    // same count.
    override val totalCount: Int get() = disclosureAlertCount
    override val active: Boolean get() = isActive
    // Non-null only in the REST shapes; the base always gives null.
    override val loanAppId: LoanIdentifier? get() = loanAppIdentifier
    override val loanProperty: LoanProperty? get() = property
    override val rateLockExpirationTime: String get() = rateExpirationTime
    override val hasFormRequests: Boolean get() = hasCustomFormRequests
    // Feeds the primaryBorrower fallback when borrowerPairs has no usable first pair.
    override val remoteBorrower: LoanBorrower? get() = remoteLoanBorrower
    override val isDraft: Boolean get() = hasCreditReports
    // An absent loan number becomes an empty string here, and that empty string still lands in
    // keys.
    override val number: String get() = loanNumber.orEmpty()
    override fun hasAppraisals(): Boolean = hasAppraisal
    override fun hasVoaReports(): Boolean = hasVoaOrder
    override fun allowVoa(): Boolean = allowVoaOrder
    override fun canRequestAccess(): Boolean = allowRequestLoanInfoAccess
    override fun canOrderCredit(): Boolean = allowCreditOrder
    // Returns the constructor property of the same name. Kotlin tells the property and the
    // function apart by the call parentheses, so this does not recurse.
    override fun canRequestDuFindings(): Boolean = canRequestDuFindings
    override fun canViewDuFindings(): Boolean = canViewDuFindings
    override fun hasDisclosures(): Boolean = hasDisclosures
    override fun allowLoanAppAccess(): Boolean = allowLoanAppAccess
    override fun allowPrequal(): Boolean = allowPrequal
    override fun allowPreApproval(): Boolean = allowPreApproval

    /**
     * Written with the keys the REST parser reads, so a stored loan parses back through the same
     * converter.
     */
    override val source: Map<String, Any?> get() = mapOf(
      "remote_loan_guid" to identifier.guid,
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
      "loan_docs" to loanDocs.map { it.unwrap().toMap() },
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

    // Internal, so only code in this module reaches the parser and the converters.
    internal companion object {
      // Returns the lazily created parser, so every call yields the same lambda instance.
      val converter: (JSONObject) -> RemoteLoan get() = LoanInfoParser
      // Created on first use and wraps the same parser, so Retrofit bodies and direct JSON objects
      // are parsed alike.
      val responseConverter: Converter<ResponseBody, RemoteLoan> by lazy { jsonObjectResponseConverter(LoanInfoParser) }

      // Built once by the lazy delegate on first access, which is synchronized by default, and
      // then reused.
      val LoanInfoParser: (JSONObject) -> RemoteLoan by lazy {
        {
          // Apart from the identifier, the keys read here match those of LocalLoan's parser,
          // including the "remote_loan_" prefixed milestone, property and borrower keys, so one
          // payload layout feeds both shapes.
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
            loanDocs = it.optMappedList("loan_docs", LoanDoc.CREATOR.detailParser),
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
            buyerAgent = it.optObject("buyer_agent", Agent.COMPANION.parser),
            sellerAgent = it.optObject("seller_agent", Agent.COMPANION.parser),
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
            borrowerPairs = FACTORY.parseBorrowerPairs(it),
            remoteLoanBorrower = it.optObject("remote_loan_borrower", LoanBorrower.fromJson),
            loanDocFolders = it.optMappedList("loan_doc_folders", LoanDocFolder.CREATOR.fromJson)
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
    val loanAppIdentifier: LoanIdentifier?,
    override val updatedAt: String?,
    override val createdAt: String?,
    val loanNumber: String?,
    val loanProgram: String?,
    val loanPurpose: String?,
    override val loanAmount: String?,
    val isActive: Boolean,
    val loanTerm: String?,
    val loanTypeName: String?,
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
    override val loanFolder: String?,
    val property: LoanProperty?,
    override val loanDocs: List<LoanDocFolder>,
    override val appraisals: List<Appraisal>,
    val rateLockEnabled: Boolean,
    val rateLocked: Boolean,
    override val rateLockColor: String,
    val rateExpirationTime: String,
    override val obRateInfo: RateInfo?,
    val canViewDuFindings: Boolean,
    val canRequestDuFindings: Boolean,
    val hasCustomFormRequests: Boolean,
    val hasDisclosures: Boolean,
    val disclosureAlertCount: Int,
    val buyerAgent: Agent?,
    val sellerAgent: Agent?,
    val allowRequestLoanInfoAccess: Boolean,
    override val isLastCompletedMilestoneVisible: Boolean,
    override val loanDetails: List<LoanDetail>,
    val hasVoaOrder: Boolean,
    override val pendingVoaOrders: Int,
    override val needingReportApprovalVoaOrders: Int,
    override val allowableFormRequests: List<AllowableCustomFormRequest>,
    override val borrowerPairs: List<BorrowerPair>,
    val remoteLoanBorrower: LoanBorrower?,
    override val loanDocFolders: List<LoanDocFolder>
  ) : Loan() {
    // These overrides map constructor values exactly as RemoteLoan's do, so a base member added to
    // one needs the same mapping in the other.
    override val loanIdentifier: LoanIdentifier get() = identifier
    override val loanMilestones: List<LoanMilestone> get() = milestones
    override val isRateLocked: Boolean get() = rateLocked
    override val isRateLockEnabled: Boolean get() = rateLockEnabled
    override val totalCount: Int get() = disclosureAlertCount
    override val active: Boolean get() = isActive
    override val loanAppId: LoanIdentifier? get() = loanAppIdentifier
    override val loanProperty: LoanProperty? get() = property
    override val rateLockExpirationTime: String get() = rateExpirationTime
    override val hasFormRequests: Boolean get() = hasCustomFormRequests
    override val remoteBorrower: LoanBorrower? get() = remoteLoanBorrower
    override val isDraft: Boolean get() = hasCreditReports
    override val number: String get() = loanNumber.orEmpty()
    override fun hasAppraisals(): Boolean = hasAppraisal
    override fun hasVoaReports(): Boolean = hasVoaOrder
    override fun allowVoa(): Boolean = allowVoaOrder
    override fun canRequestAccess(): Boolean = allowRequestLoanInfoAccess
    override fun canOrderCredit(): Boolean = allowCreditOrder
    override fun canRequestDuFindings(): Boolean = canRequestDuFindings
    override fun canViewDuFindings(): Boolean = canViewDuFindings
    override fun hasDisclosures(): Boolean = hasDisclosures
    override fun allowLoanAppAccess(): Boolean = allowLoanAppAccess
    override fun allowPrequal(): Boolean = allowPrequal
    override fun allowPreApproval(): Boolean = allowPreApproval

    /**
     * Written with the keys the REST parser reads, so a stored loan parses back through the same
     * converter.
     */
    override val source: Map<String, Any?> get() = mapOf(
      "loan_guid" to identifier.guid,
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
      "loan_docs" to loanDocs.map { it.unwrap().toMap() },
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

    internal companion object {
      // Returns the same lambda on every call, taken from the lazy parser below.
      val converter: (JSONObject) -> LocalLoan get() = LoanInfoParser
      // Wraps that same parser for Retrofit and is created on first use.
      val responseConverter: Converter<ResponseBody, LocalLoan> by lazy { jsonObjectResponseConverter(LoanInfoParser) }

      /**
       * The parser is created lazily on first use and then reused, and every LocalLoan built from
       * JSON goes through it. Missing boolean keys become false and missing counts become 0.
       * Missing nested objects stay null and missing lists become empty, going by the opt helpers'
       * names.
       */
      val LoanInfoParser: (JSONObject) -> LocalLoan by lazy {
        {
          // The rate lock color and the expiration time default to empty strings, so neither is
          // ever null, matching the non-null base members they override.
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
            loanDocs = it.optMappedList("loan_docs", LoanDoc.CREATOR.detailParser),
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
            buyerAgent = it.optObject("buyer_agent", Agent.COMPANION.parser),
            sellerAgent = it.optObject("seller_agent", Agent.COMPANION.parser),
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
            borrowerPairs = FACTORY.parseBorrowerPairs(it),
            remoteLoanBorrower = it.optObject("remote_loan_borrower", LoanBorrower.fromJson),
            loanDocFolders = it.optMappedList("loan_doc_folders", LoanDocFolder.CREATOR.fromJson)
          )
        }
      }
    }
  }

  /**
   * Loan mapped from the paginated snapshot fragment. It carries only list-view values, so the
   * REST-only members keep the base defaults and source stays empty.
   */
  class SnapshotLoan(
    override val identifier: LoanIdentifier,
    override val updatedAt: String?,
    override val createdAt: String?,
    override val loanAmount: String?,
    val isActive: Boolean,
    val milestones: List<LoanMilestone>,
    val rateLockEnabled: Boolean,
    val rateLocked: Boolean,
    override val rateLockColor: String,
    override val obRateInfo: RateInfo?,
    val disclosureAlertCount: Int,
    override val isLastCompletedMilestoneVisible: Boolean,
    override val pendingVoaOrders: Int,
    override val needingReportApprovalVoaOrders: Int,
    override val borrowerPairs: List<BorrowerPair>,
    val unreadNodeCount: Int
  ) : Loan() {
    override val loanIdentifier: LoanIdentifier get() = identifier
    override val loanMilestones: List<LoanMilestone> get() = milestones
    override val isRateLocked: Boolean get() = rateLocked
    override val isRateLockEnabled: Boolean get() = rateLockEnabled
    /**
     * Example: 2 disclosure alerts and 3 unread appraisal history nodes give 5, where the REST
     * shapes count only the alerts.
     */
    override val totalCount: Int get() = disclosureAlertCount + unreadNodeCount
    override val active: Boolean get() = isActive

    /**
     * An object that implements the function type, so it can be passed wherever a
     * fragment-to-SnapshotLoan function is expected.
     */
    object LoanConverter : (PaginatedLoanSnapshotFragment) -> SnapshotLoan {
      /**
       * Nulls in the fragment become defaults: 0 for the counts, false for the last-milestone
       * flag, an empty color and empty lists.
       */
      override fun invoke(loan: PaginatedLoanSnapshotFragment): SnapshotLoan {
        // Timestamps are formatted here, and the base's display getters then format them again
        // through toFormattedDate.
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
            // Null entries are dropped first, so milestone positions, and with them
            // currentMilestoneIndex, count only the non-null entries.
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
          obRateInfo = loan.obLoan?.fragments?.oBLoanFragment?.let(RateInfo.CREATOR.responseCreator),
          disclosureAlertCount = loan.disclosureAlertCount ?: 0,
          pendingVoaOrders = loan.pendingVoaOrders ?: 0,
          needingReportApprovalVoaOrders = loan.needingReportApprovalVoaOrders ?: 0,
          borrowerPairs = loan.borrowerPairs?.filterNotNull()?.map {
            // Null pairs are dropped and a missing list becomes empty, so primaryBorrower may be
            // null for a snapshot.
            BorrowerPair.fromFragment(it.fragments.borrowerPairFragment)
          } ?: emptyList(),
          isLastCompletedMilestoneVisible = loan.isLastCompletedMilestoneVisible ?: false
        )
      }
    }
  }
}

// The snapshot fragment's fields under the names the converter reads them by.
private val PaginatedLoanSnapshotFragment.loanId: String get() = id
/**
 * Raw timestamps, which the converter hands to DateFormats.formatTimestamp.
 */
private val PaginatedLoanSnapshotFragment.updatedAt get() = updated_at
private val PaginatedLoanSnapshotFragment.createdAt get() = created_at
private val PaginatedLoanSnapshotFragment.loanAmount get() = loan_amount
/**
 * May hold null entries, which the converter drops before mapping.
 */
private val PaginatedLoanSnapshotFragment.loanMilestones get() = loan_milestones
private val PaginatedLoanSnapshotFragment.rateLockEnabled get() = rate_lock_enabled
private val PaginatedLoanSnapshotFragment.rateLocked get() = rate_locked
private val PaginatedLoanSnapshotFragment.rateLockColor get() = rate_lock_color
/**
 * Only its OB loan fragment is read, through RateInfo's response creator; a null at any step gives
 * no rate info.
 */
private val PaginatedLoanSnapshotFragment.obLoan get() = ob_loan
private val PaginatedLoanSnapshotFragment.disclosureAlertCount get() = disclosure_alert_count
private val PaginatedLoanSnapshotFragment.pendingVoaOrders get() = pending_voa_orders
private val PaginatedLoanSnapshotFragment.needingReportApprovalVoaOrders get() = needing_report_approval_voa_orders
/**
 * Read null-safely: a missing list or null entries give fewer pairs, not an error.
 */
private val PaginatedLoanSnapshotFragment.borrowerPairs get() = borrower_pairs
private val PaginatedLoanSnapshotFragment.isLastCompletedMilestoneVisible get() = is_last_completed_milestone_visible
/**
 * May be null; the unread fold treats a missing history or node list as no nodes.
 */
private val PaginatedLoanSnapshotFragment.Appraisal.appraisalHistories get() = appraisal_histories
/**
 * The fold counts a node when isFalsy holds for this flag, and a null node reaches isFalsy as null
 * too.
 */
private val PaginatedLoanSnapshotFragment.Node.servicerRead get() = servicer_read
