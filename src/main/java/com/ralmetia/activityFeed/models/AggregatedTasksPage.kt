package com.ralmetia.activityFeed.models

/** One page of a task group's unresolved loan tasks and where the next page starts. */
data class AggregatedTasksPage(
    val resolvedCount: Int,
    val cursor: String,
    val hasMore: Boolean,
    val startCursor: String,
    val tasks: MutableList<LoanTask>,
) {
    /** Drops the page's tasks, so a page already shown is not added again. */
    fun reset() = tasks.clear()
}
