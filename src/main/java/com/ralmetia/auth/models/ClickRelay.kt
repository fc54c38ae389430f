/*
 * Click handler given to view holders; invoke and emitAction both push the action onto the shared
 * subject.
 */
package com.ralmetia.auth.models

import io.reactivex.subjects.PublishSubject

internal class ClickRelay(private val subject: PublishSubject<SecondaryAction>) :
    (SecondaryAction) -> Unit {
    override fun invoke(action: SecondaryAction) {
        emitAction(action)
    }

    fun emitAction(action: SecondaryAction) {
        subject.onNext(action)
    }
}
