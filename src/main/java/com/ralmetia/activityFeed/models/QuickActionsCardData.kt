package com.ralmetia.activityFeed.models

/**
 * The home screen's quick actions card: share the app, pricing scenarios by the pricing vendor
 * (when one is set) and the LO's links.
 */
class QuickActionsCardData(val pricing: String?) : AbstractLoanTask() {
    override val eventId: String = ""
    override val eventName: String = "quickActions"
    override val title: String = ""
    override val subtitle: String = ""
    override val icon: String = ""
    override var actions: List<Action> = listOf()

    var share: Boolean = true
    var isStarred: Boolean = false
    var message: String? = null

    val isEnabled: Boolean
        get() = share || !pricing.isNullOrBlank()
}
