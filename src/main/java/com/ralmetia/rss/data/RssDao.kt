/*
 * Storage contract for feed items, keyed by the integer id of a feed type.
 */
package com.ralmetia.rss.data

import androidx.lifecycle.LiveData
import com.ralmetia.feed.model.FeedItem

interface RssDao {
    fun getItemsByType(type: Int): LiveData<List<FeedItem>>

    fun insertAll(items: List<FeedItem>)

    fun deleteByType(type: Int)

    fun deleteAll()

}
