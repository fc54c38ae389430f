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
         * A missing hasNextPage parses as false, unlike the constructor default of true, so parsed
         * metadata stops paging unless the server says otherwise.
         */
        val factory: (JSONObject) -> GraphqlMeta = {
            val page = optInt(it, "page", 1)
            val pageSize = optInt(it, "pageSize", 20)
            val hasNextPage = optBoolean(it, "hasNextPage", false)
            val filteredTotal = optInt(it, "filteredTotal", 0)
            val after = optStringOrDefault(it, "after", "")
            GraphqlMeta(filteredTotal, after, pageSize, hasNextPage, page)
        }
    }

    /**
     * Keys use the same camelCase names the factory reads, so toMap output parses back to equal
     * values.
     */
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
