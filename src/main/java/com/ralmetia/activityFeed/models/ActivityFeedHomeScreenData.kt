package com.ralmetia.activityFeed.models

/**
 * The count is mutable, while the icon and task lists may be null.
 */
data class ActivityFeedHomeScreenData(
    var unresolvedLoanTasksCount: Int,
    val unresolvedLoanTasksIcons: List<String>?,
    val loanTasks: ArrayList<AbstractLoanTask>?,
) {
    companion object {
        /** Home screen data from a task list with gaps (tasks that could not be read): those are left out. */
        operator fun invoke(
            unresolvedLoanTasksCount: Int,
            unresolvedLoanTasksIcons: List<String>?,
            loanTasks: ArrayList<AbstractLoanTask?>,
        ): ActivityFeedHomeScreenData =
            ActivityFeedHomeScreenData(unresolvedLoanTasksCount, unresolvedLoanTasksIcons, ArrayList(loanTasks.filterNotNull()))
    }

    /** How many unresolved loan tasks the home screen counts (unresolvedLoanTasksCount). */
    var unfinishedCount: Int
        get() = unresolvedLoanTasksCount
        set(value) {
            unresolvedLoanTasksCount = value
        }
}
