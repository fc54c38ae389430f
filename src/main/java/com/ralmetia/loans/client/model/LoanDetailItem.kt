package com.ralmetia.loans.client.model

import com.ralmetia.contacts.LoProfile
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.stats.StatsLogger

/**
 * Every subtype calls this constructor with no argument, so key starts null and is set afterwards,
 * directly or through groupId, which reads and writes the same field. Because key is declared here
 * and not in any subtype's primary constructor, the generated equals, hashCode and copy of each
 * data class ignore it: two rows with equal fields but different groups compare equal, and copy()
 * returns a row whose key is null.
 */
sealed class LoanDetailItem(var key: String? = null) {
    /** The group a row belongs to, as the loan-details mapper tags a group's rows: its key. */
    var groupId: String?
        get() = key
        set(value) { key = value }

    /**
     * badgeCount defaults to 0 and every other field to null, so a bare LoanDetailHeader() is a
     * valid row with no title or type.
     */
    data class LoanDetailHeader(val title: String? = null, val type: LoanDetailHeader.HeaderType? = null, val badgeCount: Int = 0, val loanAppGuid: String? = null, val loanGuid: String? = null) : LoanDetailItem() {
        enum class HeaderType(val key: String) {
            TITLE("title"),
            HEADER("header"),
            HTML("html");

            companion object {
                /**
                 * Scans the entries in declaration order and returns the first whose key matches
                 * exactly, so "html" gives HTML while "HTML" or an unknown string gives null.
                 */
                fun fromKey(key: String): HeaderType? {
                    return values().firstOrNull { it.key == key }
                }
            }
        }
    }

    /**
     * equals and hashCode use key2, value and valueType only; the group key is not part of them.
     */
    data class LoanDetailKeyValue(val key2: String? = null, val value: String? = null, val valueType: LoanDetailKeyValue.ValueType? = null) : LoanDetailItem() {
        // The first field is reported as "key"; the base class already owns that property name.
        override fun toString(): String = "LoanDetailKeyValue(key=$key2, value=$value, valueType=$valueType)"

        companion object {
            /** A row as the loan-details mapper names its first field (key). */
            operator fun invoke(key: String?, value: String?, valueType: ValueType?) =
                LoanDetailKeyValue(key2 = key, value = value, valueType = valueType)
        }

        enum class ValueType(val key: String) {
            ADDRESS("address"),
            TEXT("text"),
            EMAIL("email"),
            PHONE("phone"),
            TIMESTAMP("timestamp"),
            VIEW_DOC_ACTION("view_doc_action"),
            FORM_REQUEST_ACTION("form_request_action"),
            FORM_COMPLETE_ACTION("form_complete_action"),
            ACTION_TEXT("action_text"),
            DESCRIPTION("description"),
            PARTNER_HAS_ACCESS("partner_has_access");

            companion object {
                /**
                 * Same exact, case-sensitive lookup as the header type: "view_doc_action" gives
                 * VIEW_DOC_ACTION, and any string not among the eleven keys gives null.
                 */
                fun fromKey(key: String): ValueType? {
                    return values().firstOrNull { it.key == key }
                }
            }
        }
    }

    /**
     * The default of false means a divider built with no arguments draws no line.
     */
    data class LoanDetailDivider(val showDivider: Boolean = false) : LoanDetailItem() {
        /**
         * The flag is inverted on the way in: invoke(hidden = true) stores showDivider = false,
         * and invoke(hidden = false) stores true.
         */
        companion object {
            /** A divider as the loan-details mapper builds it: hidden means no line shown. */
            operator fun invoke(hidden: Boolean) = LoanDetailDivider(showDivider = !hidden)
        }
    }

    /**
     * The primary constructor takes a non-null flag; the secondary one accepts a nullable flag and
     * turns null into false.
     */
    data class LoanDetailGrantOrRevokeAccess(val partnerHasAccess: Boolean = false, val title: String? = null, val actionText: String? = null, val loanGuid: String? = null) : LoanDetailItem() {
        /**
         * The row as the loan-details mapper passes it: the partner's access flag, the title, the
         * action text and the loan's guid, in that order.
         */
        constructor(message: Boolean?, title: String?, activationRoute: String?, application: String?) :
            this(partnerHasAccess = message ?: false, title = title, actionText = activationRoute, loanGuid = application)
    }

    /**
     * canView is the only flag that defaults to true; rejected, hasViewableLoanDoc and completed
     * default to false, and every other field defaults to null.
     */
    data class LoanDetailLoanTask(val type: LoanDetailLoanTask.TaskType? = null, val guid: String? = null, val name: String? = null, val status: String? = null, val sublabel: String? = null, val canView: Boolean = true, val statusMessage: String? = null, val rejected: Boolean = false, val hasViewableLoanDoc: Boolean = false, val loanGuid: String? = null, val loanAppGuid: String? = null, val imageUrl: String? = null, val assignment: Assignment? = null, val doc: LoanDoc? = null, val completed: Boolean = false) : LoanDetailItem() {
        /** The task NewMyLoanActivity builds for a returned disclosure assignment. */
        constructor(loanTaskType: TaskType?, assignmentDocument: Assignment?) :
            this(type = loanTaskType, assignment = assignmentDocument)

        companion object {
            /** A disclosure task as the loan-details mapper builds it; subtitle is the sublabel. */
            operator fun invoke(type: TaskType?, name: String?, imageUrl: String?, subtitle: String?, completed: Boolean, assignment: Assignment?) =
                LoanDetailLoanTask(type = type, name = name, imageUrl = imageUrl, sublabel = subtitle, completed = completed, assignment = assignment)
        }

        /**
         * The key is private and this enum declares no lookup, so these strings are not read
         * anywhere in the code shown here.
         */
        enum class TaskType(private val key: String) {
            DISCLOSURE_ASSIGNMENT("disclosure"),
            CUSTOM_FORM_REQUEST("custom_form"),
            LOAN_DOC_FOLDER("loan_doc_folder"),
            LOAN_DOC("loan_doc"),
            ADD_TASK("add_task"),
            CONTINUE_LOAN_APP("continue_loan_app");

            companion object
        }
    }

    /**
     * completed defaults to false; the other fields default to null, and the single task type is
     * EVIDENCE_OF_INSURANCE.
     */
    data class LoanDetailBorrowerTask(val type: LoanDetailBorrowerTask.BorrowerTaskType? = null, val guid: String? = null, val completed: Boolean = false, val label: String? = null, val subLabel: String? = null, val activationRoute: String? = null) : LoanDetailItem()  {
        enum class BorrowerTaskType(private val key: String) {
            EVIDENCE_OF_INSURANCE("evidence_of_insurance")
        }
    }

    /**
     * loanGuid is a var, so it can be filled in after the row is built; it is still one of the
     * primary-constructor fields, so changing it changes equals and hashCode. The secondary
     * constructor turns null display flags and a null current-milestone flag into false.
     */
    data class LoanDetailLoanProgress(val displaySmaller: Boolean = false, val displayAccessory: Boolean = false, val totalMileStoneCount: Int? = null, val status: String? = null, val completed: Boolean = false, val isCurrentMilestone: Boolean = false, var loanGuid: String? = null, val name: String? = null, val description: String? = null, val step: Int? = null) : LoanDetailItem() {
        /**
         * The milestone row as the loan-details mapper passes it, field for field: display flags,
         * milestone count, the milestone's step, status, completed and current flags, the loan's
         * guid, and the milestone's name and description.
         */
        constructor(
            expanded: Boolean?,
            expandedAccessory: Boolean?,
            totalPercentComplete: Int?,
            totalMilestones: Int?,
            status: String?,
            milestoneCompleted: Boolean,
            milestoneHidden: Boolean?,
            loanProgressType: String?,
            milestoneName: String?,
            milestoneDescription: String?
        ) : this(
            displaySmaller = expanded ?: false,
            displayAccessory = expandedAccessory ?: false,
            totalMileStoneCount = totalPercentComplete,
            status = status,
            completed = milestoneCompleted,
            isCurrentMilestone = milestoneHidden ?: false,
            loanGuid = loanProgressType,
            name = milestoneName,
            description = milestoneDescription,
            step = totalMilestones
        )
    }

    /**
     * loanAppGuid is mutable and, as a primary-constructor field, takes part in equals and
     * hashCode.
     */
    data class LoanDetailLoanAppStatus(val title: String? = null, val description: String? = null, val buttonText: String? = null, val useEmbedded: Boolean = false, val allowChanges: Boolean = false, var loanAppGuid: String? = null) : LoanDetailItem()

    data class LoanDetailRequestInfo(val title: String? = null, val buttonText: String? = null, val loanGuid: String? = null) : LoanDetailItem()

    data class LoanDetailButton(val title: String? = null, val icon: String? = null, val action: LoanDetailButton.ButtonAction? = null) : LoanDetailItem() {
        enum class ButtonAction(private val key: String) {
            CREATE_NEW_LOAN_APP("create_new_loan_app")
        }
    }

    /**
     * The profile, image loader and stats logger are primary-constructor fields, so equals and
     * hashCode compare them as well; two footers are equal only if all three objects are equal by
     * their own equals and the inverted flag matches.
     */
    data class LoanDetailComplianceFooter(val loProfile: LoProfile, val picassoUtils: ImageLoader, val logUtils: StatsLogger, val inverted: Boolean = false) : LoanDetailItem()

    /**
     * expanded is a var, so a group can be opened or closed in place without rebuilding it. list
     * is read through the List interface even though its default is a mutable list.
     */
    data class LoanDetailGroup(val title: String? = null, val list: List<LoanDetailItem> = mutableListOf(), var expanded: Boolean = false) : LoanDetailItem() {
        companion object {
            /** A group as the loan-details mapper builds it; rows that mapped to nothing are left out. */
            operator fun invoke(title: String?, list: List<LoanDetailItem?>) =
                LoanDetailGroup(title = title, list = list.filterNotNull())
        }
    }

    /**
     * scan and upload are vars that can be switched after construction; the other flags and guids
     * are fixed, with disabled defaulting to false.
     */
    data class LoanDetailsUploadButtons(val disabled: Boolean = false, val disabledMessage: String? = null, val folderGuid: String? = null, val loanGuid: String? = null, val loanAppGuid: String? = null, val appUserGuid: String? = null, var scan: Boolean = false, var upload: Boolean = false) : LoanDetailItem()
}
