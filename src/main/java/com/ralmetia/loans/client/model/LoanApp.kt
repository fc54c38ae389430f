/*
 * Holds one loan application record that is read from a JSON object and can be written back as a
 * map with the same keys. The companion's jsonParser reads each key, substituting a default when
 * it is missing, and passes the values to the constructor, which copies them into properties.
 * responseConverter wraps that parser so an HTTP response body decodes straight into a LoanApp. A
 * few values are derived once at construction (submittedDate, clampedPhases, formattedPhone,
 * displayName), and many fields are also exposed under alias names, several of them renamed on the
 * JVM with @JvmName. equals and hashCode cover the same field list, so a field added to one must
 * be added to the other.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.contacts.Contact
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.customform.CustomFormPhaseLabel
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity
import com.ralmetia.loans.client.activities.Short1003MainActivity
import com.ralmetia.ui.util.formatDate
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optIntValue
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optObjectList
import com.ralmetia.ui.util.optStringValue
import com.ralmetia.ui.util.formatPhoneNumber
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.parseDate
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import java.util.Date
import kotlin.math.min

/**
 * The constructor takes plain parameters rather than val/var, so each value becomes visible only
 * through the property that copies it below. The defaults let callers build a partial instance
 * with just an id.
 */
class LoanApp (
    id: LoanIdentifier,
    loanID: LoanIdentifier? = null,
    status: String = "",
    currentStep: String = "",
    submittedAt: String = "",
    createdAt: String = "",
    createdAtIndex: Int = 0,
    updatedAt: String = "",
    name: String = "",
    email: String = "",
    unformattedPhone: String = "",
    useEmbedded: Boolean = false,
    embeddedURL: String = "",
    isRequiresPasscode: Boolean = false,
    isAllowEdit: Boolean = false,
    isAllowReturn: Boolean = false,
    isAllowCreditOrder: Boolean = false,
    hasCreditReports: Boolean = false,
    hasLoanDocs: Boolean = false,
    prequalLetterSent: Boolean = false,
    preApprovalLetterSent: Boolean = false,
    isAllowDelete: Boolean = false,
    isServicerOwned: Boolean = false,
    isSubmitted: Boolean = false,
    isReturned: Boolean = false,
    isStarted: Boolean = false,
    isActive: Boolean = false,
    hasVOAOrder: Boolean = false,
    pendingVOAOrders: Int = 0,
    needingReportApprovalVOAOrders: Int = 0,
    allowVOAOrder: Boolean = false,
    allowPrequal: Boolean = false,
    allowPreapproval: Boolean = false,
    phaseCount: Int = 1,
    phasesComplete: Int = 0,
    phaseLabels: List<CustomFormPhaseLabel> = emptyList(),
    logs: List<LoanAppLog> = emptyList(),
    appUser: Contact.AppUserContact? = null,
    loanProperty: LoanProperty? = null,
    loanDocFolders: List<LoanDocFolder>? = null,
) : AbstractLoan() {

    override val loanIdentifier: LoanIdentifier = id
    val loanID: LoanIdentifier? = loanID
    /**
     * status, currentStep and isSubmitted are the only mutable fields, and all three feed into
     * equals and hashCode. Changing one while the object is held in a hash-based set or map
     * changes its hash.
     */
    var status: String = status
    var currentStep: String = currentStep
    val submittedAt: String = submittedAt
    /**
     * Parsed once from the constructor's submittedAt, so it always matches the immutable
     * submittedAt property; getStatusWithDate reads this cached Date instead of reparsing the
     * string.
     */
    private val submittedDate: Date? = parseDate(submittedAt)
    // Falls back to a resource key when no usable name is present
    override val displayName: String = if (isMeaningful(name)) name  else "res:anonymous"
    override val createdAt: String = createdAt
    val createdAtIndex: Int = createdAtIndex
    override val updatedAt: String = updatedAt
    val name: String = name
    val email: String = email
    val unformattedPhone: String = unformattedPhone
    val useEmbedded: Boolean = useEmbedded
    val embeddedURL: String = embeddedURL
    val isRequiresPasscode: Boolean = isRequiresPasscode
    val isAllowEdit: Boolean = isAllowEdit
    val isAllowReturn: Boolean = isAllowReturn
    val isAllowCreditOrder: Boolean = isAllowCreditOrder
    val hasCreditReports: Boolean = hasCreditReports
    val hasLoanDocs: Boolean = hasLoanDocs
    val prequalLetterSent: Boolean = prequalLetterSent
    val preApprovalLetterSent: Boolean = preApprovalLetterSent
    val isAllowDelete: Boolean = isAllowDelete
    val isServicerOwned: Boolean = isServicerOwned
    /**
     * Writable override of the base class flag; getStatusWithDate checks it on every call, so
     * flipping it changes the status text immediately.
     */
    override var isSubmitted: Boolean = isSubmitted
    val isReturned: Boolean = isReturned
    /**
     * The next several members are read-only aliases that return an existing field unchanged and
     * store nothing of their own.
     */
    val submitted: Boolean get() = isSubmitted
    val totalPhases: Int get() = phaseCount
    /**
     * The application id is the same LoanIdentifier as loanIdentifier, which is set from the
     * constructor's id.
     */
    override val loanAppId: LoanIdentifier get() = loanIdentifier
    val displayName2: String get() = displayName
    val displayableName: String get() = displayName
    val isUseEmbedded: Boolean get() = useEmbedded
    val isSubmitted2: Boolean get() = isSubmitted
    val isAllowPrequal: Boolean get() = allowPrequal
    val isAllowPreApproval: Boolean get() = allowPreapproval
    val isAllowVoaOrder: Boolean get() = allowVOAOrder
    val hasVoaOrder: Boolean get() = hasVOAOrder
    val neededReportApprovalVoaOrders: Int get() = needingReportApprovalVOAOrders
    /**
     * Same value as phaseIndex, so it is 0 whenever any VOA order is pending.
     */
    val activePhaseIndex: Int get() = phaseIndex
    fun requiresPasscode(): Boolean = isRequiresPasscode
    fun getAllowEdit(): Boolean = isAllowEdit
    fun getAllowReturn(): Boolean = isAllowReturn
    fun getEmbeddedUrl(): String = embeddedURL
    /**
     * The loanId property below compiles to a JVM getter named getLoanId(), which has the same
     * signature as this function. The rename avoids the clash: Java callers see loanIdValue(),
     * while Kotlin callers still write getLoanId().
     */
    @JvmName("loanIdValue")
    fun getLoanId(): LoanIdentifier? = loanID
    val loanId: LoanIdentifier? get() = loanID
    val statusWithDate: String
        /**
         * The default getter name would be getStatusWithDate(), which clashes with the function of
         * that name, so the getter is renamed on the JVM.
         */
        @JvmName("statusWithDateProperty") get() = getStatusWithDate()
    /**
     * Each of these functions shares its JVM name with a property getter (getPhasesComplete,
     * getTotalPhases, getClampedPhases, isUseEmbedded), so the function takes the new name and the
     * property keeps the standard one.
     */
    @JvmName("phasesCompleteNow") fun getPhasesComplete(): Int = phasesComplete
    @JvmName("totalPhasesNow") fun getTotalPhases(): Int = totalPhases
    @JvmName("clampedPhasesNow") fun getClampedPhases(): Int = clampedPhases
    @JvmName("isUseEmbeddedNow") fun isUseEmbedded(): Boolean = useEmbedded
    /** The name shown for the applicant: the app's name, or the anonymous label. */
    val borrowerName: String get() = displayName
    val activityClass: Class<out BaseActivity>
        /**
         * Renamed for the same reason: the default getter getActivityClass() would collide with
         * the function getActivityClass().
         */
        @JvmName("activityClassProperty") get() = getActivityClass()
    val detailsActivityClass: Class<out Any>
        /**
         * Would otherwise collide with getDetailsActivityClass(). The detailsActivity property
         * below returns the same class.
         */
        @JvmName("detailsActivityClassProperty") get() = getDetailsActivityClass()
    val detailsActivity: Class<out Any>
        @JvmName("detailsActivityProperty") get() = getDetailsActivityClass()
    val startDate: String get() = createdAt
    val isStarted: Boolean = isStarted
    val isActive: Boolean = isActive
    val hasVOAOrder: Boolean = hasVOAOrder
    val pendingVOAOrders: Int = pendingVOAOrders
    val needingReportApprovalVOAOrders: Int = needingReportApprovalVOAOrders
    val allowVOAOrder: Boolean = allowVOAOrder
    val allowPrequal: Boolean = allowPrequal
    val allowPreapproval: Boolean = allowPreapproval
    val phaseCount: Int = phaseCount
    val phasesComplete: Int = phasesComplete
    /**
     * Computed once from the constructor values, capping progress at the total. For example, 5
     * complete of 4 phases gives 4, and 2 of 4 gives 2.
     */
    val clampedPhases: Int = min(phasesComplete, phaseCount)
    // 0 while VOA orders are pending, otherwise the number awaiting report approval
    val phaseIndex: Int
        get() = if (pendingVOAOrders > 0) 0 else needingReportApprovalVOAOrders
    /**
     * The base class's action item count reuses phaseIndex, so it follows the same pending-orders
     * rule.
     */
    override val actionItemCount: Int
        get() = phaseIndex
    val phaseLabels: List<CustomFormPhaseLabel> = phaseLabels
    val logs: List<LoanAppLog> = logs
    val appUser: Contact.AppUserContact? = appUser
    override val details: Contact.AppUserContact? get() = appUser
    override val isDraft: Boolean get() = hasCreditReports
    val loanProperty: LoanProperty? = loanProperty
    override val loanDocFolders: List<LoanDocFolder>? = loanDocFolders
    /**
     * Formatted once at construction from unformattedPhone. keys uses this formatted form, while
     * source and equals use the raw one.
     */
    val formattedPhone: String = formatPhoneNumber(unformattedPhone)

    /**
     * With listNumber 3 and createdAt "X" this returns "Loan Application 3 - Created X"; a null
     * listNumber drops the number and the date.
     */
    override fun getTitle(listNumber: Int?): String {
        return if (listNumber != null) "Loan Application $listNumber - Created ${createdAt}" else "Loan Application"
    }

    /**
     * Built from createdAtIndex, which jsonParser sets to -1 when the key is missing, so such a
     * record reads "Application -1 - " followed by createdAt.
     */
    override val number: String get() {
        return "Application $createdAtIndex - ${createdAt}"
    }


    /**
     * An embedded app opens EmbeddedLoanAppActivity; otherwise Short1003MainActivity opens. The
     * return type is bounded to BaseActivity, unlike getDetailsActivityClass.
     */
    fun getActivityClass(): Class<out BaseActivity> {
        return if (useEmbedded) EmbeddedLoanAppActivity::class.java else Short1003MainActivity::class.java
    }


    /**
     * Because this is a set, equal strings collapse into one entry: a name and an email that are
     * both empty yield two entries, not three. Empty strings are kept as entries.
     */
    override val keys: Set<String> get() {
        return setOf<String>(name, email, formattedPhone)
    }

    /**
     * An embedded app uses the same EmbeddedLoanAppActivity for details as for launching;
     * otherwise LoanAppDetailsActivity opens.
     */
    fun getDetailsActivityClass(): Class<out Any> {
        return  if (useEmbedded) EmbeddedLoanAppActivity::class.java else LoanAppDetailsActivity::class.java
    }

    /**
     * If the app is not submitted, the result is status alone. If it is submitted, a space and the
     * formatted submittedDate follow. When submittedDate is null the result ends in a trailing
     * space, for example "Submitted ".
     */
    fun getStatusWithDate(): String {
        return status + if (isSubmitted) " " + (submittedDate?.let { formatDate(it) } ?: "") else ""
    }

    /**
     * Writes each field under the key jsonParser reads it from, so a map turned back into JSON
     * parses to an equal object. Note the renamed pairs: "rejected" holds isReturned,
     * "total_phases" holds phaseCount, and "phone" holds the unformatted number.
     * "abstract_loan_type" is written but never read by jsonParser. Null nested objects and lists
     * are written as null values.
     */
    override val source: Map<String, Any?> get() {
        return mapOf(
            "loan_app_id" to loanIdentifier.guid,
            "loan_guid" to loanID?.guid,
            "abstract_loan_type" to loanType.id,
            "status" to status,
            "current_step" to  currentStep,
            "submitted_at" to  submittedAt,
            "created_at" to  createdAt,
            "created_at_index" to createdAtIndex,
            "updated_at" to  updatedAt,
            "name" to  name,
            "email" to  email,
            "phone" to  unformattedPhone,
            "use_embedded_on_mobile" to  useEmbedded,
            "embedded_url" to  embeddedURL,
            "require_passcode" to  isRequiresPasscode,
            "allow_edit" to  isAllowEdit,
            "allow_return" to  isAllowReturn,
            "active" to  isActive,
            "allow_credit_order" to  isAllowCreditOrder,
            "has_credit_reports" to  hasCreditReports,
            "has_loan_docs" to  hasLoanDocs,
            "prequal_letter_sent" to  prequalLetterSent,
            "pre_approval_letter_sent" to  preApprovalLetterSent,
            "allow_delete" to  isAllowDelete,
            "servicer_owned" to  isServicerOwned,
            "rejected" to  isReturned,
            "submitted" to  isSubmitted,
            "started" to  isStarted,
            "has_voa_order" to  hasVOAOrder,
            "pending_voa_orders" to  pendingVOAOrders,
            "needing_report_approval_voa_orders" to  needingReportApprovalVOAOrders,
            "allow_voa_order" to allowVOAOrder,
            "allow_prequal" to allowPrequal,
            "allow_pre_approval" to allowPreapproval,
            "phases_complete" to phasesComplete,
            "total_phases" to phaseCount,
            "phase_labels" to phaseLabels.map { it.toMap() },
            "user_loan_app_logs" to logs.map { it.toMap() },
            "app_user" to appUser?.toRequestMap(),
            "loan_property" to loanProperty?.toMap(),
            "loan_doc_folders" to loanDocFolders?.map { it.toJsonMap() }
        )

    }

    /**
     * Compares every constructor-backed field. Derived values such as formattedPhone,
     * submittedDate and clampedPhases are left out because they follow from the compared fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is LoanApp) {
            return id == other.id
                    && loanID == other.loanID
                    && status == other.status
                    && currentStep == other.currentStep
                    && submittedAt == other.submittedAt
                    && createdAt == other.createdAt
                    && createdAtIndex == other.createdAtIndex
                    && updatedAt == other.updatedAt
                    && name == other.name
                    && email == other.email
                    && unformattedPhone == other.unformattedPhone
                    && useEmbedded == other.useEmbedded
                    && embeddedURL == other.embeddedURL
                    && isRequiresPasscode == other.isRequiresPasscode
                    && isAllowEdit == other.isAllowEdit
                    && isAllowReturn == other.isAllowReturn
                    && isAllowCreditOrder == other.isAllowCreditOrder
                    && hasCreditReports == other.hasCreditReports
                    && hasLoanDocs == other.hasLoanDocs
                    && prequalLetterSent == other.prequalLetterSent
                    && preApprovalLetterSent == other.preApprovalLetterSent
                    && isAllowDelete == other.isAllowDelete
                    && isServicerOwned == other.isServicerOwned
                    && isSubmitted == other.isSubmitted
                    && isReturned == other.isReturned
                    && isStarted == other.isStarted
                    && isActive == other.isActive
                    && hasVOAOrder == other.hasVOAOrder
                    && pendingVOAOrders == other.pendingVOAOrders
                    && needingReportApprovalVOAOrders == other.needingReportApprovalVOAOrders
                    && allowVOAOrder == other.allowVOAOrder
                    && allowPrequal == other.allowPrequal
                    && allowPreapproval == other.allowPreapproval
                    && phaseCount == other.phaseCount
                    && phasesComplete == other.phasesComplete
                    && phaseLabels == other.phaseLabels
                    && logs == other.logs
                    && appUser == other.appUser
                    && loanProperty == other.loanProperty
                    && loanDocFolders == other.loanDocFolders
        }
        return false
    }

    /**
     * Combines the fields equals compares with the usual multiply-by-31 pattern, mapping booleans
     * to 1 or 0. Any field added to equals must be added here too, or equal objects could hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null loanID contributes 0, just as the nullable calls further down do.
        result = 31 * result + (if (loanID != null) loanID.hashCode() else 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + currentStep.hashCode()
        result = 31 * result + submittedAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + createdAtIndex
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + unformattedPhone.hashCode()
        result = 31 * result + if (useEmbedded) 1 else 0
        result = 31 * result + embeddedURL.hashCode()
        result = 31 * result + if (isRequiresPasscode) 1 else 0
        result = 31 * result + if (isAllowEdit) 1 else 0
        result = 31 * result + if (isAllowReturn) 1 else 0
        result = 31 * result + (if (isAllowCreditOrder) 1 else 0)
        result = 31 * result + (if (hasCreditReports) 1 else 0)
        result = 31 * result + if (hasLoanDocs) 1 else 0
        result = 31 * result + if (prequalLetterSent) 1 else 0
        result = 31 * result + if (preApprovalLetterSent) 1 else 0
        result = 31 * result + if (isAllowDelete) 1 else 0
        result = 31 * result + if (isServicerOwned) 1 else 0
        result = 31 * result + if (isSubmitted) 1 else 0
        result = 31 * result + if (isReturned) 1 else 0
        result = 31 * result + if (isStarted) 1 else 0
        result = 31 * result + if (isActive) 1 else 0
        result = 31 * result + if (hasVOAOrder) 1 else 0
        result = 31 * result + pendingVOAOrders
        result = 31 * result + needingReportApprovalVOAOrders
        result = 31 * result + if (allowVOAOrder) 1 else 0
        result = 31 * result + if (allowPrequal) 1 else 0
        result = 31 * result + if (allowPreapproval) 1 else 0
        result = 31 * result + phaseCount
        result = 31 * result + phasesComplete
        result = 31 * result + phaseLabels.hashCode()
        result = 31 * result + logs.hashCode()
        // appUser, loanProperty and loanDocFolders may be null; Kotlin's hashCode() on a nullable
        // receiver returns 0 for null rather than throwing.
        result = 31 * result + appUser.hashCode()
        result = 31 * result + loanProperty.hashCode()
        result = 31 * result + loanDocFolders.hashCode()

        return result
    }

    /**
     * Lists the same fields as equals, in the same order.
     */
    override fun toString(): String {
        return "LoanApp(" +
                "id=" + id +
                ", loanID=" + loanID +
                ", status=" + status +
                ", currentStep=" + currentStep +
                ", submittedAt=" + submittedAt +
                ", createdAt=" + createdAt +
                ", createdAtIndex=" + createdAtIndex +
                ", updatedAt=" + updatedAt +
                ", name=" + name +
                ", email=" + email +
                ", unformattedPhone=" + unformattedPhone +
                ", useEmbedded=" + useEmbedded +
                ", embeddedURL=" + embeddedURL +
                ", isRequiresPasscode=" + isRequiresPasscode +
                ", isAllowEdit=" + isAllowEdit +
                ", isAllowReturn=" + isAllowReturn +
                ", isAllowCreditOrder=" + isAllowCreditOrder +
                ", hasCreditReports=" + hasCreditReports +
                ", hasLoanDocs=" + hasLoanDocs +
                ", prequalLetterSent=" + prequalLetterSent +
                ", preApprovalLetterSent=" + preApprovalLetterSent +
                ", isAllowDelete=" + isAllowDelete +
                ", isServicerOwned=" + isServicerOwned +
                ", isSubmitted=" + isSubmitted +
                ", isReturned=" + isReturned +
                ", isStarted=" + isStarted +
                ", isActive=" + isActive +
                ", hasVOAOrder=" + hasVOAOrder +
                ", pendingVOAOrders=" + pendingVOAOrders +
                ", needingReportApprovalVOAOrders=" + needingReportApprovalVOAOrders +
                ", allowVOAOrder=" + allowVOAOrder +
                ", allowPrequal=" + allowPrequal +
                ", allowPreapproval=" + allowPreapproval +
                ", phaseCount=" + phaseCount +
                ", phasesComplete=" + phasesComplete +
                ", phaseLabels=" + phaseLabels +
                ", logs=" + logs +
                ", appUser=" + appUser +
                ", loanProperty=" + loanProperty +
                ", loanDocFolders=" + loanDocFolders +
                ")"
    }

    companion object {
        /**
         * Missing keys fall back to defaults: booleans to false, VOA counts to 0, total_phases to
         * 1, phases_complete to 0 and created_at_index to -1. loan_guid is parsed with the
         * null-returning variant, so loanID may be null while id is always set. Nested lists and
         * objects are handed to each type's own parser.
         */
        val jsonParser: (JSONObject) -> LoanApp = {
                LoanApp(
                    id = LoanIdParser.parseLoanOrEmpty(it, LoanType.LOAN_APP, "loan_app_id"),
                    loanID = LoanIdParser.parseLoanOrNull(it, LoanType.LOAN, "loan_guid"),
                    status = it.optStringValue("status"),
                    currentStep =  it.optStringValue("current_step"),
                    submittedAt =  it.optStringValue("submitted_at"),
                    createdAt =  it.optStringValue("created_at"),
                    createdAtIndex =  it.optIntValue("created_at_index", -1),
                    updatedAt =  it.optStringValue("updated_at"),
                    name =  it.optStringValue("name"),
                    email =  it.optStringValue("email"),
                    unformattedPhone =  it.optStringValue("phone"),
                    useEmbedded =  it.optBooleanValue("use_embedded_on_mobile", false),
                    embeddedURL =  it.optStringValue("embedded_url"),
                    isRequiresPasscode =  it.optBooleanValue("require_passcode", false),
                    isAllowEdit =  it.optBooleanValue("allow_edit", false),
                    isAllowReturn =  it.optBooleanValue("allow_return", false),
                    isActive =  it.optBooleanValue("active", false),
                    isAllowCreditOrder =  it.optBooleanValue("allow_credit_order", false),
                    hasCreditReports =  it.optBooleanValue("has_credit_reports", false),
                    hasLoanDocs =  it.optBooleanValue("has_loan_docs", false),
                    prequalLetterSent =  it.optBooleanValue("prequal_letter_sent", false),
                    preApprovalLetterSent =  it.optBooleanValue("pre_approval_letter_sent", false),
                    isAllowDelete =  it.optBooleanValue("allow_delete", false),
                    isServicerOwned =  it.optBooleanValue("servicer_owned", false),
                    isReturned =  it.optBooleanValue("rejected", false),
                    isSubmitted =  it.optBooleanValue("submitted", false),
                    isStarted =  it.optBooleanValue("started", false),
                    hasVOAOrder =  it.optBooleanValue("has_voa_order", false),
                    pendingVOAOrders =  it.optIntValue("pending_voa_orders", 0),
                    needingReportApprovalVOAOrders =  it.optIntValue("needing_report_approval_voa_orders", 0),
                    allowVOAOrder= it.optBooleanValue("allow_voa_order", false),
                    allowPrequal= it.optBooleanValue("allow_prequal", false),
                    allowPreapproval = it.optBooleanValue("allow_pre_approval", false),
                    phaseCount = it.optIntValue("total_phases", 1),
                    phasesComplete = it.optIntValue("phases_complete", 0),
                    phaseLabels= it.optMappedList("phase_labels", CustomFormPhaseLabel.parser),
                    logs =  it.optMappedList("user_loan_app_logs", LoanAppLog.Companion.getParser()),
                    appUser =  it.optObject("app_user", Contact.AppUserContact.FACTORY2.parser),
                    loanProperty = it.optObject("loan_property", LoanProperty.jsonFactory),
                    loanDocFolders = it.optObjectList("loan_doc_folders", LoanDocFolder.CREATOR.parser)
                )
            }

        /**
         * Passes jsonParser to jsonObjectResponseConverter, so response bodies decode through the
         * same field mapping and defaults as the parser above.
         */
        val responseConverter: Converter<ResponseBody, LoanApp> = jsonObjectResponseConverter(jsonParser);
    }
}
