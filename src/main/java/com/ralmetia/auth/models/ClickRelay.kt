package com.ralmetia.auth.models

import io.reactivex.subjects.PublishSubject

/**
 * Adapts the subject into the (SecondaryAction) -> Unit callback that the view holder expects.
 */
internal class ClickRelay(private val subject: PublishSubject<SecondaryAction>) :
    (SecondaryAction) -> Unit {
    override fun invoke(p0: SecondaryAction) {
        emitAction(p0)
    }

    fun emitAction(action: SecondaryAction) {
        // Delivers the action to current clickStream subscribers.
        subject.onNext(action)
    }
}
