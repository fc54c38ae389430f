package com.ralmetia.feed.model

/**
 * Ids are written to parcels, so changing a value breaks reading items parcelled earlier.
 */
enum class FeedType(val id: Int) {
    ARTICLE(0x01),
    NEWS(0x02);

    companion object {
        /**
         * Determines [FeedType] correspondent to given int or returns Article as default type if nothing found
         */
        fun fromId(id: Int): FeedType {
            // Unknown ids fall back to ARTICLE instead of throwing, e.g. fromId(0x07) gives
            // ARTICLE.
            return values().firstOrNull { it.id == id } ?: ARTICLE
        }
    }
}
