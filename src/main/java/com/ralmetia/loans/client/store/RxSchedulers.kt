/*
 * Wraps RxJava factories so that the work runs on the io scheduler and its results, completion and
 * errors reach subscribers on the Android main thread. Each builder is lazy: nothing runs until
 * the returned source is subscribed.
 */
package com.ralmetia.loans.client.store

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    /**
     * Returns the object itself, so callers that go through instance reach the same members.
     */
    val instance: RxSchedulers get() = this

    /**
     * Same as createSingle.
     */
    fun <T> async(onSubscribe: (SingleEmitter<T>) -> Unit): Single<T> = createSingle(onSubscribe)

    /**
     * An exception thrown by action becomes onError rather than reaching the caller.
     */
    fun completeAsync(action: () -> Unit): Completable = Completable
            .fromAction { action() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    fun <T> createMaybe(onSubscribe: (MaybeEmitter<T>) -> Unit): Maybe<T> = Maybe
            .create<T> { emitter ->
                onSubscribe(emitter)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    fun <T> createObservable(onSubscribe: (ObservableEmitter<T>) -> Unit): Observable<T> = Observable.create<T> { emitter ->
        onSubscribe(emitter)
    }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    fun <T> createSingle(onSubscribe: (SingleEmitter<T>) -> Unit): Single<T> = Single
            .create<T> { emitter ->
                onSubscribe(emitter)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    /**
     * The action must call onComplete or onError on the emitter itself, or subscribers never hear
     * back.
     */
    fun createCompletable(action: (CompletableEmitter) -> Unit): Completable = Completable
            .create { emitter ->
                action(emitter)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
}
