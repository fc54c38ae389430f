package com.ralmetia.activityFeed.models

/**
 * The count is mutable, while the icon and task lists may be null.
 */
data class ActivityFeedHomeScreenData(
    var unresolvedLoanTasksCount: Int,
    val unresolvedLoanTasksIcons: List<String>?,
    val loanTasks: ArrayList<AbstractLoanTask>?,
) {
    /** How many unresolved loan tasks the home screen counts (unresolvedLoanTasksCount). */
    var unfinishedCount: Int
        get() = unresolvedLoanTasksCount
        set(value) {
            unresolvedLoanTasksCount = value
        }
}
