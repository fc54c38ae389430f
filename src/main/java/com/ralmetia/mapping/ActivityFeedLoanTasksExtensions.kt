/*
 * Turns Apollo GraphQL activity-feed responses into the app's loan-task models. Every list builder
 * walks the query's edges and passes each ActivityEvent fragment to toLoanTask, which uses one of
 * the small As* converters to map each action's argument. The suspend functions run on
 * Dispatchers.Default and wrap those lists with counts and page cursors, and getLoanTask combines
 * toUnfinishedTasks and toCompletedLoanTasks. Absent nullable fields become "", 0, false or an
 * empty list instead of null.
 */
package com.ralmetia.mapping

import unnamed.ActivityFeedLoanTaskHomeScreenQuery
import unnamed.ActivityFeedLoanTasksQuery
import unnamed.ActivityFeedPagedResolvedLoanTasksQuery
import unnamed.ActivityFeedUnfinishedAggregatedLoanTasksQuery
import unnamed.MarkLoanTasksCompletedMutation
import com.apollographql.apollo.api.Response
import com.ralmetia.activityFeed.models.AbstractLoanTask
import com.ralmetia.activityFeed.models.Action
import com.ralmetia.activityFeed.models.ActionArgument
import com.ralmetia.activityFeed.models.ActionType
import com.ralmetia.activityFeed.models.ActivityFeedHomeScreenData
import com.ralmetia.activityFeed.models.ActivityFeedResponse
import com.ralmetia.activityFeed.models.AggregatedLoanTask
import com.ralmetia.activityFeed.models.AggregatedTasksPage
import com.ralmetia.activityFeed.models.LoanTask
import com.ralmetia.activityFeed.models.PagedResolvedResponse
import com.ralmetia.loans.client.model.Appraisal
import app.loan.fragment.ActivityEvent as CompleteActivityDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Flattens one fragment into a LoanTask. The fragment must be the LoanTask variant: a null
 * asLoanTask makes the cast throw, and after that cast the compiler treats asLoanTask as non-null
 * for the later fields. ActionType.valueOf throws IllegalArgumentException when the uppercased
 * action string matches no constant. isCompleted is true exactly when completed_at is present. The
 * cursor stays "" unless the caller passes an edge cursor.
 */
internal fun CompleteActivityDetails.toLoanTask(cursor: String = ""): LoanTask {
    return LoanTask(
        eventId = eventId,
        eventName = eventName,
        verb = verb,
        activityActorGuid = activityActor?.guid ?: "",
        activityActorClassName = activityActor?.className ?: "",
        activityObjectGuid = activityObject?.guid ?: "",
        activityObjectClassName = activityObject?.className ?: "",
        title = title ?: "",
        subtitle = subtitle ?: "",
        actions = actions?.map { action ->
            Action(
                action = ActionType.valueOf(action.action.toUpperCase()),
                actionName = action.actionName,
                text = action.text ?: "",
                icon = action.icon ?: "",
                // The argument's GraphQL type name decides which variant holds its data
                argument = when (action.argument?.className) {
                    "RemoteLoan" -> (action.argument.asRemoteLoan as CompleteActivityDetails.AsRemoteLoan).toRemoteLoanDetail()
                    "Loan" -> (action.argument.asLoan as CompleteActivityDetails.AsLoan).toLoanDetail()
                    "UserLoanApp" -> (action.argument.asUserLoanApp as CompleteActivityDetails.AsUserLoanApp).toUserLoanAppDetail()
                    "CreditReport" -> (action.argument.asCreditReport as CompleteActivityDetails.AsCreditReport).toCreditReportDetail()
                    "Appraisal" -> (action.argument.asAppraisal as CompleteActivityDetails.AsAppraisal).toAppraisalDetail()
                    "AppUser" -> (action.argument.asAppUser as CompleteActivityDetails.AsAppUser).toAppUserDetail()
                    "String" -> (action.argument.asActionArgumentText as CompleteActivityDetails.AsActionArgumentText).toArgumentTextDetail()
                    "DisclosureAssignment" -> (action.argument.asDisclosureAssignment as CompleteActivityDetails.AsDisclosureAssignment).toDisclosureAssignmentDetail()
                    "LoanDoc" -> (action.argument.asLoanDoc as CompleteActivityDetails.AsLoanDoc).toLoanDocDetail()
                    "VerificationOrder" -> (action.argument.asVerificationOrder as CompleteActivityDetails.AsVerificationOrder).toVerificationOrderDetail()
                    else -> ActionArgument(action.argument?.className ?: "", "")
                }
            )
        }?.toMutableList() ?: mutableListOf(),
        createdAt = (asLoanTask as CompleteActivityDetails.AsLoanTask).created_at.toString(),
        guid = asLoanTask.guid,
        completedAt = asLoanTask.completed_at?.toString() ?: "",
        viewedAt = asLoanTask.viewed_at?.toString() ?: "",
        icon = icon ?: "",
        cursor = cursor,
        isCompleted = asLoanTask.completed_at != null,
    )
}

/**
 * Guid-based argument converters (RemoteLoan, Loan, UserLoanApp, CreditReport, VerificationOrder)
 * carry only the guid. A missing className becomes "".
 */
internal fun CompleteActivityDetails.AsRemoteLoan.toRemoteLoanDetail(): ActionArgument {
    return ActionArgument(className ?: "", guid)
}

internal fun CompleteActivityDetails.AsLoan.toLoanDetail(): ActionArgument {
    return ActionArgument(className ?: "", guid)
}

internal fun CompleteActivityDetails.AsUserLoanApp.toUserLoanAppDetail(): ActionArgument {
    return ActionArgument(className ?: "", guid)
}

internal fun CompleteActivityDetails.AsCreditReport.toCreditReportDetail(): ActionArgument {
    return ActionArgument(className ?: "", guid)
}

/**
 * The payload is whatever Appraisal.remoteParser builds from this fragment, not the guid.
 */
internal fun CompleteActivityDetails.AsAppraisal.toAppraisalDetail(): ActionArgument {
    return ActionArgument(
        className ?: "", Appraisal.remoteParser(this)
    )
}

/**
 * AppUser, DisclosureAssignment and LoanDoc pass the whole fragment as the payload, so consumers
 * must cast it back to read it.
 */
internal fun CompleteActivityDetails.AsAppUser.toAppUserDetail(): ActionArgument {
    return ActionArgument(className ?: "", this)
}

internal fun CompleteActivityDetails.AsActionArgumentText.toArgumentTextDetail(): ActionArgument {
    return ActionArgument(className ?: "", text)
}

internal fun CompleteActivityDetails.AsDisclosureAssignment.toDisclosureAssignmentDetail(): ActionArgument {
    return ActionArgument(className ?: "", this)
}

internal fun CompleteActivityDetails.AsLoanDoc.toLoanDocDetail(): ActionArgument {
    return ActionArgument(className ?: "", this)
}

internal fun CompleteActivityDetails.AsVerificationOrder.toVerificationOrderDetail(): ActionArgument {
    return ActionArgument(className ?: "", guid)
}

/**
 * Builds completed tasks from the resolved edges. Each task keeps its edge cursor, and edges with
 * a null edge or a missing fragment are skipped.
 */
internal fun Response<ActivityFeedLoanTasksQuery.Data>.toCompletedLoanTasks(): ArrayList<LoanTask> {
    val items = arrayListOf<LoanTask>()
    data?.servicerProfile?.resolvedLoanTasks?.edges?.forEach {
        val cursor = it?.cursor ?: ""
        val loanTask = it?.loanTask?.fragments?.completeActivityDetails?.toLoanTask(cursor)
        // Overrides the value derived from completed_at, so every task in this list counts as
        // completed even if the server sent no completed_at.
        loanTask?.isCompleted = true
        if (loanTask != null) {
            items.add(loanTask)
        }
    }
    return items
}

/**
 * Each unresolved group contributes either its tasks one by one or a single AggregatedLoanTask
 * that holds them, so the list size can differ from the server's unresolved count. Tasks here keep
 * no cursor.
 */
internal fun Response<ActivityFeedLoanTasksQuery.Data>.toUnfinishedTasks(): ArrayList<AbstractLoanTask> {
    val items = arrayListOf<AbstractLoanTask>()
    data?.servicerProfile?.unresolvedLoanTasks?.forEach {
        with(it) {
            val loanTasks = mutableListOf<LoanTask>()
            this?.loanTasks?.edges?.forEach {
                it?.node?.fragments?.completeActivityDetails?.toLoanTask()?.let { loanTask ->
                    loanTasks.add(loanTask)
                }
            }
            // Only an explicit false flattens the group. A null flag, or a null group, goes to the
            // aggregated branch with "" and 0 defaults.
            if (this?.shouldAggregate == false) {
                items.addAll(loanTasks)
            } else {
                // The "{ count }" placeholder in the title is replaced with totalTasksCount. For
                // example, "You have { count } tasks" with a count of 3 becomes "You have 3
                // tasks".
                items.add(
                    AggregatedLoanTask(
                        eventId = this?.eventId ?: "",
                        eventName = this?.eventName ?: "",
                        title = this?.title?.replace("{ count }", it?.totalTasksCount.toString())
                            ?: "",
                        this?.subtitle ?: "",
                        this?.icon ?: "",
                        this?.totalTasksCount ?: 0,
                        loanTasks
                    )
                )
            }
        }
    }
    return items
}

/**
 * Same walk as toCompletedLoanTasks, but over the unresolved edges, and isCompleted is not forced,
 * so it follows completed_at.
 */
internal fun Response<ActivityFeedUnfinishedAggregatedLoanTasksQuery.Data>.toPagedLoanTasks(): ArrayList<LoanTask> {
    val items = arrayListOf<LoanTask>()
    data?.servicerProfile?.unresolvedLoanTasks?.edges?.forEach {
        val cursor = it?.cursor ?: ""
        val loanTask = it?.loanTask?.fragments?.completeActivityDetails?.toLoanTask(cursor)
        if (loanTask != null) {
            items.add(loanTask)
        }
    }
    return items
}

/**
 * Builds count summaries from the mutation result. No task list is passed, and the title
 * placeholder is filled as in toUnfinishedTasks. eventId and eventName are passed through as they
 * are.
 */
internal fun Response<MarkLoanTasksCompletedMutation.Data>.toLoanTaskSummaries(): ArrayList<AggregatedLoanTask> {
    val summaries = arrayListOf<AggregatedLoanTask>()
    data?.markLoanTasksCompleted?.aggregatedLoanTasks?.forEach {
        AggregatedLoanTask(
            it.eventId, it.eventName,
            it.title?.replace("{ count }", it.totalTasksCount.toString()) ?: "",
            it.subtitle ?: "", it.icon ?: "", it.totalTasksCount ?: 0
        )
            .apply {
                summaries.add(this)
            }
    }
    return summaries
}

/**
 * Off the main thread, collects one page of unresolved tasks along with its page info. The cursors
 * fall back to "" and hasNextPage falls back to false. resolvedLoanTasksCount is the resolved
 * total, even though the tasks on this page are unresolved.
 */
suspend fun Response<ActivityFeedUnfinishedAggregatedLoanTasksQuery.Data>.toPagedAggregatedResponse(): AggregatedTasksPage {
    return withContext(Dispatchers.Default) {
        val page = data?.servicerProfile
        val resolvedLoanTasksCount = page?.resolvedLoanTasksCount ?: 0
        val endCursor = page?.unresolvedLoanTasks?.pageInfo?.endCursor ?: ""
        val hasNextPage = page?.unresolvedLoanTasks?.pageInfo?.hasNextPage ?: false
        val startCursor = page?.unresolvedLoanTasks?.pageInfo?.startCursor ?: ""
        val loanTasks = mutableListOf<LoanTask>()
        page?.unresolvedLoanTasks?.edges?.forEach {
            // Tasks are built without their edge cursors, so paging depends on the page-level
            // endCursor, not on per-task cursors.
            it?.loanTask?.fragments?.completeActivityDetails?.toLoanTask()?.let {
                loanTasks.add(it)
            }
        }

        AggregatedTasksPage(
            resolvedLoanTasksCount,
            endCursor,
            hasNextPage,
            startCursor,
            loanTasks
        )


    }
}

/**
 * The resolved counterpart of toPagedAggregatedResponse, with the same defaults. isCompleted comes
 * from each task's completed_at rather than being forced to true.
 */
suspend fun Response<ActivityFeedPagedResolvedLoanTasksQuery.Data>.toPagedResolvedResponse(): PagedResolvedResponse {
    return withContext(Dispatchers.Default) {
        val page = data?.servicerProfile
        val resolvedLoanTasksCount = page?.resolvedLoanTasksCount ?: 0
        val endCursor = page?.resolvedLoanTasks?.pageInfo?.endCursor ?: ""
        val hasNextPage = page?.resolvedLoanTasks?.pageInfo?.hasNextPage ?: false
        val startCursor = page?.resolvedLoanTasks?.pageInfo?.startCursor ?: ""
        val loanTasks = mutableListOf<LoanTask>()
        page?.resolvedLoanTasks?.edges?.forEach {
            it?.loanTask?.fragments?.completeActivityDetails?.toLoanTask()?.let {
                loanTasks.add(it)
            }
        }

        PagedResolvedResponse(
            resolvedLoanTasksCount,
            endCursor,
            hasNextPage,
            startCursor,
            loanTasks
        )


    }
}


/**
 * Both counts come from server fields, not from list sizes. Because groups may be aggregated,
 * unfinishedTasks.size need not equal unfinishedCount.
 */
suspend fun Response<ActivityFeedLoanTasksQuery.Data>.getLoanTask(): ActivityFeedResponse {
    return withContext(Dispatchers.Default) {
        val unfinishedCount = data?.servicerProfile?.unresolvedLoanTasksCount ?: 0
        val completedCount = data?.servicerProfile?.resolvedLoanTasksCount ?: 0
        // Each async call is awaited at once, so the two conversions run one after the other
        // rather than in parallel.
        val unfinishedTasks = async { toUnfinishedTasks() }.await()
        val completedTasks = async { toCompletedLoanTasks() }.await()
        ActivityFeedResponse(
            unfinishedCount,
            completedCount,
            unfinishedTasks,
            completedTasks
        )


    }
}

/**
 * Builds the home-screen summary: the unresolved count, the icons passed through as they are
 * (possibly null), and one list of tasks.
 */
suspend fun Response<ActivityFeedLoanTaskHomeScreenQuery.Data>.getHomeScreenData(): ActivityFeedHomeScreenData {
    return withContext(Dispatchers.Default) {
        val unfinishedLoanTasksCount = data?.servicerProfile?.unresolvedLoanTasksCount ?: 0
        val unfinishedLoanTasksIcons = data?.servicerProfile?.unresolvedLoanTasksIcons
        // Entries are null where an edge or fragment is missing, and are left out below. Absent
        // data, profile or edges give an empty list.
        val loanTasks = data?.servicerProfile?.loanTasks?.edges?.map {
            it?.loanTask?.fragments?.completeActivityDetails?.toLoanTask()
        } ?: arrayListOf<AbstractLoanTask?>()

        // filterNotNull drops the edges that produced no task, and the result is copied into a new
        // ArrayList.
        ActivityFeedHomeScreenData(
            unfinishedLoanTasksCount,
            unfinishedLoanTasksIcons,
            ArrayList(loanTasks.filterNotNull())
        )


    }
}
