package com.ralmetia.activityFeed.models

/**
 * The home screen's messages card: unread notifications, the total (-1 until loaded) and the
 * latest message's text.
 */
class MessageCardData : AbstractLoanTask() {
    var notificationCount: Int = 0
    var totalCount: Int = -1
    var messageText: String = ""

    override val eventId: String = ""
    override val eventName: String = "messages"
    override val title: String = ""
    override val subtitle: String = ""
    override val icon: String = ""
    override val actions: List<Action> = listOf()
}
