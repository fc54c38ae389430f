package com.ralmetia.activityFeed.models

/** One page of resolved loan tasks and where the next page starts. */
data class PagedResolvedResponse(
    val totalCount: Int,
    val cursor: String,
    val hasMore: Boolean,
    val startCursor: String,
    val items: MutableList<LoanTask>,
) {
    val tasks: MutableList<LoanTask>
        get() = items

    /** Drops the page's tasks, so a page already shown is not added again. */
    fun cancel() = items.clear()
}
