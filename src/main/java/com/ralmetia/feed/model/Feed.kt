package com.ralmetia.feed.model

/**
 * Feed is a collection that shares common attributes and behaviour with each item(ex: type)
 */
sealed interface Feed {
    /**
     * Each implementation fixes this to a default matching its class, so the type comes from which
     * feed was requested.
     */
    val type: FeedType
    val items: List<FeedItem>
}
