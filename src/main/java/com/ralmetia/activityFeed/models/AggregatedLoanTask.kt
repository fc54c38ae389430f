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
    /** A group built from a list of tasks of any kind (kept as an ArrayList copy). */
    constructor(
        eventId: String,
        eventName: String,
        title: String,
        subtitle: String,
        icon: String,
        totalTask: Int,
        loanTasks: MutableList<LoanTask>,
    ) : this(eventId, eventName, title, subtitle, icon, totalTask, ArrayList(loanTasks))

    /** The group's tasks (loanTasks). */
    val tasks: ArrayList<LoanTask>
        get() = loanTasks

    /** How many tasks the group has in all (totalTask). */
    val totalCount: Int
        get() = totalTask
}
