package com.ralmetia.ui.util

import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer

/** Completable work on the computation pool, results on the main thread. */
internal object ScheduleCompletable : SchedulerProvider() {
    fun computation(): CompletableTransformer = CompletableSchedulers.completableTransformer()
}

internal object ScheduleMaybe : SchedulerProvider() {
    /** Subscribes on the io pool. */
    fun <T> io(): MaybeTransformer<T, T> = MaybeTransformer { it.subscribeOn(ioScheduler()) }

    /** Delivers on the main thread. */
    fun <T> main(): MaybeTransformer<T, T> = MaybeTransformer { it.observeOn(mainScheduler()) }
}

internal object ScheduleObservable : SchedulerProvider() {
    /** Delivers on the main thread. */
    fun <T> main(): ObservableTransformer<T, T> = ObservableTransformer { it.observeOn(mainScheduler()) }
}
