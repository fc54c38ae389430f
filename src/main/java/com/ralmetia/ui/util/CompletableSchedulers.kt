/*
 * Supplies a CompletableTransformer to pass to compose. The transformer runs upstream work on the
 * RxJava computation scheduler and delivers completion or error on the Android main thread.
 */
package com.ralmetia.ui.util

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer

internal object CompletableSchedulers : SchedulerProvider() {
    fun completableTransformer() = CompletableTransformer(this::applySchedulers)

    private fun applySchedulers(completable: Completable): CompletableSource =
        completable
            .subscribeOn(computationScheduler())
            .observeOn(mainScheduler())
}
