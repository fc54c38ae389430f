/*
 * Provides RxJava Observable transformers to pass to compose. One subscribes on the IO scheduler
 * and the other on the main thread. Both deliver emissions on the Android main thread.
 */
package com.ralmetia.ui.util

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

internal object ObservableSchedulers : SchedulerProvider() {
    /**
     * Each call builds a new transformer, and its type T comes from the call site.
     */
    fun <T> ioToMainObservable(): ObservableTransformer<T, T> = ObservableTransformer(this::subscribeIoObserveMain)

    fun <T> mainToMainObservable(): ObservableTransformer<T, T> = ObservableTransformer(this::mainToMain)

    private fun <T> subscribeIoObserveMain(observable: Observable<T>): ObservableSource<T> =
        observable
            .subscribeOn(ioScheduler())
            .observeOn(mainScheduler())

    private fun <T> mainToMain(observable: Observable<T>): ObservableSource<T> =
        observable
            .subscribeOn(mainScheduler())
            .observeOn(mainScheduler())
}
