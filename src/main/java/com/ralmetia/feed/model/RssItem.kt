package com.ralmetia.feed.model

/** An RSS entry as the RSS screens know it: a FeedItem. */
typealias RssItem = FeedItem

/** FeedItem's values under the getter names the RSS screens call. */

fun FeedItem.getLink(): String? = link

fun FeedItem.getTitle(): String? = title

fun FeedItem.getPublishDate(): String? = publishDate

fun FeedItem.getContent(): String? = content

fun FeedItem.getValidLink(): String? = validLink

val FeedItem.preferredDescription: String?
    get() = getPreferredDescription()
