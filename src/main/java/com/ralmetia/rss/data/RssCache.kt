package com.ralmetia.rss.data

import androidx.lifecycle.LiveData
import com.ralmetia.feed.model.Feed
import com.ralmetia.feed.model.FeedItem
import com.ralmetia.feed.model.FeedType
import io.reactivex.Completable
import io.reactivex.a0
import io.reactivex.schedulers.Schedulers
import io.reactivex.l
import io.reactivex.n
import io.reactivex.r
import io.reactivex.s

class RssCache(private val rssDAO: RssDao) {
    fun observe(type: FeedType): LiveData<List<FeedItem>> {
        return rssDAO.getItemsByType(type.id)
    }

    /**
     * Runs on the io scheduler; the delete and insert happen in sequence, so observers may briefly
     * see an empty list for this type.
     */
    fun replaceFeed(feed: Feed): Completable {
        return a0.just<Feed>(feed)
                .s(Schedulers.io())
                .n { insertLambda(it) }
                .l()
    }

    /**
     * Fire-and-forget: the Completable is subscribed here with no error handling, so callers
     * cannot wait for or observe the result.
     */
    fun evict(type: FeedType?) {
        Completable.fromAction { evictLambda(type) }
                .r(Schedulers.io())
                .s()
                .subscribe()
    }

    fun clearAll() {
        evict(null)
    }

    /**
     * A null type deletes every feed; otherwise only rows with that type id.
     */
    private fun evictLambda(type: FeedType?) {
        if (type == null)
            rssDAO.deleteAll()
        else
            rssDAO.deleteByType(type.id)
    }

    private fun insertLambda(feed: Feed) {
        rssDAO.deleteByType(feed.type.id)
        rssDAO.insertAll(feed.items)
    }
}
