/*
 * Turns Apollo GraphQL responses for the borrower dashboard queries into flat lists of Card
 * objects for display. Each Response extension collects the query's item list and sends every
 * item's fragments through mapFieldItems, which picks one fragment per item and calls that
 * fragment's own mapper. Expansion panels are the one case that turns a single item into several
 * cards, through mapGroupField and mapListResponse. The loanId and microconsumerId arguments are
 * only passed through, to the small button, add-document pane and document cards. A null data,
 * list or content at any level produces no cards rather than an error.
 */
package com.ralmetia.borrower.dashboard

import com.ralmetia.cards.Card
import com.ralmetia.contacts.AssignmentContact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.apollographql.apollo.api.Response
import app.loan.fragment.AddDocPaneFragment
import app.loan.fragment.BorrowerDashboardItemsFragment
import app.loan.fragment.DividerFragment
import app.loan.fragment.DocumentDraftsFragment
import app.loan.fragment.DocumentFragment
import app.loan.fragment.ExpansionPanelFragment
import app.loan.fragment.FolderHeaderFragment
import app.loan.fragment.LoanRequest
import app.loan.fragment.MilestoneFragment
import app.loan.fragment.SmallButtonFragment
import app.loan.fragment.SpacerFragment
import app.loan.fragment.TaskCardFragment
import app.loan.fragment.TasklistGroupFragment
import app.loan.fragment.TidbitFragment
import app.loan.fragment.TitleFragment
import app.loan.fragment.ZeroStateCardFragment
import unnamed.BorrowerDashboardFolderQuery
import unnamed.BorrowerDashboardLoanDetailsQuery
import unnamed.BorrowerDashboardLoanProgressQuery
import unnamed.BorrowerDashboardQuery
import unnamed.BorrowerDashboardTasksQuery

fun Response<BorrowerDashboardQuery.Data>.mapSectionList(
    loanId: String?, microconsumerId: String?
): MutableList<Card> {
    return mutableListOf<Card>().apply {
        // Sections are flattened in response order and a section whose content is null adds
        // nothing, so two sections holding three and null items map only those three items, in
        // order.
        addAll(
            data
                ?.dashboardDetails?.flatMap { it.content ?: listOf() }
                ?.flatMap {
                    // The ids reach only the fragment mappers that take them; the others ignore
                    // them.
                    it.fragments.borrowerDashboardItemsFragment.fragments.mapFieldItems(
                        loanId = loanId, microconsumerId = microconsumerId
                    )
                } ?: listOf()
        )
    }
}

fun Response<BorrowerDashboardFolderQuery.Data>.mapFolderSectionList(
    loanId: String?, microconsumerId: String?
): MutableList<Card> {
    return mutableListOf<Card>().apply {
        addAll(
            data?.dashboardDocFolder?.flatMap { it.content ?: listOf() }
                ?.flatMap {
                    // Same flattening as mapSectionList, but over the folder query's
                    // dashboardDocFolder sections.
                    it.fragments.borrowerDashboardItemsFragment.fragments.mapFieldItems(
                        loanId = loanId,
                        microconsumerId = microconsumerId
                    )
                }
                ?: listOf()
        )
    }
}

fun Response<BorrowerDashboardLoanDetailsQuery.Data>.mapLoanDetailsSections(): MutableList<Card> {
    return mutableListOf<Card>().apply {
        addAll(
            data?.dashboardLoanDetails?.flatMap {
                // Loan detail items are mapped without ids, so any button, add-document or
                // document card built here has null loanAppGuid and loanGuid.
                it.fragments.borrowerDashboardItemsFragment.fragments.mapFieldItems()
            } ?: listOf()
        )
    }
}

fun Response<BorrowerDashboardLoanProgressQuery.Data>.mapLoanProgressSections(): MutableList<Card> {
    return mutableListOf<Card>().apply {
        addAll(
            data?.dashboardProgress?.flatMap {
                // Mapped like mapLoanDetailsSections, also without ids.
                it.fragments.borrowerDashboardItemsFragment.fragments.mapFieldItems()
            } ?: listOf()
        )
    }
}

/**
 * Task items without a dashboard items fragment are skipped.
 */
fun Response<BorrowerDashboardTasksQuery.Data>.mapTasksSections(): MutableList<Card> {
    return mutableListOf<Card>().apply {
        addAll(
            data?.dashboardTasklist?.flatMap {
                // Here the items fragment itself is nullable, so a missing one yields an empty
                // list for that task instead of a card.
                it.fragments.borrowerDashboardItemsFragment?.fragments?.mapFieldItems() ?: listOf()
            } ?: listOf()
        )
    }
}

/**
 * Maps the first present fragment to its card(s); an item without a known fragment becomes an empty title.
 */
fun BorrowerDashboardItemsFragment.Fragments.mapFieldItems(
    loanId: String? = null,
    microconsumerId: String? = null
): List<Card> = mutableListOf<Card>().apply {
    // Only the first non-null fragment in this order is mapped, so an item carrying both a title
    // and a spacer fragment becomes a single Title card.
    when {
        this@mapFieldItems.smallButtonFragment != null -> add(
            this@mapFieldItems.smallButtonFragment.mapCheckboxField(loanId, microconsumerId)
        )
        this@mapFieldItems.titleFragment != null -> add(
            this@mapFieldItems.titleFragment.mapNumberField()
        )
        this@mapFieldItems.spacerFragment != null -> add(
            this@mapFieldItems.spacerFragment.mapSimpleField()
        )
        this@mapFieldItems.zeroStateCardFragment != null -> add(
            this@mapFieldItems.zeroStateCardFragment.mapDateField()
        )
        this@mapFieldItems.taskCardFragment != null -> add(
            this@mapFieldItems.taskCardFragment.mapRadioField()
        )
        this@mapFieldItems.tasklistGroupFragment != null -> add(
            this@mapFieldItems.tasklistGroupFragment.mapEmptyField()
        )
        // The only branch that can add more than one card, or none when the panel has neither a
        // title nor cards.
        this@mapFieldItems.expansionPanelFragment != null -> addAll(
            this@mapFieldItems.expansionPanelFragment.mapGroupField()
        )
        this@mapFieldItems.addDocPaneFragment != null -> add(
            this@mapFieldItems.addDocPaneFragment.mapPrimaryField(
                loanId,
                microconsumerId
            )
        )
        this@mapFieldItems.folderHeaderFragment != null -> add(
            this@mapFieldItems.folderHeaderFragment.mapRangeField()
        )
        this@mapFieldItems.documentFragment != null -> add(
            this@mapFieldItems.documentFragment.mapTextField(loanId, microconsumerId)
        )
        this@mapFieldItems.documentDraftsFragment != null -> add(
            this@mapFieldItems.documentDraftsFragment.mapFlagField()
        )
        else -> add(Card.Title())
    }
}

/**
 * The panel title (if any) followed by one expansion card per entry.
 */
fun ExpansionPanelFragment.mapGroupField(): List<Card> =
    mutableListOf<Card>().apply {
        if (this@mapGroupField.panelTitle != null) {
            // mapNumberField always builds a Card.Title, so this cast holds.
            add(this@mapGroupField.panelTitle.fragments.titleFragment.mapNumberField() as Card.Title)
        }
        // A null cards list adds no expansion cards, leaving at most the title.
        this@mapGroupField.cards?.forEach {
            add(it.fragments.expansionCardFragment.mapListResponse() as Card.ExpansionCard)
        }
    }

/**
 * Content items without a supported fragment are left out.
 */
fun LoanRequest.mapListResponse(): Card = Card.ExpansionCard(
    this.header?.fragments?.titleFragment?.mapNumberField() as Card.Title?,
    this.items.orEmpty().mapNotNull cardFields@{ field ->
        return@cardFields field.content.cardContentItems.fragments.run {
            // The first non-null fragment wins, in the same way as in mapFieldItems, and this list
            // supports a different set of fragments.
            when {
                this.dividerFragment != null -> this.dividerFragment.mapBooleanField()
                this.milestoneFragment != null -> this.milestoneFragment.mapDecimalField()
                this.tidbitFragment != null -> this.tidbitFragment.mapSelectField()
                this.titleFragment != null -> this.titleFragment.mapNumberField()
                this.zeroStateCardFragment != null -> this.zeroStateCardFragment.mapDateField()
                else -> null
            }
        }
    }.toMutableList(),
    footerAction = this.footerAction,
    footerText = this.footerText
)

fun MilestoneFragment.mapDecimalField(
): Card = Card.Milestone(
    stepNumber = this.stepNumber,
    title = this.title,
    subtitle = this.subtitle,
    currentStep = this.currentStep,
    totalSteps = this.totalSteps,
    complete = this.complete
)

fun TaskCardFragment.mapRadioField(
): Card = Card.TaskCard(
    title = this.title,
    subtitle = this.subtitle,
    icon = this.taskCardFragmentIcon,
    accentColor = this.accentColor,
    action = this.action,
    actionIcon = this.taskCardFragmentActionIcon,
    guid = this.guid,
    guidType = this.guidType,
    activationRoute = this.activationRoute,
    assignment = this.taskDetail?.mapFieldOptions(),
    unactionableText = this.unactionableText
)

/**
 * Builds the assignment for a disclosure task; the "loan_borrower" contact type is looked up as "borrower".
 */
fun TaskCardFragment.TaskDetail.mapFieldOptions(
): Assignment? {
    // A task detail that is not a disclosure assignment gives a null assignment on the TaskCard.
    val fragment = this.fragments.loanDetailsDisclosuresFragment.asDisclosureAssignment
    return if (fragment != null) {
        Assignment(
            guid = fragment.guid,
            label = fragment.name ?: "",
            subLabel = fragment.sublabel ?: "",
            typeLabel = "",
            dueDate = fragment.dueAt.toString(),
            startedAt = fragment.startedAt.toString(),
            completedAt = fragment.completedAt.toString(),
            assignee =
            when {
                // With no assignee, a placeholder contact of type APP_USER with empty fields is
                // used, so the assignee is never null.
                fragment.assignee != null -> {
                    AssignmentContact(
                        contactId = ContactId(
                            contactType = ContactType.findByKey(
                                key = when (fragment.assignee.contactType) {
                                    "loan_borrower" -> "borrower"
                                    else -> fragment.assignee.contactType ?: ""
                                }
                            )
                        ),
                        realm = "",
                        displayName = fragment.assignee.firstName ?: "",
                        emailAddress = fragment.assignee.email ?: "",
                        label = fragment.assignee.title ?: ""
                    )
                }
                else -> AssignmentContact(
                    contactId = ContactId(contactType = ContactType.APP_USER),
                    realm = "",
                    displayName = "",
                    emailAddress = "",
                    label = ""
                )
            },
            completed = fragment.completed,
            actionOptions = fragment.userAssignments?.map {
                // A null entry in userAssignments still produces an ActionOption with empty label,
                // style and type, and a null list gives no options.
                ActionOption(
                    label = it?.assignmentLabel ?: "",
                    style = it?.assignmentStyle ?: "",
                    type = it?.assignmentType ?: ""
                )
            } ?: listOf()
        )
    } else {
        null
    }
}

/**
 * The group card is built with its defaults and reads nothing from the fragment.
 */
fun TasklistGroupFragment.mapEmptyField(
): Card = Card.TaskListGroup()

fun TidbitFragment.mapSelectField(
): Card = Card.Tidbit(
    key = this.key,
    value = this.value,
    size = this.size
)

/**
 * The heading level becomes a style name, for example "2" gives "sn-title-2"; the count string "5"
 * gives 5, while null or a string such as "abc" gives 0.
 */
fun TitleFragment.mapNumberField(
): Card = Card.Title(
    title = this.title,
    headingLevel = this.headingLevel?.let { "sn-title-$it" },
    count = this.count?.toIntOrNull() ?: 0,
    countColor = this.countColor
)

fun ZeroStateCardFragment.mapDateField(
): Card = Card.ZeroStateCard(
    title = this.title,
    subtitle = this.subtitle,
    primaryColor = this.primaryColor,
    image = this.image,
)

/**
 * A space string of "12.5" gives 12.5, and a null or unparsable value gives 0.0.
 */
fun SpacerFragment.mapSimpleField(
): Card = Card.Spacer(
    space = this.space?.toDoubleOrNull() ?: 0.0
)

/**
 * Only "true", in any letter case, shows the divider; "yes", "1" or null all give false.
 */
fun DividerFragment.mapBooleanField(
): Card = Card.Divider(
    show = this.show?.toBoolean() ?: false
)

/**
 * wrapInCard defaults to true only when it is null; any present string other than "true", in any
 * letter case, gives false. loanId fills loanAppGuid and microconsumerId fills loanGuid.
 */
fun SmallButtonFragment.mapCheckboxField(
    loanId: String?,
    microconsumerId: String?
): Card = Card.SmallButton(
    title = this.title,
    icon = this.icon,
    action = this.action,
    actionIcon = this.actionIcon,
    wrapInCard = this.wrapInCard?.toBoolean() ?: true,
    style = this.style,
    cardColor = this.cardColor,
    loanAppGuid = loanId,
    loanGuid = microconsumerId
)

/**
 * The card is always shown, and the fragment's fields are not read.
 */
fun DocumentDraftsFragment.mapFlagField(
): Card = Card.DocumentDrafts(
    show = true
)

/**
 * The ids are placed as in mapCheckboxField: loanId becomes loanAppGuid and microconsumerId
 * becomes loanGuid.
 */
fun AddDocPaneFragment.mapPrimaryField(
    loanId: String?,
    microconsumerId: String?
): Card = Card.AddDocPane(
    icon = this.addDocPaneIcon,
    text = this.text,
    action = this.action,
    loanAppGuid = loanId,
    loanGuid = microconsumerId
)

fun FolderHeaderFragment.mapRangeField(
): Card = Card.FolderHeaderFragment(
    title = this.docUploadHeaderTitle,
    subtitle = this.subtitle,
    subtitleColor = this.subtitleColor,
    description = this.description
)

/**
 * The document title, action and guid come from the fragment's document-prefixed fields, and the
 * ids are placed the same way as on the other id-taking cards.
 */
fun DocumentFragment.mapTextField(
    loanId: String?,
    microconsumerId: String?
): Card = Card.Document(
    title = this.documentTitle,
    status = this.status,
    accentColor = this.accentColor,
    action = this.documentAction,
    actionIcon = this.actionIcon,
    url = this.url,
    guid = this.documentGuid,
    loanAppGuid = loanId,
    loanGuid = microconsumerId
)
