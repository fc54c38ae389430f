/*
 * Wraps parsed items as a feed whose type defaults to NEWS.
 */
package com.ralmetia.feed.model

data class NewsFeed(
    override val items: List<FeedItem>,
    override val type: FeedType = FeedType.NEWS
) : Feed
