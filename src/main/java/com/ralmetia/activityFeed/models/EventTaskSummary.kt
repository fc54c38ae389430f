package com.ralmetia.activityFeed.models

/**
 * A count of -1 is the default when no count is given.
 */
class EventTaskSummary(
    var icons: List<String>?,
    var count: Int = -1,
    override val eventId: String = "",
    override val eventName: String = "",
    override val title: String = "",
    override val subtitle: String = "",
    override val icon: String = "",
    override val actions: List<Action> = listOf(),
    var flagged: Boolean = false
) : AbstractLoanTask() {
    /** Whether the card shows the "all caught up" state (flagged). */
    val isFlagged: Boolean
        get() = flagged
}
