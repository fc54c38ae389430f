/*
 * Keeps the activity feed's state for its screens and exposes each part as LiveData: the
 * home-screen task data, the loan-task feed with its unfinished list (single tasks and aggregated
 * groups) and completed list, paged results, settings, links, profile and appraisal history. Loads
 * go through launchTask and post repository results. Resolving actions edit the feed's lists in
 * place on Main, record guids in completedGuids, take snapshots into activeFeed and resolvedFeed
 * for undo, and send the change through ActivityFeedUtils. Paging reads cursors and hasMore flags
 * that change only through setters or resetFeed, and every request needs servicerId set first.
 * removeResolved later sweeps completed children out of groups and unwraps small groups, and the
 * members near the end mostly forward to the ones above.
 */
package com.ralmetia.activityFeed.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.actions.ActivityFeedUtils
import com.ralmetia.activityFeed.models.AbstractLoanTask
import com.ralmetia.activityFeed.models.ActivityFeedHomeScreenData
import com.ralmetia.activityFeed.models.ActivityFeedResponse
import com.ralmetia.activityFeed.models.ActivityFeedSettings
import com.ralmetia.activityFeed.models.AggregatedLoanTask
import com.ralmetia.activityFeed.models.AggregatedTasksPage
import com.ralmetia.activityFeed.models.LoanTask
import com.ralmetia.activityFeed.models.PagedResolvedResponse
import com.ralmetia.activityFeed.models.SNSetting
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.model.Appraisal
import com.ralmetia.message.MessageMetaData
import com.ralmetia.push.notifications.MessageRepository
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.tryAsync
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.await

class ActivityFeedViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this injection
     * happens before messageLive below reads messageUtils; placed after that property, the read
     * would hit an uninitialized lateinit field and throw.
     */
    init {
        GlobalApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var linkUtils: LinksRepository

    @Inject
    lateinit var messageUtils: MessageRepository


    /**
     * Snapshot of the task feed taken when a resolving action starts; undoMutateLoanTask posts it
     * back, and it stays null until some action has run.
     */
    var activeFeed: ActivityFeedResponse? = null
    /**
     * Home-screen counterpart of activeFeed, set only by the home-screen branches of
     * moveLoanTasksToComplete.
     */
    var resolvedFeed: ActivityFeedHomeScreenData? = null
    /**
     * Job of the latest getLoanTasks call. removeResolved reads it, so getLoanTasks must have run
     * before removeResolved is called, or the lateinit access throws.
     */
    private lateinit var reloadJob: Job

    private var aggregatedCursor = ""
    /**
     * Read by moveAllToComplete: when it is 1, a resolved group leaves the list at once and the
     * tasks are reloaded; otherwise the group stays with its children flagged completed.
     */
    private var selectedIndex: Int = 0

    private val errorMessage = MutableLiveData<String>()
    private val loadingState = MutableLiveData<Boolean>()
    private val syncState = MutableLiveData<Boolean>()
    /**
     * Event id and list position of the open task group; the default, an empty id with position
     * -1, stands for no group.
     */
    private var eventKey: Pair<String, Int> = Pair("", -1)

    /**
     * Every repository call passes this, so setServicerId or setContactId has to run before
     * loading.
     */
    private var servicerId = ""

    private var activeCursor = ""
    private var resolvedCursor = ""
    /**
     * The paging methods return early while their flag is false.
     */
    private var hasMoreResolved = true
    private var hasMoreAggregated = true

    private val resolvedFeedData: MutableLiveData<ActivityFeedHomeScreenData> =
        MutableLiveData<ActivityFeedHomeScreenData>()
    /**
     * The same object as resolvedFeedData, exposed mutable, so callers can post to it directly.
     */
    val resolvedFeedLive: MutableLiveData<ActivityFeedHomeScreenData> = resolvedFeedData

    private val linksData: MutableLiveData<LinksResponse> =
        MutableLiveData<LinksResponse>()
    val linksLive: LiveData<LinksResponse> = linksData

    /**
     * Public and mutable; the feed's lists are edited in place through its value throughout this
     * class.
     */
    val activeFeedData: MutableLiveData<ActivityFeedResponse> =
        MutableLiveData<ActivityFeedResponse>()
    val activeFeedLive: LiveData<ActivityFeedResponse> = activeFeedData

    val messageLive: LiveData<MessageMetaData> = messageUtils.metaData


    private val pagedResolvedData = MutableLiveData<PagedResolvedResponse>()
    val pagedResolvedLive: LiveData<PagedResolvedResponse> = pagedResolvedData

    private val pagedAggregatedData: MutableLiveData<AggregatedTasksPage> =
        MutableLiveData<AggregatedTasksPage>()
    val pagedAggregatedLive: LiveData<AggregatedTasksPage> = pagedAggregatedData

    private val loanTaskSettingsData: MutableLiveData<ActivityFeedSettings> =
        MutableLiveData<ActivityFeedSettings>()
    val loanTaskSettingsLive: LiveData<ActivityFeedSettings> = loanTaskSettingsData

    /**
     * Guids resolved by actions in this class; the class only ever adds to it.
     */
    private val completedGuids: ArrayList<String> = ArrayList()


    private val appraisalEvents: MutableLiveData<Appraisal> =
        MutableLiveData<Appraisal>()

    /**
     * Assigned in the init below from snServiceProvider.
     */
    private var repository: ActivityFeedUtils

    init {
        repository = ActivityFeedUtils(snServiceProvider)
    }

    /**
     * postValue is used because setValue may only be called on the main thread, and this task runs
     * on IO.
     */
    fun getHomeScreenData(servicerId: String) {
        launchTask(
            coroutineContext = Dispatchers.IO,
            coroutine = {
                resolvedFeedData.postValue(repository.getHomeScreenData(servicerId).await())
            }
        )
    }

    fun getLinks() {
        launchTask(
            coroutineContext = Dispatchers.IO,
            coroutine = {
                linksData.postValue(linkUtils.getLinks(false).awaitFirst())
            }
        )
    }

    fun getLoanTaskSettings() {
        launchTask(
            coroutineContext = Dispatchers.IO,
            coroutine = {
                loanTaskSettingsData.postValue(repository.getLoanTaskSettings(servicerId).await())
            }
        )
    }

    /**
     * Stored as reloadJob so removeResolved can hold off while this reload runs.
     */
    fun getLoanTasks(refresh: Boolean = false) {
        reloadJob = launchTask(
            coroutineContext = Dispatchers.Main,
            coroutine = {
                val response = repository.getLoanTasks(servicerId).await()
                if (response.aggregateLoanTasksCount < 4) {
                    // With fewer than 4 groups the home screen mirrors the unfinished list: the
                    // home list is emptied (removing all of its own elements) and refilled with
                    // the response's tasks, so both lists then hold the same task objects. A count
                    // of 3 replaces the home list; a count of 4 leaves it alone.
                    resolvedFeedData.value?.loanTasks?.let { tasks ->
                        tasks.removeAll(tasks)
                        tasks.addAll(response.unfinishedLoanTasks)
                    }
                }
                activeFeedData.postValue(response)
                if (refresh) {
                    // With refresh, the group named by eventKey is fetched again so its children
                    // match the new response.
                    getAggregatedLoanTask(getEventKey().first, getEventKey().second)
                }
            }
        )
    }


    /**
     * Requests the page after the stored resolved cursor and appends its tasks to the current
     * feed's completed list; the cursor and flag move only through setResolvedCursor and
     * setHasMoreResolved.
     */
    fun getPagedResolvedTasks() {
        launchTask(
            coroutineContext = Dispatchers.Main,
            coroutine = {
                if (!isHasMoreResolved()) return@launchTask
                val page = repository.getPagedResolvedTasks(servicerId, getResolvedCursor()).await()
                activeFeedData.value?.completedLoanTasks?.addAll(page.tasks)
                pagedResolvedData.postValue(page)
            }
        )
    }

    /**
     * total is used as a position in the unfinished list; the entry there must be an
     * AggregatedLoanTask or the cast throws, and the page's tasks are appended to its children.
     */
    fun getPagedAggregatedTasks(eventId: String, total: Int) {
        launchTask(
            coroutineContext = Dispatchers.Main,
            coroutine = {
                if (!isHasMoreAggregated()) return@launchTask
                val page = repository.getPagedAggregatedTasks(servicerId, eventId, getAggregatedCursor()).await()
                pagedAggregatedData.postValue(page)
                (activeFeedData.value?.unfinishedLoanTasks?.get(total) as AggregatedLoanTask).loanTasks.addAll(page.tasks)
            }
        )
    }

    /**
     * Returns the repository's Deferred without awaiting it; callers await it for the guids the
     * server marked complete.
     */
    suspend fun markAllTasksComplete(): Deferred<ArrayList<String>> =
        withContext(Dispatchers.Default) {
            return@withContext repository.markAllTasksComplete()
        }

    suspend fun markAggregatedTasksComplete(eventId: String): Deferred<ArrayList<String>> =
        withContext(Dispatchers.Default) {
            return@withContext repository.markAggregatedTasksComplete(eventId)
        }


    /**
     * position -1 resolves every unfinished entry; a position holding a single task resolves that
     * task; a position holding a group resolves the group on the server first.
     */
    suspend fun moveAllToComplete(position: Int) =
        withContext(Dispatchers.Main) {
            // This snapshot is what the undo (UndoMutateLoanTask) posts back.
            activeFeed = activeFeedData.value?.deepCopy()

            val tasks: ArrayList<String>

            // mark all as complete
            if (position == -1) {
                // Loops over a toList() copy, because entries are removed from the live list
                // inside the loop.
                activeFeedData.value?.unfinishedLoanTasks?.toList()?.forEach { loanTask ->
                    if (loanTask is AggregatedLoanTask) {

                        // The same copy is used for the children. Each child goes to the head of
                        // the completed list, so with completed [x] and children a then b the list
                        // ends as [b, a, x].
                        loanTask.loanTasks.toList().forEach { top ->
                            activeFeedData.value?.completedLoanTasks?.let { completed ->
                                loanTask.loanTasks.remove(top)
                                top.completed = true
                                completedGuids.add(top.guid)

                                // A home-screen reload is launched once per moved task.
                                launchTask(coroutine = {
                                    getHomeScreenData(servicerId)
                                })
                                completed.add(0, top)
                            }
                        }

                        // The group itself is dropped after all its children have been moved.
                        activeFeedData.value?.unfinishedLoanTasks?.remove(loanTask)

                    } else {

                        val completed = activeFeedData.value?.completedLoanTasks

                        if (completed != null) {
                            val top = loanTask as LoanTask
                            activeFeedData.value?.unfinishedLoanTasks?.remove(top)

                            top.completed = true
                            completedGuids.addAll(arrayListOf(top.guid))

                            launchTask(coroutine = {
                                getHomeScreenData(servicerId)
                            })
                            completed.add(0, top)
                        }
                    }
                }

                // Changes to objects inside a LiveData value reach no observer by themselves, as
                // LiveData dispatches only on setValue or postValue; each edit path here ends with
                // notifyObserver for that reason.
                LiveDataUtils.notifyObserver(activeFeedData)
                return@withContext

            }


            // mark a single event complete
            val item = activeFeedData.value?.unfinishedLoanTasks?.get(position)

            if (item !is AggregatedLoanTask) {
                val completed = activeFeedData.value?.completedLoanTasks

                if (completed != null) {
                    // removeAt both takes the task out of the unfinished list and returns it; the
                    // entry must be a LoanTask for the cast.
                    val top =
                        activeFeedData.value?.unfinishedLoanTasks?.removeAt(position) as LoanTask

                    top.completed = true
                    completedGuids.add(top.guid)

                    // The server update is launched and not awaited, so the local move below goes
                    // ahead at once.
                    launchTask(
                        coroutineContext = Dispatchers.Default,
                        coroutine = {
                            repository.mutateLoanTask(arrayListOf(top.guid)).await()
                        }
                    )

                    completed.add(0, top)
                }

                LiveDataUtils.notifyObserver(activeFeedData)
                return@withContext
            }

            // mark an event's tasks complete
            val aggregatedLoanTask =
                activeFeedData.value?.unfinishedLoanTasks?.get(position) as AggregatedLoanTask

            // Suspends until the server replies; the returned guids, not the local children, are
            // what gets recorded.
            tasks = markAggregatedTasksComplete(aggregatedLoanTask.eventId).await()

            completedGuids.addAll(tasks)

            // update event jobs
            for (job in aggregatedLoanTask.loanTasks) {
                // Children are only flagged here; removeResolved later moves flagged children to
                // the completed list.
                job.completed = true
            }

            if (getSelectedIndex() == 1) {
                activeFeedData.value?.unfinishedLoanTasks?.removeAt(position)
                getLoanTasks()
            }

            LiveDataUtils.notifyObserver(activeFeedData)
        }

    /**
     * Routing: parentIndex above -1 with childIndex -1 resolves the whole entry at parentIndex;
     * parentIndex -1 works on the home-screen list by childIndex or guid, or resolves everything
     * when that list is empty; both set move one child out of its group, so resolveTask(3, 1)
     * moves child 1 of entry 3.
     */
    suspend fun moveLoanTasksToComplete(parentIndex: Int = -1, childIndex: Int = -1, guid: String? = null) =
        withContext(Dispatchers.Main) {
            activeFeed = activeFeedData.value?.deepCopy()

            if (childIndex <= -1 || parentIndex <= -1) {
                // mark all complete
                if (parentIndex > -1) {
                    // moveAllToComplete takes its own snapshot, replacing the one just taken.
                    moveAllToComplete(parentIndex)
                    return@withContext
                }

                // A list of size 0 takes the else branch, which resolves all tasks on the server.
                if (resolvedFeedLive.value?.loanTasks?.size != 0) {
                    // A copy with its own task list is kept for the undo, as the task is
                    // removed from the live list below.
                    resolvedFeed = resolvedFeedLive.value?.run { copy(loanTasks = loanTasks?.let { ArrayList(it) }) }
                    if (guid == null) {
                        // Without a guid, childIndex is the task's position in the home list;
                        // mutateLoanTask is given no index, so only the server request follows.
                        val top = resolvedFeedLive.value?.loanTasks?.removeAt(childIndex) as LoanTask
                        completedGuids.add(top.guid)

                        mutateLoanTask(arrayListOf(top.guid))
                        LiveDataUtils.notifyObserver(resolvedFeedLive)
                        return@withContext
                    } else {
                        // With a guid the task is found by guid; when none matches, nothing is
                        // recorded or sent, though observers are still notified.
                        val top =
                            (resolvedFeedLive.value?.loanTasks as ArrayList<LoanTask>).firstOrNull { lt ->
                                lt.guid == guid
                            }

                        if (top != null) {
                            completedGuids.add(top.guid)

                            mutateLoanTask(arrayListOf(top.guid))
                            resolvedFeedLive.value?.loanTasks?.remove(top)
                        }

                        LiveDataUtils.notifyObserver(resolvedFeedLive)
                        return@withContext
                    }
                } else {
                    completedGuids.addAll(markAllTasksComplete().await())
                    // Unlike the copy above, this plain copy() keeps the same loanTasks list as
                    // the live data.
                    resolvedFeed = resolvedFeedLive.value?.copy()
                    resolvedFeedLive.value?.unfinishedCount = 0

                    LiveDataUtils.notifyObserver(resolvedFeedLive)
                    return@withContext
                }
            }

            // move single task to complete

            val completed =
                activeFeedData.value?.completedLoanTasks ?: run {
                    // With no completed list there is nowhere to move the task, so nothing
                    // changes.
                    LiveDataUtils.notifyObserver(activeFeedData)
                    return@withContext
                }

            // parentIndex must point at an AggregatedLoanTask, or the cast throws.
            val parent =
                activeFeedData.value?.unfinishedLoanTasks?.get(parentIndex) as AggregatedLoanTask

            val top = parent.loanTasks.removeAt(childIndex)

            completedGuids.add(top.guid)
            top.completed = true

            // Read again after the removal; at this index it is the same group as parent.
            val current = activeFeedData.value?.unfinishedLoanTasks?.get(parentIndex)


            val tasks = arrayListOf(top.guid)

            // alreadyCompleted is true because the child was flagged above and has left the group;
            // flagging by childIndex now would reach the next child.
            applyTaskUpdate(
                current,
                repository.mutateLoanTask(tasks).await(), childIndex,
                parentIndex,
                true
            )

            // The child reaches the completed list only after the server reply has been applied.
            completed.add(0, top)

            LiveDataUtils.notifyObserver(activeFeedData)

        }

    // Copies the server's updated task state into the local feed and refreshes the counts
    private fun applyTaskUpdate(
        task: AbstractLoanTask?,
        updated: List<AbstractLoanTask>,
        childIndex: Int,
        parentIndex: Int,
        alreadyCompleted: Boolean = false
    ) {

        // With no task, not even the count changes.
        if (task == null) return

        // Lowers the aggregate count by one, so 5 becomes 4; a null count stays as is.
        // getLoanTasks and removeResolved compare this count with 4.
        var aggregateCount =
            activeFeedData.value?.aggregateLoanTasksCount?.let { it -> it - 1 }

        if (aggregateCount != null) activeFeedData.value?.aggregateLoanTasksCount = aggregateCount

        getHomeScreenData(servicerId)

        when (task) {
            is AggregatedLoanTask -> {
                // last() throws on an empty list, so updated needs at least one entry, and its
                // last one must be an AggregatedLoanTask; its totalTask is what removeResolved
                // later compares with 4.
                updated.last().also { last ->
                    task.title = last.title
                    task.subtitle = last.subtitle
                    task.icon = last.icon
                    task.totalTask = (last as AggregatedLoanTask).totalTask
                }


                // Without alreadyCompleted, the child at childIndex of the group at parentIndex is
                // flagged here, since mutateLoanTask leaves it in place.
                if (!alreadyCompleted) {
                    (activeFeedData.value?.unfinishedLoanTasks?.get(parentIndex) as AggregatedLoanTask)
                        .loanTasks[childIndex].completed = true
                }

            }
            is LoanTask -> {
                // A single task moves from the unfinished list to the head of the completed list.
                activeFeedData.value?.unfinishedLoanTasks?.remove(task)
                (activeFeedData.value?.completedLoanTasks)?.add(0, task)
                LiveDataUtils.notifyObserver(activeFeedData)
            }
        }
    }

    suspend fun undoMutateLoanTask(restoreActive: Boolean, restoreResolved: Boolean): Deferred<Boolean> =
        withContext(Dispatchers.IO) {
            tryAsync(Dispatchers.IO, {
                // A snapshot is posted even when null, which sets that LiveData's value to null.
                if (restoreActive) activeFeedData.postValue(activeFeed)
                if (restoreResolved) resolvedFeedData.postValue(resolvedFeed)
                true
            }, { false })
        }

    /**
     * index -1 means no local update; with parentIndex below 0, index is a top-level position,
     * otherwise the group at parentIndex is updated, so index 2 with parentIndex 4 marks child 2
     * of the group at 4.
     */
    fun mutateLoanTask(guids: ArrayList<String>, index: Int = -1, parentIndex: Int = -1) {
        launchTask(
            coroutineContext = Dispatchers.Main,
            coroutine = {
                val updated = repository.mutateLoanTask(guids).await()
                if (index > -1) {
                    val task = if (parentIndex < 0) {
                        activeFeedData.value?.unfinishedLoanTasks?.get(index)
                    } else {
                        activeFeedData.value?.unfinishedLoanTasks?.get(parentIndex)
                    }
                    applyTaskUpdate(task, updated, index, parentIndex)
                }
            }
        )
    }

    /**
     * Nothing is reloaded when response.data is null; refresh is passed on to getLoanTasks.
     */
    fun mutateLoanTaskSettings(setting: SNSetting, refresh: Boolean = false) {
        launchTask(
            coroutineContext = Dispatchers.IO,
            coroutine = {
                val response = repository.mutateLoanTaskSettings(getServicerId(), setting).await()
                if (response.data != null) {
                    getHomeScreenData(getServicerId())
                    getLoanTasks(refresh)
                }
            }
        )
    }

    /**
     * An empty result, or an entry at index that is not a group, leaves the feed unchanged;
     * otherwise the group's children are replaced outright.
     */
    fun getAggregatedLoanTask(eventId: String, index: Int) {
        launchTask(
            coroutineContext = Dispatchers.Main,
            coroutine = {
                val tasks = repository.getAggregatedLoanTask(servicerId, eventId).await()
                if (tasks.isNotEmpty()) {
                    if (activeFeedData.value?.unfinishedLoanTasks?.get(index) is AggregatedLoanTask) {
                        (activeFeedData.value?.unfinishedLoanTasks?.get(index) as AggregatedLoanTask).loanTasks = tasks
                        LiveDataUtils.notifyObserver(activeFeedData)
                    }
                }
            }
        )
    }

    fun setServicerId(servicerId: String) {
        this.servicerId = servicerId
    }

    fun setActiveCursor(cursor: String) {
        this.activeCursor = cursor
    }

    fun setAggregatedCursor(aggregatedCursor: String) {
        this.aggregatedCursor = aggregatedCursor
    }

    fun setResolvedCursor(cursor: String) {
        this.resolvedCursor = cursor
    }

    fun setHasMoreResolved(hasMoreCompleted: Boolean) {
        this.hasMoreResolved = hasMoreCompleted
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun setHasMoreAggregated(hasMoreAggregated: Boolean) {
        this.hasMoreAggregated = hasMoreAggregated
    }

    fun isHasMoreResolved(): Boolean {
        return hasMoreResolved
    }

    fun isHasMoreAggregated(): Boolean {
        return hasMoreAggregated
    }

    fun getActiveCursor(): String {
        return activeCursor
    }

    fun getResolvedCursor(): String {
        return resolvedCursor
    }

    fun getAggregatedCursor(): String {
        return aggregatedCursor
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun getServicerId(): String {
        return servicerId
    }

    fun getEventKey(): Pair<String, Int> {
        return eventKey
    }

    fun getAppraisalEvents(): MutableLiveData<Appraisal> {
        return appraisalEvents
    }

    fun getAppraisalPagedEvents(guid: String, after: String) {
        launchTask(
            coroutineContext = Dispatchers.IO,
            coroutine = {
                val response = repository.getAppraisalPagedEvents(guid, after).await()
                val current = getAppraisalEvents().value
                if (current == null) {
                    // With nothing held yet, the response is stored as it is.
                    LiveDataUtils.update(getAppraisalEvents(), response)
                } else {
                    // A later page is appended to the events already held, and its cursor and
                    // next-page flag replace the old ones, so the next request asks for the page
                    // after it.
                    LiveDataUtils.update(getAppraisalEvents(), response.copy(appraisalHistories = current.events + response.events))
                }
            }
        )
    }

    fun setEventKey(eventKey: Pair<String, Int>) {
        this.eventKey = eventKey
    }

    fun showMessages() {
        messageUtils.loadMessages()
    }

    /**
     * Each call creates a new LiveData and starts a new profile fetch, whereas profileData does so
     * only on first access.
     */
    fun getPagedDataLive(): LiveData<LoProfile> {
        return loadProfileData()
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    fun getRepository(): ActivityFeedUtils {
        return repository
    }

    fun getSyncState(): MutableLiveData<Boolean> {
        return syncState
    }

    private fun loadProfileData(): MutableLiveData<LoProfile> {
        val data = MutableLiveData<LoProfile>()

        launchTask(
            coroutineContext = Dispatchers.IO,
            coroutine = {
                data.postValue(profileProvider.getProfile(false).await())
            }
        )
        // Returned at once; its value arrives later by postValue from the IO task.
        return data
    }

    /**
     * Returns the list itself, so changes by the caller show up here.
     */
    fun getCompletedGuids(): ArrayList<String> {
        return completedGuids
    }

    fun removeFirstActiveTask() {
        // The unfinished list must not be empty, as removeAt(0) throws on an empty list.
        activeFeedData.value?.unfinishedLoanTasks?.removeAt(0)
        LiveDataUtils.notifyObserver(activeFeedData)
    }

    fun removeResolved() {
        // Returns without change while the latest getLoanTasks job is still running, as that job
        // posts a new response over these lists.
        if (reloadJob.isActive && !reloadJob.isCompleted) return

        launchTask(
            coroutineContext = Dispatchers.Main,
            coroutine = {
                // move completed tasks out of their aggregated groups, and ungroup small groups
                activeFeedData.value?.unfinishedLoanTasks?.toList()?.forEach { abstractLoanTask ->
                    if (abstractLoanTask is AggregatedLoanTask) {
                        // Removal goes through the iterator, since removing from the list during a
                        // for loop over it throws a ConcurrentModificationException.
                        val iterator = abstractLoanTask.loanTasks.iterator()
                        while (iterator.hasNext()) {
                            val loanTask = iterator.next()
                            if (loanTask.completed) {
                                // Each completed child goes to the head, so children [a done, b, c
                                // done] leave b in the group and turn completed [x] into [c, a,
                                // x].
                                activeFeedData.value?.completedLoanTasks?.add(0, loanTask)
                                iterator.remove()
                            }
                        }
                        // Groups whose totalTask is below 4 are unwrapped into the top-level list.
                        // The remaining tasks are added from the group's own index on, in their
                        // order. For example, remaining a, b, c in a group at index 2 end up as a,
                        // b, c starting at index 2, followed by the group, which is then removed.
                        if (abstractLoanTask.totalTask < 4) {
                            // indexOf yields -1 when the group is not in the list; the fallback 0
                            // applies only when the list is null.
                            var index = activeFeedData.value?.unfinishedLoanTasks?.indexOf(abstractLoanTask) ?: 0
                            val remaining = abstractLoanTask.loanTasks.iterator()
                            while (remaining.hasNext()) {
                                val loanTask = remaining.next()
                                activeFeedData.value?.unfinishedLoanTasks?.add(index++, loanTask)
                            }
                            activeFeedData.value?.unfinishedLoanTasks?.remove(abstractLoanTask)
                        }
                    }
                }
                activeFeedData.value?.aggregateLoanTasksCount?.let { count ->
                    if (count < 4) {
                        // The same rule as in getLoanTasks: with fewer than 4 groups the home list
                        // is refilled from the swept unfinished list.
                        resolvedFeedData.value?.loanTasks?.let { tasks ->
                            tasks.removeAll(tasks)
                            tasks.addAll(activeFeedData.value?.unfinishedLoanTasks ?: ArrayList())
                        }
                    }
                }
                LiveDataUtils.notifyObserver(activeFeedData)
            }
        )
    }

    /** The LO's profile, loaded once for the feed screens. */
    val profileData: LiveData<LoProfile> by lazy { loadProfileData() }

    private val headerTextData = MutableLiveData<String>()
    val headerText: LiveData<String> = headerTextData
    private val toolbarButtonsData = MutableLiveData(true)
    val showToolbarButtons: LiveData<Boolean> = toolbarButtonsData
    private val overflowMenuData = MutableLiveData(true)
    val showOverflowMenu: LiveData<Boolean> = overflowMenuData

    private var contactKind: String? = null

    /** The feed is the servicer's: its id is the profile's contact id. */
    fun setContactId(contactId: String) = setServicerId(contactId)

    fun setContactKind(kind: String?) {
        contactKind = kind
    }

    /** Loads the home screen data and the loan tasks for the current servicer. */
    fun loadFeed() {
        // Two separate loads; neither waits for the other.
        getHomeScreenData(servicerId)
        getLoanTasks()
    }

    fun loadTasks() = getLoanTasks()

    /**
     * With refresh set, the group in eventKey is fetched again as well.
     */
    fun reloadFeed() = getLoanTasks(true)

    /** Starts paging from the first page again. */
    fun resetFeed() {
        // Empty cursors and true flags let the next paging calls past their guards.
        activeCursor = ""
        resolvedCursor = ""
        aggregatedCursor = ""
        hasMoreResolved = true
        hasMoreAggregated = true
    }

    /** Guids of the tasks resolved by the last action, which undo restores (completedGuids). */
    val tasksToUndo: ArrayList<String>
        get() = completedGuids

    /** The open task group: its event id and position (eventKey). */
    val currentGroup: Pair<String, Int>
        get() = eventKey

    suspend fun markAllResolvedAsync(): Deferred<ArrayList<String>> = markAllTasksComplete()

    suspend fun markGroupResolvedAsync(eventId: String): Deferred<ArrayList<String>> = markAggregatedTasksComplete(eventId)

    /**
     * position -1 resolves every unfinished entry; any other position resolves that entry.
     */
    suspend fun resolveGroup(position: Int) = moveAllToComplete(position)

    /** A home screen task at this position, resolved by a swipe. */
    suspend fun resolveTask(position: Int, loanGuid: String?) = moveLoanTasksToComplete(childIndex = position)

    /** A task at this position of the task page, or a task within the group at parentIndex. */
    suspend fun resolveTask(parentIndex: Int, childIndex: Int = -1) = moveLoanTasksToComplete(parentIndex, childIndex)

    /** Posts the snapshots back and sets the last action's tasks completed (mutate) on the server. */
    suspend fun undoResolveAsync(mutate: Boolean, notify: Boolean): Deferred<Boolean> =
        withContext(Dispatchers.IO) { async { UndoMutateLoanTask(this@ActivityFeedViewModel, mutate, notify).run() } }

    /** Marks the tasks completed on the server and updates the one at position. */
    fun selectTask(guids: ArrayList<String>, position: Int, aggregatedLoanTaskPosition: Int) =
        mutateLoanTask(guids, position, aggregatedLoanTaskPosition)

    /** The pro tip card is the first unfinished task. */
    fun dismissProTip() = removeFirstActiveTask()

    /** The home screen's tasks (resolvedFeedLive). */
    val tasks: MutableLiveData<ActivityFeedHomeScreenData>
        get() = resolvedFeedLive

    /** Shows the home screen's tasks again. */
    fun updateTasks(tasks: MutableLiveData<ActivityFeedHomeScreenData>) = LiveDataUtils.notifyObserver(tasks)

    /** Reloads the feed after tasks were completed elsewhere (the guids are in completedGuids). */
    fun refreshFeed(completed: ArrayList<String>) {
        // The same two loads as loadFeed.
        getHomeScreenData(servicerId)
        getLoanTasks()
    }

    /**
     * Only ever posts false.
     */
    fun setLoadingState() = loadingState.postValue(false)

    fun containsEvent(): Boolean {
        // True when any unfinished entry carries the event id in eventKey; false when no feed is
        // loaded.
        return activeFeedLive.value?.unfinishedLoanTasks?.any { it.eventId == getEventKey().first } ?: false
    }
}
