/*
 * Keeps an in-memory list of channel summaries, fetches it page by page through a GraphQL channels
 * query, and copies it into the chat database through ChatDao. getRefreshCompletable starts a
 * refresh or loads the next page. Mapping the response sets endCursor and shouldRefresh, which
 * decide whether a later paging call fetches anything. Every assignment to summaries removes
 * duplicate guids, sorts newest first and pushes true into refreshState.
 */
package com.ralmetia.chat.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.api.ApiServices
import com.ralmetia.chat.data.ChatDao
import com.ralmetia.chat.models.ChannelSummary
import com.ralmetia.chat.models.CrossRef
import com.ralmetia.ui.util.set
import com.ralmetia.ui.util.with
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import unnamed.GetChannelQuery
import unnamed.GetChannelsQuery
import unnamed.toChatModelWithMessagesFromMutation
import unnamed.toChannelSummary

open class ChannelSummaryCache(private val snServiceProvider: ApiServices, private val chatDAO: ChatDao) {

    private val refreshStateData = MutableLiveData<Boolean>()
    val refreshState: LiveData<Boolean>
        get() = refreshStateData
    private var loaded = false
    private var shouldRefresh = false
    var disclaimerText = ""
    var endCursor: String? = null
        private set
    var summaries: List<ChannelSummary> = listOf()
        /**
         * distinctBy keeps the first summary for each guid, so callers put the preferred copy
         * first; updateSummary puts the new summary at the head so it replaces the old copy.
         */
        private set(value) {
            val nonEmpty = value.distinctBy { it.channel.guid }
            field = nonEmpty.sortedWith(SummaryTimeComparator())
            refreshStateData.set(true)
        }

    val isLoaded: Boolean
        get() = loaded

    /** Signals each change of summaries (refreshState). */
    val summariesUpdated: LiveData<Boolean>
        get() = refreshState

    /** When summaries were last loaded, or null before the first load. */
    var lastRefresh: java.util.Date? = null
        private set

    fun getCachedSummary(guid: String): ChannelSummary? = findSummary(guid)

    fun addOrReplace(summary: ChannelSummary) = updateSummary(summary)

    private fun addSummaries(added: List<ChannelSummary>, paging: Boolean) {
        loaded = true
        lastRefresh = java.util.Date()
        // Paging appends the new page to the current list; otherwise the page replaces the list.
        // The setter then sorts the result and removes duplicate guids.
        summaries = if (paging) summaries + added else added
    }

    private fun addSummariesToDB(added: List<ChannelSummary>) {
        chatDAO.insertReceipts(added.map { it.channel })
        added.forEach { summary ->
            chatDAO.insertContacts(summary.users)
            // Inserts one read-status cross reference for each user of the channel, keyed by
            // channelId and userId.
            summary.users.forEach { user -> chatDAO.insertReadStatus(CrossRef(summary.channel.channelId, user.userId)) }
        }
    }

    fun updateSummary(summary: ChannelSummary) {
        summaries = listOf(summary).plus(summaries.filter { it.channel.guid != summary.channel.guid })
        addSummariesToDB(listOf(summary))
    }

    fun clearCache() {
        summaries = emptyList()
        chatDAO.clearPendingReceipts()
        chatDAO.deleteAllChats()
        chatDAO.clearCache()
    }

    suspend fun fetchChannelSummary(guid: String): ChannelSummary? {
        return snServiceProvider.apolloService
            .query(GetChannelQuery(guid.toInput(), Input.absent(), Input.absent()))
            .await()
            .data?.channel
            ?.toChatModelWithMessagesFromMutation(chatDAO)
            ?.also { updateSummary(it) }
    }

    fun findSummary(guid: String): ChannelSummary? = summaries.find { it.channel.guid == guid }

    /**
     * The network is queried only when no cached summary has this guid; fetchChannelSummary merges
     * the fetched summary into the cache.
     */
    suspend fun getSummary(guid: String): ChannelSummary? {
        val cachedSummary = findSummary(guid)
        if (cachedSummary != null) return cachedSummary
        return fetchChannelSummary(guid)
    }

    open fun getRefreshCompletable(isPaging: Boolean = false): Completable {
        // A non-paging call resets the cursor and forces a fetch of the first page. A paging call
        // uses the cursor and flag left by the previous response.
        when {
            !isPaging -> {
                shouldRefresh = true
                endCursor = null
            }
        }
        if (!shouldRefresh) return Completable.complete()

        return GetChannelsQuery(after = endCursor?.toInput() ?: Input.absent(), search = Input.absent())
            .with(snServiceProvider)
            .firstElement()
            .flatMapCompletable {
                // A response with no channels or no edges fails the Completable and leaves the
                // current list unchanged.
                mapChannelsResponse(it)?.let { summaries -> createAddSummariesCompletable(summaries, isPaging) }
                    ?: Completable.error(IllegalStateException("Channels response has no channels"))
            }
    }

    private fun createAddSummariesCompletable(
        newSummaries: List<ChannelSummary>,
        loadMore: Boolean
    ): CompletableSource {
        // The summaries are stored only when this source is subscribed, which flatMapCompletable
        // does after the query emits.
        return CompletableSource { observer ->
            emitAddSummaries(newSummaries, loadMore, observer)
        }
    }

    private fun emitAddSummaries(
        newSummaries: List<ChannelSummary>,
        loadMore: Boolean,
        observer: CompletableObserver
    ) {
        addSummaries(newSummaries, loadMore)
        addSummariesToDB(newSummaries)
        observer.onComplete()
    }

    private fun mapChannelsResponse(it: Response<GetChannelsQuery.Data>): List<ChannelSummary>? {
        val chatDisclaimer = it.data?.effective_servicer_profile_settings?.content_setting?.chat_disclaimer
        disclaimerText = if (chatDisclaimer == null) "" else chatDisclaimer!!
        return it.data?.channels?.let {
            // Null edges and nodes are skipped. A null edges list makes the block return null
            // before the cursor is updated.
            val mapped = it.edges?.mapNotNull { edge -> edge?.node?.toChannelSummary(chatDAO) } ?: return@let null
            endCursor = it.pageInfo.endCursor
            // For example, once a page returns a null endCursor, getRefreshCompletable(true)
            // completes without running a query.
            shouldRefresh = endCursor != null
            mapped
        }
    }

    // Orders summaries newest first by channel update time
    class SummaryTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // The arguments are swapped, so a summary updated at time 200 sorts before one updated
            // at time 100.
            return compareValues((o2 as ChannelSummary).channel.updatedAt.time, (o1 as ChannelSummary).channel.updatedAt.time)
        }
    }
}
