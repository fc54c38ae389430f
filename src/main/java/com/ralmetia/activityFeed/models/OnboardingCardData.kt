package com.ralmetia.activityFeed.models

/** The home screen's onboarding card, greeting the LO by first name. */
class OnboardingCardData : AbstractLoanTask() {
    var firstName: String = ""

    override val eventId: String = ""
    override val eventName: String = "onboarding"
    override val title: String
        get() = firstName
    override val subtitle: String = ""
    override val icon: String = ""
    override val actions: List<Action> = listOf()
}
