package com.ralmetia.borrower.dashboard

import com.ralmetia.borrower.dashboard.cards.Card
import com.ralmetia.contacts.model.Contact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import e4.a.a.h.q
import app.loan.fragment.AddDocPaneFragment
import app.loan.fragment.BorrowerDashboardItemsFragment
import app.loan.fragment.DividerFragment
import app.loan.fragment.DocumentDraftsFragment
import app.loan.fragment.DocumentFragment
import app.loan.fragment.ExpansionPanelFragment
import app.loan.fragment.FolderHeaderFragment
import fragment.LoanRequest
import app.loan.fragment.MilestoneFragment
import app.loan.fragment.SmallButtonFragment
import app.loan.fragment.SpacerFragment
import app.loan.fragment.TaskCardFragment
import app.loan.fragment.TasklistGroupFragment
import app.loan.fragment.TidbitFragment
import fragment.TitleFragment
import app.loan.fragment.ZeroStateCardFragment
import unnamed.BorrowerDashboardFolderQuery
import unnamed.BorrowerDashboardLoanDetailsQuery
import unnamed.BorrowerDashboardLoanProgressQuery
import unnamed.BorrowerDashboardQuery
import unnamed.BorrowerDashboardTasksQuery

fun q<BorrowerDashboardQuery.Data>.mapSectionList(
    loanId: String?, microconsumerId: String?
): List<Card> {
    // Details with null content contribute nothing, and a null response or null dashboardDetails
    // gives an empty list rather than null.
    return mutableListOf<Card>().apply {
        addAll(
            b()
                ?.dashboardDetails?.flatMap { it.content ?: listOf() }
                ?.flatMap {
                    // loanId and microconsumerId are passed through only to cards that need them
                    // for actions (small button, add-doc pane, document).
                    it.fragments.borrowerDashboardItemsFragment.fragments.mapFieldItems(
                        loanId = loanId, microconsumerId = microconsumerId
                    )
                } ?: listOf()
        )
    }
}

fun q<BorrowerDashboardFolderQuery.Data>.mapFolderSectionList(
    loanId: String?, microconsumerId: String?
): List<Card> {
    return mutableListOf<Card>().apply {
        // Same flattening as mapSectionList, applied to the folder query; null content or a
        // missing folder both yield no cards.
        addAll(
            b()?.dashboardDocFolder?.flatMap { it.content ?: listOf() }
                ?.flatMap {
                    it.fragments.borrowerDashboardItemsFragment.fragments.mapFieldItems(
                        loanId = loanId,
                        microconsumerId = microconsumerId
                    )
                }
                ?: listOf()
        )
    }
}

fun q<BorrowerDashboardLoanDetailsQuery.Data>.mapLoanDetailsSections(): List<Card> {
    return mutableListOf<Card>().apply {
        addAll(
            b()?.dashboardLoanDetails?.flatMap {
                it.fragments.borrowerDashboardItemsFragment.fragments.mapFieldItems()
            } ?: listOf()
        )
    }
}

fun q<BorrowerDashboardLoanProgressQuery.Data>.mapLoanProgressSections(): List<Card> {
    return mutableListOf<Card>().apply {
        addAll(
            b()?.dashboardLoanProgress?.flatMap {
                it.fragments.borrowerDashboardItemsFragment.fragments.mapFieldItems()
            } ?: listOf()
        )
    }
}

/**
 * Task items without a dashboard items fragment are skipped.
 */
fun q<BorrowerDashboardTasksQuery.Data>.mapTasksSections(): List<Card> {
    return mutableListOf<Card>().apply {
        addAll(
            b()?.dashboardTasklist?.flatMap {
                // The items fragment is nullable for tasks, unlike the other queries, so a missing
                // fragment contributes no cards instead of an empty title.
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
    // Branch order is the precedence: when several fragments are present, only the first matching
    // branch below produces a card, so reordering changes which card an item becomes.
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
        // An expansion panel is the only fragment that can add several cards: its title card (if
        // present) plus one card per panel entry.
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
            // The cast relies on mapNumberField always building a Card.Title; changing that return
            // type makes this throw ClassCastException at runtime.
            add(this@mapGroupField.panelTitle.fragments.titleFragment.mapNumberField() as Card.Title)
        }
        this@mapGroupField.cards?.forEach {
            // mapListResponse always builds a Card.ExpansionCard, which is what makes this cast
            // hold.
            add(it.fragments.loanRequest.mapListResponse() as Card.ExpansionCard)
        }
    }

/**
 * Content items without a supported fragment are left out.
 */
fun LoanRequest.mapListResponse(): Card = Card.ExpansionCard(
    this.header?.fragments?.titleFragment?.mapNumberField() as Card.Title?,
    this.items.orEmpty().mapNotNull cardFields@{ field ->
        return@cardFields field.content.cardContentItems.fragments.run {
            // Order sets precedence here too; a content item with none of these fragments maps to
            // null and mapNotNull drops it, so an ExpansionCard can end up with no items.
            when {
                this.dividerFragment != null -> this.dividerFragment.mapBooleanField()
                this.milestoneFragment != null -> this.milestoneFragment.mapDecimalField()
                this.tidbitFragment != null -> this.tidbitFragment.mapSelectField()
                this.titleFragment != null -> this.titleFragment.mapNumberField()
                this.zeroStateCardFragment != null -> this.zeroStateCardFragment.mapDateField()
                else -> null
            }
        }
    },
    footerAction = this.footerAction,
    footerActionIcon = this.footerText
)

fun MilestoneFragment.mapDecimalField(
): Card = Card.Milestone(
    milestoneNumber = this.stepNumber,
    titleText = this.title,
    subtitleText = this.subtitle,
    label = this.currentStep,
    totalNumberOfMilestones = this.totalSteps,
    shouldBeFilled = this.complete
)

fun TaskCardFragment.mapRadioField(
): Card = Card.TaskCard(
    title = this.title,
    subheader = this.subtitle,
    icon = this.icon,
    iconColorName = this.accentColor,
    cardActionTextUppercase = this.action,
    cardActionIconName = this.actionIcon,
    guid = this.guid,
    typeName = this.guidType,
    routeName = this.activationRoute,
    assignment = this.taskDetail?.mapFieldOptions(),
    activationCriteria = this.unactionableText
)

/**
 * Builds the assignment for a disclosure task; the "loan_borrower" contact type is looked up as "borrower".
 */
fun TaskCardFragment.TaskDetail.mapFieldOptions(
): Assignment? {
    // Only the disclosure-assignment shape yields an assignment; any other task detail maps to
    // null and the task card carries no assignment.
    val fragment = this.fragments.loanDetailsDisclosures.asDisclosureAssignment
    return if (fragment != null) {
        Assignment(
            guid = fragment.guid,
            name = fragment.name ?: "",
            sublabel = fragment.sublabel ?: "",
            description = "",
            dueAt = fragment.dueAt.toString(),
            startedAt = fragment.startedAt.toString(),
            completedAt = fragment.completedAt.toString(),
            assignee =
            when {
                // Without an assignee, a placeholder contact of type APP_USER with empty name,
                // email and label is used, so the assignment always has a non-null assignee.
                fragment.assignee != null -> {
                    Contact.AssignmentContact(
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
                else -> Contact.AssignmentContact(
                    contactId = ContactId(contactType = ContactType.APP_USER),
                    realm = "",
                    displayName = "",
                    emailAddress = "",
                    label = ""
                )
            },
            completed = fragment.completed,
            userAssignments = fragment.userAssignments?.map {
                // Null entries in the user assignment list still produce an ActionOption, with
                // every field set to an empty string, so the list length matches the source list.
                ActionOption(
                    assignmentLabel = it?.assignmentLabel ?: "",
                    assignmentStyle = it?.assignmentStyle ?: "",
                    assignmentType = it?.assignmentType ?: ""
                )
            } ?: listOf()
        )
    } else {
        null
    }
}

fun TasklistGroupFragment.mapEmptyField(
): Card = Card.TasklistGroup()

fun TidbitFragment.mapSelectField(
): Card = Card.Tidbit(
    keyText = this.key,
    valueText = this.value,
    fontSizeInPoints = this.size
)

fun TitleFragment.mapNumberField(
): Card = Card.Title(
    titleName = this.title,
    subtitleName = this.count,
    fontSizeInPoints = this.headingLevel ?: 0,
    fontColorName = this.countColor
)

fun ZeroStateCardFragment.mapDateField(
): Card = Card.ZeroStateCard(
    subheader = this.title,
    cardActionTextUppercase = this.subtitle,
    iconColorName = this.primaryColor,
    cardActionUri = this.image,
)

fun SpacerFragment.mapSimpleField(
): Card = Card.Spacer(
    verticalPixels = this.space
)

fun DividerFragment.mapBooleanField(
): Card = Card.Divider(
    showFullBleedAbove = this.show ?: false
)

fun SmallButtonFragment.mapCheckboxField(
    loanId: String?,
    microconsumerId: String?
): Card = Card.SmallButton(
    titleText = this.title,
    iconGlyphName = this.icon,
    cardActionTextUppercase = this.action,
    cardActionIconName = this.actionIcon,
    shouldWrapInDirectionalCard = this.wrapInCard ?: true,
    buttonStyle = this.style,
    cardBackgroundColorName = this.cardColor,
    loanRsid = loanId,
    microconsumerRsid = microconsumerId
)

fun DocumentDraftsFragment.mapFlagField(
): Card = Card.DocumentDrafts(
    isBorrowerCard = true
)

fun AddDocPaneFragment.mapPrimaryField(
    loanId: String?,
    microconsumerId: String?
): Card = Card.AddDocPane(
    leadingIconGlyph = this.icon,
    labelTitle = this.text,
    labelTextUppercase = this.action,
    loanRsid = loanId,
    microconsumerRsid = microconsumerId
)

fun FolderHeaderFragment.mapRangeField(
): Card = Card.FolderHeader(
    title = this.title,
    subtitle = this.subtitle,
    subtitleColorName = this.subtitleColor,
    description = this.description
)

fun DocumentFragment.mapTextField(
    loanId: String?,
    microconsumerId: String?
): Card = Card.Document(
    title = this.title,
    date = this.status,
    accentColorName = this.accentColor,
    leadingIconGlyph = this.action,
    cta = this.actionIcon,
    remoteImageUrl = this.url,
    guid = this.guid,
    loanRsid = loanId,
    microconsumerRsid = microconsumerId
)
