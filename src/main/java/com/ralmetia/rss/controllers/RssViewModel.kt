/*
 * Serves per-type feed state to the UI. Cached items come from RssCache as LiveData, while loading
 * flags, errors and refresh requests are passed to RssPuller. Both dependencies are injected in
 * init, so they are set before any getter can run. The items LiveData for each type is created
 * once and reused afterwards.
 */
package com.ralmetia.rss.controllers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.feed.model.FeedItem
import com.ralmetia.feed.model.FeedType
import com.ralmetia.rss.data.RssCache
import com.ralmetia.rss.data.RssPuller
import javax.inject.Inject

class RssViewModel(app: Application) : AndroidViewModel(app) {
    @Inject
    lateinit var rssPuller: RssPuller
    @Inject
    lateinit var rssCache: RssCache

    /**
     * Keeps one cache stream per feed type, so repeated getItems calls for a type return the same
     * LiveData instance.
     */
    private val liveDataByType = LinkedHashMap<FeedType, LiveData<List<FeedItem>>>()

    // Becomes true once a refresh has been requested
    var requested:Boolean = false
        private set

    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Queries the cache for the type and stores the resulting stream for later calls.
     */
    @Synchronized
    private fun createLiveData(type: FeedType): LiveData<List<FeedItem>> {
        val feedLiveData: LiveData<List<FeedItem>> = rssCache.observe(type)
        liveDataByType[type] = feedLiveData
        return feedLiveData
    }

    fun getItems(type: FeedType): LiveData<List<FeedItem>> {
        // A missing entry is created and stored on the first request for that type.
        return liveDataByType[type] ?: return createLiveData(type)
    }

    fun isRequested(): Boolean = requested

    fun getErrors(type: FeedType): LiveData<Throwable> {
        return rssPuller.getErrors(type)
    }

    fun getLoading(type: FeedType): LiveData<Boolean> {
        return rssPuller.getLoading(type)
    }

    /**
     * A forced call always starts a pull, while an unforced one pulls only when the stored
     * timestamp is stale. Either way, requested becomes true.
     */
    fun refresh(type: FeedType, force: Boolean) {
        requested = true
        if (force) {
            rssPuller.refresh(type)
        } else {
            rssPuller.pullIfStale(type)
        }
    }
}
