/*
 * Wraps the activity feed's GraphQL operations in suspend functions that return Deferred results.
 * These cover loan tasks, home screen data, appraisal histories, settings, aggregated and resolved
 * task pages, and marking tasks complete. Most loaders pair a raw function, which awaits the
 * Apollo call on Dispatchers.IO, with a wrapper that runs an async block on Dispatchers.Default
 * and passes the Response to a private mapper. The ApiServices provider is the only shared state,
 * and its apolloService issues every call. Some wrappers give tryAsync a second lambda with an
 * empty fallback value; the rest have none, so a failure reaches the caller.
 */
package com.ralmetia.activityFeed.actions

import unnamed.ActivityFeedLoanTaskHomeScreenQuery
import unnamed.ActivityFeedLoanTasksQuery
import unnamed.ActivityFeedMarkAggregatedLoanTaskCompletedMutation
import unnamed.MarkAllLoanTasksCompletedMutation as ActivityFeedMarkAllLoanTasksCompletedMutation
import unnamed.MarkLoanTasksCompletedMutation as ActivityFeedMarkLoanTasksCompletedMutation
import unnamed.ActivityFeedPagedResolvedLoanTasksQuery
import unnamed.ActivityFeedSettingsQuery
import unnamed.ActivityFeedUnfinishedAggregatedLoanTasksQuery
import unnamed.ActivityFeedUpdateSettingMutation
import unnamed.AppraisalHistoriesQuery
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.await
import com.ralmetia.activityFeed.models.ActivityFeedHomeScreenData
import com.ralmetia.activityFeed.models.ActivityFeedResponse
import com.ralmetia.activityFeed.models.ActivityFeedSettings
import com.ralmetia.activityFeed.models.AggregatedLoanTask
import com.ralmetia.activityFeed.models.AggregatedTasksPage
import com.ralmetia.activityFeed.models.LoanTask2
import com.ralmetia.activityFeed.models.PagedResolvedResponse
import com.ralmetia.activityFeed.models.SNSetting
import com.ralmetia.loans.client.model.Appraisal
import com.ralmetia.api.ApiServices
import com.ralmetia.mapping.getHomeScreenData
import com.ralmetia.mapping.getLoanTask
import com.ralmetia.mapping.toLoanTaskSummaries
import com.ralmetia.mapping.toPagedAggregatedResponse
import com.ralmetia.mapping.toPagedLoanTasks
import com.ralmetia.mapping.toPagedResolvedResponse
import com.ralmetia.ui.util.tryAsync
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import type.ActivityFeedSettingUpdateType
import type.SettingOwnerType

/**
 * Holds no state of its own beyond the provider, so one instance can serve any number of
 * servicers; each call names the servicer or event it works on.
 */
class ActivityFeedUtils(private val snServiceProvider: ApiServices) {

    /** Marks the loan tasks completed (markLoanTaskComplete). */
    suspend fun mutateLoanTask(guids: ArrayList<String>): Deferred<List<AggregatedLoanTask>> = markLoanTaskComplete(guids)

    /** Marks the loan tasks completed, or not completed again (markLoanTaskComplete). */
    suspend fun setLoanTasksCompleted(guids: ArrayList<String>, completed: Boolean): Deferred<List<AggregatedLoanTask>> =
        markLoanTaskComplete(guids, completed)

    suspend fun getLoanTasks(
        servicerGuid: String
    ): Deferred<ActivityFeedResponse> {
        // withContext waits for its child coroutines, so the Deferred is already complete when
        // returned, and an exception thrown inside async is rethrown by this call.
        return withContext(Dispatchers.Default) {
            async {
                // The raw query finishes on IO first, then the mapping runs back on this
                // Default-dispatched block.
                getLoanTask(getLoanTasksQuery(servicerGuid))
            }
        }
    }

    /**
     * Queries the servicer's loan tasks, starting with an empty cursor
     */
    suspend fun getLoanTasksQuery(servicerGuid: String):
            Response<ActivityFeedLoanTasksQuery.Data> =
        withContext(Dispatchers.IO) {
            // Only the first page is requested here, and nothing in this class passes a later
            // cursor to this query.
            snServiceProvider.apolloService.query(
                ActivityFeedLoanTasksQuery(
                    servicerGuid,
                    ""
                )
            ).await()
        }

    /**
     * Marks the given loan tasks and maps the result to task summaries, empty on failure
     */
    suspend fun markLoanTaskComplete(
        guids: ArrayList<String>,
        completed: Boolean = true
    ): Deferred<List<AggregatedLoanTask>> {
        return withContext(Dispatchers.Default) {
            // Both the mutation and the mapping to summaries sit in the first lambda. The second
            // lambda supplies the empty list that the doc above gives for failure.
            this.tryAsync(Dispatchers.Default,
                { toLoanTaskSummaries(markLoanTaskCompleteMutation(guids, completed)) },
                { listOf() })
        }
    }

    /**
     * With completed false the same mutation sets the tasks back to not completed. The guid list
     * is sent as given, including when it is empty.
     */
    suspend fun markLoanTaskCompleteMutation(
        guids: ArrayList<String>,
        completed: Boolean
    ): Response<ActivityFeedMarkLoanTasksCompletedMutation.Data> =
        withContext(Dispatchers.IO) {
            // mutate rather than query, so the result comes from the server's write and not from a
            // cached read.
            snServiceProvider.apolloService.mutate(
                ActivityFeedMarkLoanTasksCompletedMutation(
                    guids,
                    completed
                )
            ).await()
        }

    /**
     * Loads the data needed for the home screen with a single query
     */
  suspend fun getHomeScreenLoanTasks(
        servicerGuid: String
    ): Deferred<ActivityFeedHomeScreenData> {
        // getHomeScreenLoanTasksQuery has no withContext of its own, so its network call runs on
        // this Default-dispatched async block instead of on IO.
        return withContext(Dispatchers.Default) {
            async {
                getHomeScreenData(getHomeScreenLoanTasksQuery(servicerGuid))
            }
        }
    }

    /**
     * Queries the loan task data for the home screen
     */
    suspend fun getHomeScreenLoanTasksQuery(servicerGuid: String):
            Response<ActivityFeedLoanTaskHomeScreenQuery.Data> =
        snServiceProvider.apolloService.query(
            ActivityFeedLoanTaskHomeScreenQuery(
                servicerGuid
            )
        ).await()


    /**
     * Pages through appraisal history with the after cursor. Appraisal.graphQlParser turns the raw
     * response into the returned Appraisal, and there is no fallback on failure.
     */
    suspend fun getAppraisalPagedEvents(
        guid: String,
        after: String
    ): Deferred<Appraisal> {
        return withContext(Dispatchers.Default) {
            async {
                Appraisal.graphQlParser(
                    snServiceProvider.apolloService.query(
                        AppraisalHistoriesQuery(guid, after)
                    ).await()
                )
            }
        }
    }

    suspend fun mutateLoanTaskSettings(
        servicerGuid: String,
        setting: SNSetting
    ): Deferred<Response<ActivityFeedUpdateSettingMutation.Data>> {
        // Unlike the other wrappers, this one returns the raw mutation response unmapped, so
        // callers read the result fields themselves.
        return withContext(Dispatchers.IO) {
            async {
                // The owner type is always SERVICER_PROFILE with servicerGuid as owner id.
                // settingName goes through Input.fromNullable, while valueKey is passed as is.
                snServiceProvider.apolloService.mutate(
                    ActivityFeedUpdateSettingMutation(
                        ActivityFeedSettingUpdateType(
                            owner_id = servicerGuid,
                            owner_type = Input.fromNullable(SettingOwnerType.SERVICER_PROFILE),
                            setting = Input.fromNullable(setting.settingName),
                            value = setting.valueKey
                        )
                    )
                ).await()
            }
        }
    }

    /**
     * Loads the servicer's activity feed settings, falling back to empty settings on failure
     */
    suspend fun getLoanTaskSettings(
        servicerGuid: String
    ): Deferred<ActivityFeedSettings> {
        return withContext(Dispatchers.Default) {
            // The label refers to the same scope as the plain this used in markLoanTaskComplete.
            this@withContext.tryAsync(Dispatchers.Default, {
                // The fallback below is a settings object over a new empty mutable map, so callers
                // get an empty result instead of an exception when the query fails.
                ActivityFeedSettings.factory(
                    snServiceProvider.apolloService.query(
                        ActivityFeedSettingsQuery(
                            servicerGuid
                        )
                    ).await()
                )
            },
                { ActivityFeedSettings(mutableMapOf()) })
        }
    }

    /**
     * ----------
     * Aggregated ----
     * ----------
     */
    suspend fun getPagedAggregatedTasks(
        servicerGuid: String,
        eventId: String,
        after: String
    ): Deferred<AggregatedTasksPage> {
        // Shares getAggregatedLoanTasksQuery with getAggregatedLoanTask but maps the response to a
        // whole page object rather than only its task list.
        return withContext(Dispatchers.Default) {
            async {
                toPagedAggregatedResponse(
                    getAggregatedLoanTasksQuery(
                        servicerGuid,
                        eventId,
                        after
                    )
                )
            }
        }
    }

    /**
     * The after parameter defaults to an empty cursor, so callers that omit it ask for the first
     * page.
     */
    suspend fun getAggregatedLoanTask(
        servicerGuid: String,
        eventId: String,
        after: String = ""
    ): Deferred<ArrayList<LoanTask2>> {
        return withContext(Dispatchers.Default) {
            async {
                // toPagedLoanTasks is not a suspend function, so the mapping runs straight through
                // inside the async block.
                toPagedLoanTasks(
                    getAggregatedLoanTasksQuery(
                        servicerGuid,
                        eventId,
                        after
                    )
                )
            }
        }
    }

    suspend fun getAggregatedLoanTasksQuery(
        servicerGuid: String,
        eventId: String,
        after: String
    ): Response<ActivityFeedUnfinishedAggregatedLoanTasksQuery.Data> {
        // The single raw query behind both aggregated loaders; eventId limits it to one event's
        // unfinished tasks.
        return withContext(Dispatchers.IO) {
            snServiceProvider.apolloService.query(
                ActivityFeedUnfinishedAggregatedLoanTasksQuery(
                    servicerGuid,
                    eventId,
                    after
                )
            ).await()
        }
    }

    suspend fun getPagedResolvedTasks(
        servicerGuid: String,
        after: String
    ): Deferred<PagedResolvedResponse> {
        // Resolved tasks are paged by servicer and cursor only, with no event filter, and there is
        // no fallback on failure.
        return withContext(Dispatchers.Default) {
            async {
                toPagedResolvedResponse(
                    snServiceProvider.apolloService.query(
                        ActivityFeedPagedResolvedLoanTasksQuery(servicerGuid, after)
                    ).await()
                )
            }
        }
    }

    /**
     * Marks the tasks of the given event as completed, empty on failure
     */
    suspend fun markAggregatedTasksComplete(eventId: String): Deferred<ArrayList<String>> {
        // Both the mutation and the guid extraction run in tryAsync on IO, and the second lambda
        // gives an empty list.
        return withContext(Dispatchers.IO) {
            this.tryAsync(Dispatchers.IO, {
                // The returned list holds the guids of the loan tasks in the mutation result, not
                // event ids.
                snServiceProvider.apolloService.mutate(ActivityFeedMarkAggregatedLoanTaskCompletedMutation(eventId)).await()
                    .extractEventIds()
            }, { arrayListOf() })
        }
    }

    /**
     * Collects the guids of the loan tasks returned by the mutation
     */
    fun Response<ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Data>.extractEventIds():
            ArrayList<String> {
        // If data, the result field or its loanTasks is null, the safe calls skip the loop and an
        // empty list is returned.
        val list = arrayListOf<String>()
        data
            ?.activityFeedMarkAggregatedLoanTaskCompleted
            ?.loanTasks?.forEach { item ->
                list.add(item.guid)
            }
        // Guids are kept in response order, and duplicates are not removed.
        return list
    }

    /**
     * Takes no arguments and, unlike markAggregatedTasksComplete, has no tryAsync fallback, so a
     * failed mutation is rethrown by this call.
     */
    suspend fun markAllTasksComplete(): Deferred<ArrayList<String>> {
        return withContext(Dispatchers.IO) {
            async {
                snServiceProvider.apolloService.mutate(ActivityFeedMarkAllLoanTasksCompletedMutation()).await()
                    .extractTaskIds()
            }
        }
    }

    /**
     * Collects the guids of the loan tasks returned by the mutation
     */
    fun Response<ActivityFeedMarkAllLoanTasksCompletedMutation.Data>.extractTaskIds():
            ArrayList<String> {
        // Same null handling as extractEventIds: any missing level yields an empty list, and guids
        // keep response order.
        val list = arrayListOf<String>()
        data
            ?.markAllLoanTasksCompleted
            ?.loanTasks?.forEach { item ->
                list.add(item.guid)
            }
        return list
    }

    // The GraphQL mappers (com.ralmetia.mapping), called here with the response as argument.
    private suspend fun getLoanTask(response: Response<ActivityFeedLoanTasksQuery.Data>): ActivityFeedResponse =
        response.getLoanTask()

    /**
     * Inside these mappers, response.getLoanTask() and similar calls resolve to the imported
     * extension functions, because the members of the same name take a parameter and have no
     * receiver.
     */
    private fun toLoanTaskSummaries(response: Response<ActivityFeedMarkLoanTasksCompletedMutation.Data>): List<AggregatedLoanTask> =
        response.toLoanTaskSummaries()

    /**
     * Declared suspend, so it can only be called from a coroutine such as the async block in
     * getHomeScreenLoanTasks.
     */
    private suspend fun getHomeScreenData(response: Response<ActivityFeedLoanTaskHomeScreenQuery.Data>): ActivityFeedHomeScreenData =
        response.getHomeScreenData()

    /**
     * Converts one page of aggregated tasks into an AggregatedTasksPage for
     * getPagedAggregatedTasks.
     */
    private suspend fun toPagedAggregatedResponse(response: Response<ActivityFeedUnfinishedAggregatedLoanTasksQuery.Data>): AggregatedTasksPage =
        response.toPagedAggregatedResponse()

    /**
     * Used only by getAggregatedLoanTask, which wants just the tasks of the page.
     */
    private fun toPagedLoanTasks(response: Response<ActivityFeedUnfinishedAggregatedLoanTasksQuery.Data>): ArrayList<LoanTask2> =
        response.toPagedLoanTasks()

    /**
     * Used only by getPagedResolvedTasks; the mapping extension builds the PagedResolvedResponse.
     */
    private suspend fun toPagedResolvedResponse(response: Response<ActivityFeedPagedResolvedLoanTasksQuery.Data>): PagedResolvedResponse =
        response.toPagedResolvedResponse()
}
