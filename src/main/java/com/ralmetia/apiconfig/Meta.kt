/*
 * Page-number paging metadata that factory reads from snake_case JSON and toMap writes back with
 * the same keys. forSize and fromCollection build a single page that holds a whole local list.
 */
package com.ralmetia.apiconfig

import com.ralmetia.ui.util.optInt
import org.json.JSONObject

/**
 * Paging metadata
 */
data class Meta(
    val page: Int = 1,
    val perPage: Int = 0,
    val totalItems: Int = 0,
    val totalPages: Int = 0,
) {

    /**
     * Computed once at construction: page 2 of 5 gives isLastPage false and nextPage 3, while the
     * defaults (page 1, totalPages 0) count as the last page with nextPage null.
     */
    val isLastPage = page >= totalPages
    val nextPage = if (isLastPage) null else page + 1

    /** The number of items in all pages (totalItems). */
    val totalCount: Int
        get() = totalItems

    fun toMap(): Map<String, Any> {
        return mapOf(
            "page" to page,
            "per_page" to perPage,
            "total_items" to totalItems,
            "total_pages" to totalPages
        )
    }

    companion object {
        val factory: (JSONObject) -> Meta = {
            Meta(
                it.optInt("page", 1),
                it.optInt("per_page", 0),
                it.optInt("total_items", 0),
                it.optInt("total_pages", 0)
            )
        }

        fun fromCollection(collection: Collection<Any?>): Meta {
            return forSize(collection.size)
        }

        fun forSize(size: Int): Meta {
            return Meta(
                1, size, size, 1
            )
        }
    }
}
