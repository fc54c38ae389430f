/*
 * Parses an XML response body into FeedItems of the given type, forcing https on links and images
 * and formatting dates for display.
 */
package com.ralmetia.feed.network

import com.ralmetia.feed.model.FeedItem
import com.ralmetia.feed.model.FeedType
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.ensureHttps
import okhttp3.ResponseBody

fun ResponseBody.toFeedItems(type: FeedType): List<FeedItem> = try {
    FeedParser().parseFeed(charStream()) { item ->
        FeedItem(
            type = type,
            title = item.title,
            link = item.link?.ensureHttps(),
            image = item.image?.ensureHttps(),
            publishDate = item.date?.let { DateFormats.formatDate(it) },
            description = item.description,
            content = item.content,
        )
    }
} catch (e: Exception) {
    // Any parse or read failure yields an empty list instead of an error.
    e.printStackTrace()
    emptyList()
}
