package com.ralmetia.activityFeed.models

data class AggregatedLoanTask(
    override val eventId: String,
    override val eventName: String,
    override var title: String,
    override var subtitle: String,
    override var icon: String,
    var totalTask: Int,
    var loanTasks: ArrayList<LoanTask> = arrayListOf(),
    override val actions: List<Action> = listOf(),
) : AbstractLoanTask() {
    /** The group's tasks (loanTasks). */
    val tasks: ArrayList<LoanTask>
        get() = loanTasks

    /** How many tasks the group has in all (totalTask). */
    val totalCount: Int
        get() = totalTask
}
