/*
 * Holds cursor-based paging state for GraphQL results. factory builds it from a JSON object, and
 * toMap writes it back with the same camelCase keys, so a map read back through factory gives an
 * equal value. hasNext and nextCursor only expose hasNextPage and after under other names.
 */
package com.ralmetia.apiconfig

import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optInt
import com.ralmetia.ui.util.optStringOrDefault
import org.json.JSONObject

data class GraphqlMeta(
    val filteredTotal: Int = 0,
    val after: String = "",
    val pageSize: Int = 20,
    val hasNextPage: Boolean = true,
    val page: Int = 1,
) {
    companion object {
        /**
         * Absent keys fall back to page 1, pageSize 20, filteredTotal 0, an empty cursor and
         * hasNextPage false.
         */
        val factory: (JSONObject) -> GraphqlMeta = {
            val page = it.optInt("page", 1)
            val pageSize = it.optInt("pageSize", 20)
            val hasNextPage = it.optBoolean("hasNextPage", false)
            val filteredTotal = it.optInt("filteredTotal", 0)
            val after = it.optStringOrDefault("after", "")
            GraphqlMeta(filteredTotal, after, pageSize, hasNextPage, page)
        }
    }

    /** Whether a next page exists, under the name the pagers read. */
    val hasNext: Boolean
        get() = hasNextPage

    /** The cursor of the next page (the last one read). */
    val nextCursor: String
        get() = after

    fun toMap(): Map<String, Any> {
        return mapOf(
            "page" to page,
            "pageSize" to pageSize,
            "hasNextPage" to hasNextPage,
            "filteredTotal" to filteredTotal,
            "after" to after
        )
    }
}
