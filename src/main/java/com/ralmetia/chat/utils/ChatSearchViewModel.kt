/*
 * Backs a screen where the user searches contacts, picks some as chips and starts a chat with
 * them. UI code pushes search text, reload requests and message text into three BehaviorSubjects,
 * and each feeds an Rx pipeline set up at construction. Contact pages fill loadedItems. Available
 * chips are the loaded users not yet selected. The selected chips drive both the channel summary
 * reload and the channel creation mutation. Results reach the UI through LiveData and the shared
 * channelSummaryCache. A summary reload must finish before message text can create a channel.
 */
package com.ralmetia.chat.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.chat.data.ChatDao
import com.ralmetia.chat.models.ChannelSummary
import com.ralmetia.chat.models.User
import com.ralmetia.api.ApiServices
import com.ralmetia.app.di.service.Optional
import com.ralmetia.core.optional.of
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.mutateWithProvider
import com.ralmetia.ui.util.queryWithProvider
import com.ralmetia.ui.util.showError
import com.ralmetia.ui.util.updateValue
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import app.loan.fragment.ChatUserDetails
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import unnamed.CreateChannelMutation
import unnamed.GetChannelQuery
import unnamed.GetContactsQuery
import unnamed.toChatModelFromMutation
import unnamed.toChatModelFromQuery
import unnamed.toMessageModelFromFragment

class ChatSearchViewModel  : ViewModel() {

    @Inject lateinit var authUtils: SessionStorage
    @Inject lateinit var logUtils: StatsLogger
    @Inject lateinit var chatDAO: ChatDao
    @Inject lateinit var app: GlobalApplication
    @Inject lateinit var snServiceProvider: ApiServices
    @Inject lateinit var channelSummaryCache: ChannelSummaryCache

    /**
     * Holds only the latest contact page request, so that a new fetch can dispose one still in
     * flight; the same request is also added to disposables.
     */
    private var refreshDisposable: Disposable? = null

    private val disposables = CompositeDisposable()

    /**
     * An empty string asks for the first page. Each loaded page replaces it with that page's end
     * cursor. A null cursor makes fetchChannels do nothing.
     */
    private var nextCursor: String? = ""
    var searchQuery: String = ""
        set(value) {
            field = value
            // Any assignment, even of the same text, restarts paging from the first page.
            nextCursor = ""
        }

    //source of latest search text
    val searchSubject = BehaviorSubject.create<String>()

    //source of latest message text. used for creating a channel
    val messageText = BehaviorSubject.create<String>()

    //source for reloading the channel summary of the selected chips
    val reloadSubject = BehaviorSubject.create<Boolean>()


    /**
     * Every user fetched for the current query across all pages, selected ones included; available
     * chips are derived from it.
     */
    private val loadedItems = mutableListOf<User>()


    private val _warningEvent = k4.a.a.c<Pair<String, String?>>()
    val warningEvent: LiveData<Pair<String, String?>>
        get() = _warningEvent

    private val _searching = MutableLiveData<Boolean>()
    val searching: LiveData<Boolean>
        get() = _searching
    private val _loadingSummary = MutableLiveData<Boolean>()
    val loadingSummary: LiveData<Boolean>
        get() = _loadingSummary

    val selectedChips = mutableListOf<User>()

    private val _availableChips = k4.a.a.c<List<User>>()
    val availableChips: LiveData<List<User>>
        get() = _availableChips
    private val _pageLoading =  MutableLiveData<Boolean>()
    val pageLoading: LiveData<Boolean>
        get() = _pageLoading
    private val _relationshipWarning = k4.a.a.c<Boolean>()
    val relationshipWarning: LiveData<Boolean>
        get() = _relationshipWarning




    /**
     * Besides mapping the users, this advances nextCursor. When details are null, the cursor stays
     * unchanged and the page is empty.
     */
    private fun parseChips(details: ChatUserDetails?): List<User> = if (details == null) emptyList()
    else {
        nextCursor = details.pageInfo.endCursor
        details.edges?.mapNotNull { it?.node?.toMessageModelFromFragment() }
            ?: emptyList()
    }


    private fun subscribeToSearch(obs: Observable<String>) =
        disposables.add(
            obs
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( ::onSearchText, logUtils::logError))

    /**
     * reloadChannels ignores the emitted Boolean; every emission requests the summary for whatever
     * chips are selected at that moment.
     */
    private fun subscribeToReload(obs:Observable<Boolean>) =
        disposables.add(obs
            .flatMapMaybe(::reloadChannels)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(::onSummaryLoaded, ::onSummaryError))

    /**
     * With warned false, the predicate never matches, so the stream keeps handling every message
     * text until the ViewModel is cleared.
     */
    private fun subscribeToMessages(obs:Observable<String>, warned:Boolean) =
        disposables.add(
            obs.flatMapMaybe {  searchMessages(warned, it)}
                //the warned stream completes after its first result
                .takeUntil(Predicate<Pair<ChannelSummary?, String>> { warned })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(::onSearchResult, ::onSearchError)
        )


    private fun onPageError(error: Throwable) {
        app.showError(logUtils, error)
        _pageLoading.updateValue(false)

    }

    /**
     * For example, with searchQuery "an" and new text "ann", the type is FILTERING and the list is
     * replaced without the page spinner. Re-sending "an" gives RELOADING, which shows the spinner
     * and also starts again from the first page.
     */
    private fun onSearchText(it: String) {
        val type = when {
            searchQuery != it -> RefreshType.FILTERING
            else -> RefreshType.RELOADING
        }
        searchQuery = it
        fetchChannels(type)
    }

    /**
     * Requests the channel for the selected users' guids with a count of 50, and takes only the
     * first response.
     */
    private fun reloadChannels(it: Boolean): Maybe<Optional<ChannelSummary>> {
        _loadingSummary.updateValue(true)
        val first = Input.absent<String>()
        val count = Input.optional(50)
        val uuids = Input.optional(selectedChips.map { it.guid })
        return GetChannelQuery(
            first,
            count,
            uuids
        ).queryWithProvider(snServiceProvider).firstElement().map(::mapSummaryResult)
    }



    /**
     * The channel may be null, so it is wrapped in Optional so that the Maybe can still emit an
     * absent result.
     */
    private fun mapSummaryResult(it: Response<GetChannelQuery.Data>) =
        of(it.data?.channel?.toChatModelFromQuery(chatDAO))

    /**
     * Selected users are excluded by equality, and the result is a fresh copy, so later list
     * changes don't alter what was posted.
     */
    private fun updateAvailableChips(){
        _availableChips.updateValue(loadedItems.filter { it !in selectedChips}.toMutableList())
    }

    /**
     * A found summary is cached, and its guid is posted with a null message to show that it came
     * from a reload rather than a sent message.
     */
    private fun onSummaryLoaded(summaryModel: Optional<ChannelSummary>) {
        _loadingSummary.updateValue(false)
        summaryModel.get()?.apply {
            channelSummaryCache.updateSummary(this)
            _warningEvent.updateValue(channel.guid to null)
        }
    }

    private fun onSummaryError(error: Throwable) {
        app.showError(logUtils, error)
        _loadingSummary.updateValue(false)
    }


    /**
     * Returns an empty Maybe, so nothing is created, when no chips are selected or a summary
     * reload has not completed. Before any reload, loadingSummary holds null, and null != false
     * skips the mutation.
     */
    private fun searchMessages(warned:Boolean, message: String): Maybe<Pair<ChannelSummary?, String>> = when {
            selectedChips.isEmpty() -> Maybe.empty()
            //only create the channel once the summary is no longer loading
            loadingSummary.value != false -> Maybe.empty()
            else -> {
                _searching.updateValue(true)
                val usersChipsGuids = selectedChips.map { it.guid }.toList()

               // The warned flag goes into the mutation unchanged: false from the init stream,
               // true from observeMessages.
               CreateChannelMutation(usersChipsGuids, warned).mutateWithProvider(snServiceProvider)
                    .firstElement().map<CreateChannelMutation.CreateChannel>(::extractSearchResult).map{
                    // Flags the warning only when the errors list contains exactly this entry, yet
                    // the channel is still mapped and returned below.
                    if (it.errors?.contains("Relationship Warning") == true) _relationshipWarning.updateValue(true)

                    it.channel?.toChatModelFromMutation(chatDAO) to message
                }
            }


        }

    private fun extractSearchResult(it: Response<CreateChannelMutation.Data?>) =
        it.data?.createChannel

    /**
     * Both overloads erase to the same JVM signature, so one needs a different JVM name to
     * compile.
     */
    @JvmName("extractCreatedChannel")
    private fun extractSearchResult(it: Response<CreateChannelMutation.Data>) =
        it.data?.createChannel

    /**
     * The created channel is cached, and its guid is paired with the message text that triggered
     * it.
     */
    private fun onSearchResult(it: Pair<ChannelSummary?, String>) {
        _searching.updateValue(false)
        it.first?.let { summary ->
            channelSummaryCache.updateSummary(summary)
            _warningEvent.updateValue(summary.channel.guid to it.second)
        }
    }

    private fun onSearchError(error: Throwable) {
        app.showError(logUtils, error)
        _searching.updateValue(false)
    }

    /**
     * The whole fetch is skipped when nextCursor is null. Otherwise any earlier page request is
     * disposed first, so an older response can't overwrite a newer one.
     */
    fun fetchChannels(refreshType: RefreshType) = nextCursor?.let {
        refreshDisposable?.apply {
            if (!isDisposed) dispose()
        }

        if (refreshType != RefreshType.FILTERING) {
            //ensure that loading is only shown if not already filtering
            _pageLoading.updateValue(true)
        }
        disposables.add(
            GetContactsQuery(
                Input.optional(searchQuery),
                Input.optional(50),
                Input.optional(it)
            ).queryWithProvider(snServiceProvider)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { parseChips(extractChipsFrom(it)) }
                .subscribe(
                    { onPageLoaded(refreshType, it) },
                    ::onPageError
                ).also { refreshDisposable = it }
        )
    }

    private fun extractChipsFrom(response: Response<GetContactsQuery.Data>) =
        response.data?.chatContacts?.fragments?.chatUserDetails

    private fun onPageLoaded(
        refreshType: RefreshType,
        users: List<User>
    ) {

        _pageLoading.updateValue(false)

        // PAGING appends to the users already loaded. RELOADING and FILTERING replace them with
        // this page.
        if (refreshType != RefreshType.PAGING) {
            loadedItems.clear()
        }
        loadedItems.addAll(users)


        updateAvailableChips()
    }

    fun addChip(chip: User) {
        selectedChips.add(chip)
        updateAvailableChips()
    }

    fun removeChip(position: Int) {
        // position indexes selectedChips, so an out-of-range value throws
        // IndexOutOfBoundsException.
        selectedChips.removeAt(position)
        updateAvailableChips()
    }

    fun refresh(refreshType: RefreshType) = fetchChannels(refreshType)

    fun setSelectedChips(chips: MutableList<User>) {
        selectedChips.clear()
        selectedChips.addAll(chips)
        updateAvailableChips()
    }

    fun setQuery(query: String) {
        searchQuery = query
    }

    /** Starts a new chat afresh: no users selected. */
    fun clearUnread() = clearChips()

    fun setNextCursor(next: String?) {
        nextCursor = next
    }

    fun clearChips() {
        selectedChips.clear()
    }


    /**
     * Adds another subscription on each call; replay with autoConnect connects at once, so the
     * subject's latest text is handled with warned true, and the stream ends after its first
     * result.
     */
    fun observeMessages(): Boolean {
        val warned = true
        return subscribeToMessages(messageText.replay().autoConnect(), warned)
    }

    override fun onCleared() {
        // Disposes every pipeline and any pending page request.
        disposables.clear()
    }

    /**
     * Properties initialise in declaration order, so this block must stay after the subjects and
     * disposables. Injection has to come first, because the subscriptions bind logUtils and use
     * the other injected services.
     */
    init {
        GlobalApplication.appComponent.inject(this)
        subscribeToMessages(messageText, false)
        subscribeToSearch(searchSubject)
        subscribeToReload(reloadSubject)
    }
}
