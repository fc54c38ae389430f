package com.ralmetia.activityFeed.controllers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.activityFeed.actions.ActivityFeedUtils
import com.ralmetia.activityFeed.models.ActivityFeedHomeScreenData
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.loans.client.model.Appraisal
import com.ralmetia.message.MessageMetaData
import kotlinx.coroutines.Deferred

/** The activity feed view model's state under the names its screens read and write it by. */

val ActivityFeedViewModel.pagedDataLive: LiveData<LoProfile>
    get() = profileData

var ActivityFeedViewModel.hasMoreResolved: Boolean
    get() = isHasMoreResolved()
    set(value) = setHasMoreResolved(value)

var ActivityFeedViewModel.hasMoreAggregated: Boolean
    get() = isHasMoreAggregated()
    set(value) = setHasMoreAggregated(value)

var ActivityFeedViewModel.selectedIndex: Int
    get() = getSelectedIndex()
    set(value) = setSelectedIndex(value)

var ActivityFeedViewModel.resolvedCursor: String
    get() = getResolvedCursor()
    set(value) = setResolvedCursor(value)

var ActivityFeedViewModel.aggregatedCursor: String
    get() = getAggregatedCursor()
    set(value) = setAggregatedCursor(value)

val ActivityFeedViewModel.errorMessage: MutableLiveData<String>
    get() = getErrorMessage()

val ActivityFeedViewModel.loadingState: MutableLiveData<Boolean>
    get() = getLoadingState()

val ActivityFeedViewModel.loading: MutableLiveData<Boolean>
    get() = getLoadingState()

val ActivityFeedViewModel.syncState: MutableLiveData<Boolean>
    get() = getSyncState()

val ActivityFeedViewModel.appraisalEvents: MutableLiveData<Appraisal>
    get() = getAppraisalEvents()

val ActivityFeedViewModel.appraisal: MutableLiveData<Appraisal>
    get() = getAppraisalEvents()

val ActivityFeedViewModel.completedGuids: ArrayList<String>
    get() = getCompletedGuids()

val ActivityFeedViewModel.repository: ActivityFeedUtils
    get() = getRepository()

/** Requests the next page of resolved tasks. */
val ActivityFeedViewModel.pagedResolvedTasks: Unit
    get() = getPagedResolvedTasks()

fun ActivityFeedViewModel.getResolvedFeedLive(): MutableLiveData<ActivityFeedHomeScreenData> = resolvedFeedLive

fun ActivityFeedViewModel.getLinksLive(): LiveData<LinksResponse> = linksLive

fun ActivityFeedViewModel.getMessageLive(): LiveData<MessageMetaData> = messageLive

/** The home screen's data (getHomeScreenLoanTasks). */
suspend fun ActivityFeedUtils.getHomeScreenData(servicerGuid: String): Deferred<ActivityFeedHomeScreenData> =
    getHomeScreenLoanTasks(servicerGuid)

/** The task page's adapter: new tasks, then resolved ones. */
typealias DynamicActivityFeedAdapter = ActivityFeedAdapter2

/** The appraisal's history events (appraisalHistories), under the name the view model pages with. */
var Appraisal.events: List<com.ralmetia.loans.client.model.AppraisalHistoryEvent>
    get() = appraisalHistories
    set(value) {
        appraisalHistories = value
    }
