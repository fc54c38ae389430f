/*
 * Routes progress events from network code to subscribers: publishers push into one shared
 * subject, and each subscriber gets only events whose identifier equals its tag, delivered on the
 * Android main thread.
 */
package com.ralmetia.di.config

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class ProgressBus {
    /**
     * Serialized so publish can be called from several threads at once; subscribers see only
     * events emitted after they subscribe.
     */
    private val subject = PublishSubject.create<ProgressEvent>().toSerialized()

    fun observeTag(tag: String): Observable<ProgressEvent> {
        return subject.filter { matchesTag(tag, it) }.observeOn(AndroidSchedulers.mainThread())
    }

    private fun matchesTag(tag: String, event: ProgressEvent): Boolean {
        return event.progressIdentifier == tag
    }

    fun publish(event: ProgressEvent) {
        return subject.onNext(event)
    }
}
