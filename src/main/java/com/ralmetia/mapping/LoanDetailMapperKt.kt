/*
 * Turns Apollo query responses for a loan's detail screen into a flat list of LoanDetailItem
 * values. Each response mapper reads a shared context object and a list of rows from the data,
 * then hands every row to sectionItems, which dispatches on the row's string to one of the
 * per-fragment builders here. A group row goes through groupItem and mapItemsWithId, which stamp a
 * shared group id on every child, while loan task rows pass through loanTaskItem for a second
 * level of dispatch. The context, when present, supplies the guids that several builders copy into
 * their items; when it is null those fields stay null or empty.
 */
package com.ralmetia.mapping

import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.AssignmentContact
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.LoanDetailItem
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.DateFormats
import com.apollographql.apollo.api.Response
import app.loan.fragment.LoanDetailsAddLoanTaskFragment
import app.loan.fragment.LoanDetailsBorrowerTasksFragment
import app.loan.fragment.LoanDetailsButtonFragment
import app.loan.fragment.LoanDetailsContextFragment
import app.loan.fragment.LoanDetailsCustomFormRequestFragment
import app.loan.fragment.LoanDetailsDisclosures
import app.loan.fragment.LoanDetailsDividerFragment
import app.loan.fragment.LoanDetailsGrantOrRevokeAccessFragment
import app.loan.fragment.LoanDetailsGroupFragment
import app.loan.fragment.LoanDetailsHeaderFragment
import app.loan.fragment.LoanDetailsKeyValuesFragment
import app.loan.fragment.LoanDetailsLoanApplicationStatusFragment
import app.loan.fragment.LoanDetailsLoanDocFolderFragment
import app.loan.fragment.LoanDetailsLoanDocFragment
import app.loan.fragment.LoanDetailsLoanProgressFragment
import app.loan.fragment.LoanDetailsLoanTaskFragment
import app.loan.fragment.LoanDetailsRequestInfoFragment
import app.loan.fragment.LoanDetailsRowsFragment
import app.loan.fragment.LoanDetailsUploadButtonsFragment
import unnamed.LoanDetailsLoanDocFolderQuery
import unnamed.LoanDetailsLoanDocumentsQuery
import unnamed.LoanDetailsLoanProgressQuery
import unnamed.LoanDetailsQuery as LoanDetailsQuery2
import java.util.Calendar

/**
 * A missing badge count becomes 0, and the header type is resolved from its key through
 * HeaderType.fromKey.
 */
fun LoanDetailsHeaderFragment.AsLoanDetailsHeader.headerItem(): LoanDetailItem {
    return LoanDetailItem.LoanDetailHeader(
            title = e(),
            type = LoanDetailItem.LoanDetailHeader.HeaderType.fromKey(f()),
            badgeCount = b() ?: 0,
            loanAppGuid = d(),
            loanGuid = c()
    )
}

/**
 * Every milestone field is read through a nullable chain, so a progress fragment with no milestone
 * still maps: totalMilestones becomes -1, milestoneCompleted false, and both name and description
 * empty strings, while status and milestoneHidden stay null.
 */
fun LoanDetailsLoanProgressFragment.AsLoanDetailsLoanProgress.loanProgressItem(): LoanDetailItem {
    return LoanDetailItem.LoanDetailLoanProgress(
            expanded = c(),
            expandedAccessory = b(),
            totalPercentComplete = f(),
            totalMilestones = e()?.d()?.d() ?: -1,
            status = e()?.e(),
            milestoneCompleted = e()?.b() ?: false,
            milestoneHidden = e()?.g(),
            loanProgressType = d(),
            milestoneName = e()?.d()?.c() ?: "",
            milestoneDescription = e()?.d()?.b() ?: ""
    )
}

/**
 * The divider is always created hidden, whatever the fragment holds.
 */
fun LoanDetailsDividerFragment.AsLoanDetailsDivider.dividerItem(): LoanDetailItem {
    return LoanDetailItem.LoanDetailDivider(hidden = true)
}

/**
 * The upload target comes entirely from the shared context; with a null context the folder, loan,
 * loan application and app user guids are all null, and only the disabled flag and message carry
 * data.
 */
fun LoanDetailsUploadButtonsFragment.AsLoanDetailsUploadButtons.uploadButtonsItem(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): LoanDetailItem {
    return LoanDetailItem.LoanDetailsUploadButtons(
            disabled = b(),
            disabledMessage = c(),
            folderGuid = context?.e(),
            loanGuid = context?.f(),
            loanAppGuid = context?.d(),
            appUserGuid = context?.b()
    )
}

fun LoanDetailsGrantOrRevokeAccessFragment.AsLoanDetailsGrantOrRevokeAccess.grantOrRevokeAccessItem(): LoanDetailItem {
    return LoanDetailItem.LoanDetailGrantOrRevokeAccess(
            message = d(),
            title = e(),
            activationRoute = b(),
            application = c()
    )
}

/**
 * Only the loan guid is taken from the context; title and button text come from the fragment.
 */
fun LoanDetailsRequestInfoFragment.AsLoanDetailsRequestInfo.requestInfoItem(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): LoanDetailItem {
    return LoanDetailItem.LoanDetailRequestInfo(
            title = d(),
            buttonText = b(),
            loanGuid = context?.f()
    )
}

/**
 * Builds a LOAN_DOC_FOLDER task; if the nested object behind b() is missing, guid, name, status
 * and status message are all null.
 */
fun LoanDetailsLoanDocFolderFragment.loanDocFolderItem(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): LoanDetailItem {
    return LoanDetailItem.LoanDetailLoanTask(
            type = LoanDetailItem.LoanDetailLoanTask.TaskType.LOAN_DOC_FOLDER,
            guid = b()?.b(),
            name = b()?.c(),
            status = b()?.d(),
            statusMessage = b()?.h(),
            loanGuid = context?.f(),
            loanAppGuid = context?.d()
    )
}

/**
 * Unlike the other task builders, this one fills a LoanDoc with non-null defaults: missing strings
 * become empty, isViewable false, and a missing or unrecognised status falls back to
 * LoanStatus.UNDEFINED. The two LoanIdentifier values pair the context's application guid with
 * LOAN_APP and its loan guid with LOAN, each empty when the context is null.
 */
fun LoanDetailsLoanDocFragment.loanDocItem(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): LoanDetailItem {
    return LoanDetailItem.LoanDetailLoanTask(
            type = LoanDetailItem.LoanDetailLoanTask.TaskType.LOAN_DOC,
            status = b()?.h(),
            doc = LoanDoc(
                    contentType = b()?.e() ?: "",
                    fileName = b()?.f() ?: "",
                    guid = b()?.d() ?: "",
                    message = b()?.c() ?: "",
                    name = b()?.f() ?: "",
                    titleMessage = b()?.g() ?: "",
                    isViewable = b()?.b() ?: false,
                    loanAppIdentifier = LoanIdentifier(
                            type = LoanType.LOAN_APP,
                            guid = context?.d() ?: ""
                    ),
                    loanIdentifier = LoanIdentifier(
                            type = LoanType.LOAN,
                            guid = context?.f() ?: ""
                    ),
                    status = LoanStatus.fromString(b()?.h()) ?: LoanStatus.UNDEFINED
            )
    )
}

/**
 * Only the application guid comes from the context, so it is null whenever the context is null.
 */
fun LoanDetailsLoanApplicationStatusFragment.AsLoanDetailsLoanApplicationStatus.loanApplicationStatusItem(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): LoanDetailItem {
    return LoanDetailItem.LoanDetailLoanAppStatus(
            title = f(),
            description = d(),
            allowChanges = c(),
            buttonText = g(),
            useEmbedded = b(),
            loanAppGuid = context?.d()
    )
}

/**
 * Produces an ADD_TASK item carrying just a name and the two guids taken from the context.
 */
fun LoanDetailsAddLoanTaskFragment.addTaskItem(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): LoanDetailItem {
    return LoanDetailItem.LoanDetailLoanTask(
            type = LoanDetailItem.LoanDetailLoanTask.TaskType.ADD_TASK,
            name = b()?.d(),
            loanAppGuid = context?.d(),
            loanGuid = context?.f()
    )
}


/**
 * rejected is true only when b()?.f() is true and b()?.e() is exactly false; a null e() does not
 * count as rejected. Example: f() true and e() null gives completed true and rejected false.
 * hasViewableLoanDoc only checks that b()?.c() is non-null.
 */
fun LoanDetailsCustomFormRequestFragment.customFormRequestItem(): LoanDetailItem {
    return LoanDetailItem.LoanDetailLoanTask(
            type = LoanDetailItem.LoanDetailLoanTask.TaskType.CUSTOM_FORM_REQUEST,
            guid = b()?.d(),
            completed = b()?.f() ?: false,
            name = b()?.g(),
            rejected = b()?.let { it.f() && it.e() == false } ?: false,
            hasViewableLoanDoc = b()?.c() != null
    )
}

/**
 * The assignee is built from the nested contact when present; its key "loan_borrower" is rewritten
 * to "borrower" before ContactType.findByKey, and a null key becomes an empty string. Without a
 * nested contact the assignee is an APP_USER contact with all strings empty. Action options map
 * one to one with empty strings for missing fields, and a missing list gives an empty list.
 */
fun LoanDetailsDisclosures.disclosureAssignmentItem(): LoanDetailItem {
    return LoanDetailItem.LoanDetailLoanTask(
            type = LoanDetailItem.LoanDetailLoanTask.TaskType.DISCLOSURE_ASSIGNMENT,
            name = b()?.i(),
            imageUrl = b()?.i(),
            subtitle = b()?.l(),
            completed = b()?.e() ?: false,
            assignment = Assignment(
                    assignmentGuid = b()?.h() ?: "",
                    message = b()?.i() ?: "",
                    status = b()?.c().toString(),
                    assignee = if (b()?.b() != null) {
                        // The !! calls rely on the b()?.b() null check in the if condition just
                        // above.
                        AssignmentContact(
                                ContactId(
                                        ContactType.findByKey(if (b()!!.b()!!.b() == "loan_borrower") "borrower" else b()!!.b()!!.b() ?: "")
                                ),
                                b()!!.b()!!.f() ?: "",
                                "",
                                b()!!.b()!!.e() ?: "",
                                b()!!.b()!!.c() ?: "")
                    } else {
                        AssignmentContact(ContactId(ContactType.APP_USER), "", "", "", "")
                    },
                    actionOptions = b()?.m()?.map {
                        ActionOption(
                                it?.b() ?: "",
                                it?.d() ?: "",
                                it?.c() ?: "",
                        )
                    } ?: listOf(),
                    dueDate = DateFormats.format(b()?.g())
            )
    )
}

/**
 * Second-level dispatch for task rows: the string picks which nested fragment to map.
 * LoanDetailsContinueLoanApp is built inline as CONTINUE_LOAN_APP and takes its application guid
 * from the fragment rather than the context, and any other string yields a default
 * LoanDetailLoanTask().
 */
fun LoanDetailsLoanTaskFragment.AsLoanDetailsLoanTask.loanTaskItem(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): LoanDetailItem {
    // Inside with, unqualified b() and c() resolve on the object returned by the outer b() first,
    // so b().e() and the like read from that inner object.
    with(b()) {
        return when (c()) {
            "DisclosureAssignment" -> b().e().disclosureAssignmentItem()
            "LoanDocFolder" -> b().f().loanDocFolderItem(context)
            "CustomFormRequest" -> b().d().customFormRequestItem()
            "LoanDetailsAddLoanTask" -> b().b().addTaskItem(context)
            "LoanDoc" -> b().g().loanDocItem(context)
            "LoanDetailsContinueLoanApp" -> LoanDetailItem.LoanDetailLoanTask(
                    type = LoanDetailItem.LoanDetailLoanTask.TaskType.CONTINUE_LOAN_APP,
                    name = b().c().b()?.d(),
                    loanAppGuid = b().c().b()?.c(),
                    statusMessage = b().c().b()?.b()
            )
            else -> LoanDetailItem.LoanDetailLoanTask()
        }
    }
}

/**
 * Only the string "createNewLoanApp" yields a populated button with CREATE_NEW_LOAN_APP; any other
 * value gives a default LoanDetailButton().
 */
fun LoanDetailsButtonFragment.AsLoanDetailsButton.createLoanAppButton(): LoanDetailItem {
    return if (b() == "createNewLoanApp") LoanDetailItem.LoanDetailButton(
            title = d(),
            icon = c(),
            action = LoanDetailItem.LoanDetailButton.ButtonAction.CREATE_NEW_LOAN_APP
    ) else LoanDetailItem.LoanDetailButton()
}

/**
 * Only "EvidenceOfInsuranceTask" yields a populated EVIDENCE_OF_INSURANCE task, with guid,
 * completion and activation route read from the same nested chain and completed defaulting to
 * false. Anything else, including a null chain, gives a default LoanDetailBorrowerTask().
 */
fun LoanDetailsBorrowerTasksFragment.borrowerTaskItem(): LoanDetailItem {
    return if ("EvidenceOfInsuranceTask" == b()?.b()?.c()) LoanDetailItem.LoanDetailBorrowerTask(
            guid = b()?.b()?.b()?.b()?.b()?.d(),
            completed = b()?.b()?.b()?.b()?.b()?.c() ?: false,
            type = LoanDetailItem.LoanDetailBorrowerTask.BorrowerTaskType.EVIDENCE_OF_INSURANCE,
            activationRoute = b()?.b()?.b()?.b()?.b()?.b()
    ) else LoanDetailItem.LoanDetailBorrowerTask()
}

/**
 * Expands one fragment into one LoanDetailKeyValue per entry, so this is the builder that can add
 * several items, or none, for a single row.
 */
fun LoanDetailsKeyValuesFragment.AsLoanDetailsKeyValues.keyValueItems(): List<LoanDetailItem> {
    return b().map {
        LoanDetailItem.LoanDetailKeyValue(
                key = it.b(),
                value = it.d(),
                valueType = LoanDetailItem.LoanDetailKeyValue.ValueType.fromKey(it.c())
        )
    }
}

/**
 * Maps the rows inside a group the same way sectionItems maps top-level rows, but it has no
 * LoanDetailsGroup branch, so a nested group falls into the else placeholder. A row whose fragment
 * accessor returns null contributes a null entry, and an unknown string adds an empty
 * LoanDetailKeyValue.
 */
fun List<LoanDetailsGroupFragment.Row>.mapItemsWithId(
        context: LoanDetailsContextFragment.LoanDetailsContext?,
        id: String
): List<LoanDetailItem?> {
    return this.flatMap {
        when (it.c()) {
            "LoanDetailsLoanApplicationStatus" -> listOf(it.b().h().b()?.loanApplicationStatusItem(context))
            "LoanDetailsDivider" -> listOf(it.b().d().b()?.dividerItem())
            "LoanDetailsBorrowerTask" -> listOf(it.b().b().borrowerTaskItem())
            "LoanDetailsKeyValues" -> it.b().g().b()?.keyValueItems() ?: emptyList()
            "LoanDetailsLoanTask" -> listOf(it.b().j().b()?.loanTaskItem(context))
            "LoanDetailsGrantOrRevokeAccess" -> listOf(it.b().e().b()?.grantOrRevokeAccessItem())
            "LoanDetailsLoanProgress" -> listOf(it.b().i().b()?.loanProgressItem())
            "LoanDetailsUploadButtons" -> listOf(it.b().l().b()?.uploadButtonsItem(context))
            "LoanDetailsButton" -> listOf(it.b().c().b()?.createLoanAppButton())
            "LoanDetailsHeader" -> listOf(it.b().f().b()?.headerItem())
            "LoanDetailsRequestInfo" -> listOf(it.b().k().b()?.requestInfoItem(context))
            else -> listOf(LoanDetailItem.LoanDetailKeyValue())
        }
    }.onEach {
        // Every non-null item gets the group id assigned in place, so the returned list holds the
        // same objects, now tagged; null entries are left for the caller to drop.
        it?.apply {
            groupId = id
        }
    }
}

/**
 * Nulls that mapItemsWithId produces for rows with missing fragments are dropped here, so the
 * group's list holds only built items.
 */
fun LoanDetailsGroupFragment.AsLoanDetailsGroup.groupItem(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): LoanDetailItem {
    // The current time tags the group's rows; the group itself gets the same tag prefixed with "group".
    val id = Calendar.getInstance().time.toString()
    return LoanDetailItem.LoanDetailGroup(
            title = c(),
            list = b().mapItemsWithId(context, id).filterNotNull()
    ).apply { groupId = "group$id" }
}

/**
 * Top-level counterpart of mapItemsWithId. A key-value row can expand to many items, while every
 * other known kind gives exactly one entry, which may be null. Group rows go through groupItem,
 * and an unknown string gives an empty LoanDetailKeyValue placeholder. Nothing here sets groupId.
 */
fun LoanDetailsRowsFragment.LoanDetailsRow.sectionItems(
        context: LoanDetailsContextFragment.LoanDetailsContext?
): List<LoanDetailItem?> {
    return when (c()) {
        "LoanDetailsLoanApplicationStatus" -> listOf(b().i().b()?.loanApplicationStatusItem(context))
        "LoanDetailsDivider" -> listOf(b().d().b()?.dividerItem())
        "LoanDetailsBorrowerTask" -> listOf(b().b().borrowerTaskItem())
        "LoanDetailsKeyValues" -> b().h().b()?.keyValueItems() ?: listOf()
        "LoanDetailsLoanTask" -> listOf(b().k().b()?.loanTaskItem(context))
        "LoanDetailsGrantOrRevokeAccess" -> listOf(b().e().b()?.grantOrRevokeAccessItem())
        "LoanDetailsLoanProgress" -> listOf(b().j().b()?.loanProgressItem())
        "LoanDetailsUploadButtons" -> listOf(b().m().b()?.uploadButtonsItem(context))
        "LoanDetailsButton" -> listOf(b().c().b()?.createLoanAppButton())
        "LoanDetailsHeader" -> listOf(b().g().b()?.headerItem())
        "LoanDetailsRequestInfo" -> listOf(b().l().b()?.requestInfoItem(context))
        "LoanDetailsGroup" -> listOf(b().f().b()?.groupItem(context))
        else -> listOf(LoanDetailItem.LoanDetailKeyValue())
    }
}

/**
 * Maps the returned [LoanDetailsQuery2.Data] into [LoanDetailItem]s.
 */
fun Response<LoanDetailsQuery2.Data>.mapLoanDetailsItems(): List<LoanDetailItem?> {
    // Collects the items of every row in order; nulls from rows with missing fragments are kept,
    // so callers receive List<LoanDetailItem?>.
    val list = mutableListOf<LoanDetailItem?>()
    // The context is read once from its path in the data and shared by every row's builder. If any
    // step of the chain is null, the context is null and the builders fall back to null or empty
    // guids.
    val context = data?.c()
        ?.b()?.b()?.b()?.b()?.b()
    // If data or any step to the row list is null, the loop never runs and an empty list is
    // returned.
    data?.c()?.b()?.b()?.b()?.c()?.b()
        ?.forEach {
            list.addAll(it.sectionItems(context))
        }
    // toList returns a copy, so the mutable buffer is not exposed.
    return list.toList()
}

/**
 * Walks the same accessor path as mapLoanDetailsItems on this query's data, taking the context and
 * rows and passing each row through sectionItems, so the same null and empty rules apply.
 */
fun Response<LoanDetailsLoanDocFolderQuery.Data>.mapLoanDocFolderItems(): List<LoanDetailItem?> {
    val list = mutableListOf<LoanDetailItem?>()
    val context = data?.c()
        ?.b()?.b()?.b()?.b()?.b()
    data?.c()?.b()?.b()?.b()?.c()?.b()
        ?.forEach {
            list.addAll(it.sectionItems(context))
        }
    return list.toList()
}

/**
 * Same context and row walk as the other response mappers, applied to the documents query.
 */
fun Response<LoanDetailsLoanDocumentsQuery.Data>.mapLoanDocumentsItems(): List<LoanDetailItem?> {
    val list = mutableListOf<LoanDetailItem?>()
    val context = data?.c()
        ?.b()?.b()?.b()?.b()?.b()
    data?.c()?.b()?.b()?.b()?.c()?.b()
        ?.forEach {
            list.addAll(it.sectionItems(context))
        }
    return list.toList()
}

/**
 * Same context and row walk as the other response mappers, applied to the loan progress query.
 */
fun Response<LoanDetailsLoanProgressQuery.Data>.mapLoanProgressItems(): List<LoanDetailItem?> {
    val list = mutableListOf<LoanDetailItem?>()
    val context = data?.c()
        ?.b()?.b()?.b()?.b()?.b()
    data?.c()?.b()?.b()?.b()?.c()?.b()
        ?.forEach {
            list.addAll(it.sectionItems(context))
        }
    return list.toList()
}
