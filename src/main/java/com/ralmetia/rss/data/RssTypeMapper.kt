/*
 * Converts between FeedType and the integer id used in stored rows.
 */
package com.ralmetia.rss.data

import com.ralmetia.feed.model.FeedType

class RssTypeMapper {
    companion object {
        @JvmStatic
        fun toId(rssType: FeedType): Int {
            return rssType.id
        }

        @JvmStatic
        fun toType(id: Int): FeedType {
            // An id matching no type falls back to ARTICLE instead of failing.
            return FeedType.values().firstOrNull { it.id == id } ?: FeedType.ARTICLE
        }
    }
}
