/*
 * Supplies a SingleTransformer that subscribes and observes on the Android main thread. Both the
 * upstream work and its result therefore run there.
 */
package com.ralmetia.ui.util

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

internal object SingleSchedulers : SchedulerProvider() {
    fun <T : Any> singleTransformer(): SingleTransformer<T, T> = SingleTransformer { single ->
        applySingleSchedulers(single)
    }

    private fun <T : Any> applySingleSchedulers(single: Single<T>): SingleSource<T> {
        return single.subscribeOn(mainScheduler()).observeOn(mainScheduler())
    }
}
