/*
 * Wraps parsed items as a feed whose type defaults to ARTICLE.
 */
package com.ralmetia.feed.model

data class ArticlesFeed(
    override val items: List<FeedItem>,
    override val type: FeedType = FeedType.ARTICLE
) : Feed
