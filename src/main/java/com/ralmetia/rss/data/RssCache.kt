/*
 * Wraps the DAO for feed items. Reads are LiveData filtered by type id. replaceFeed swaps out all
 * rows of one type on the io scheduler and returns a Completable that runs only once the caller
 * subscribes. evict subscribes on its own and drops any error.
 */
package com.ralmetia.rss.data

import androidx.lifecycle.LiveData
import com.ralmetia.feed.model.Feed
import com.ralmetia.feed.model.FeedItem
import com.ralmetia.feed.model.FeedType
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RssCache(private val rssDAO: RssDao) {
    fun observe(type: FeedType): LiveData<List<FeedItem>> {
        return rssDAO.getItemsByType(type.id)
    }

    fun replaceFeed(feed: Feed): Completable {
        return Single.just<Feed>(feed)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { insertLambda(it) }
                .ignoreElement()
    }

    /**
     * A null type means every type. onErrorComplete swallows deletion errors, so callers get no
     * failure signal.
     */
    fun evict(type: FeedType?) {
        Completable.fromAction { evictLambda(type) }
                .observeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe()
    }

    fun clearAll() {
        evict(null)
    }

    private fun evictLambda(type: FeedType?) {
        if (type == null)
            rssDAO.deleteAll()
        else
            rssDAO.deleteByType(type.id)
    }

    /**
     * The type's rows are deleted before the insert, so items no longer in the new feed do not
     * remain in the cache.
     */
    private fun insertLambda(feed: Feed) {
        rssDAO.deleteByType(feed.type.id)
        rssDAO.insertAll(feed.items)
    }
}
