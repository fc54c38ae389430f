package com.ralmetia.activityFeed.models

/**
 * Anything the activity feed lists as a card: a loan task, a group of them, or one of the home
 * screen's cards (task summary, quick actions, onboarding, messages).
 */
abstract class AbstractLoanTask {
    abstract val eventId: String
    abstract val eventName: String
    abstract val title: String
    abstract val subtitle: String
    abstract val icon: String
    abstract val actions: List<Action>

    /** The kind of event (eventName), e.g. "doc_uploaded" or "proTip". */
    val type: String
        get() = eventName
}
