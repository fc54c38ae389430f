package com.ralmetia.ui.util

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Null gives an empty Maybe that completes without a value.
 */
fun <T> justOrEmpty(value: T?) = value?.let { Maybe.just(it) } ?: Maybe.empty<T>()

/**
 * Compute on computation thread.
 */
fun Completable.computeOnComputation(): Completable {
    return compose(ScheduleCompletable.computation())
}

/**
 * Schedule on IO thread.
 */
fun <T> Maybe<T>.subscribeOnIo(): Maybe<T> {
    return compose(ScheduleMaybe.io())
}

/**
 * Schedule on the main thread.
 */
fun <T> Maybe<T>.observeOnMain(): Maybe<T> {
    return compose(ScheduleMaybe.main())
}


/**
 * Schedule on the main thread.
 */
fun <T> Observable<T>.observeOnMainObservable(): Observable<T> {
    return compose(ScheduleObservable.main())
}

/**
 * Returns the Completable unchanged.
 */
fun Completable.logCompletable(tag: String, message: String): Completable {
    // Adds no operator and no side effect, so placing it in a chain changes neither timing nor
    // threading.
    return this
}

/**
 * Returns the Maybe unchanged.
 */
fun <R> Maybe<R>.logMaybe(tag: String, message: String): Maybe<R> {
    return this
}

/**
 * Returns the Observable unchanged.
 */
fun <R> Observable<R>.logObservable(tag: String, message: String): Observable<R> {
    return this
}

/**
 * Returns the Single unchanged.
 */
fun <R> Single<R>.logSingle(tag: String, message: String): Single<R> {
    return this
}

/**
 * Returns the Observable unchanged.
 */
fun <R> Observable<R>.logObservableAlt(tag: String, message: String): Observable<R> {
    return this
}

/** Subscribes on the io pool and delivers on the main thread. */
fun <T> Maybe<T>.applySchedulers(): Maybe<T> = subscribeOnIo().observeOnMain()

object CacheUtils {
    fun <T> toMaybe(value: T?): Maybe<T> = justOrEmpty(value)
    fun <T> maybeOf(value: T?): Maybe<T> = justOrEmpty(value)
    fun <T> applySchedulers(maybe: Maybe<T>): Maybe<T> = maybe.applySchedulers()
}

fun <T> maybe(value: T?): Maybe<T> = justOrEmpty(value)
fun <T> Maybe<T>.onIo(): Maybe<T> = subscribeOnIo()
fun Completable.onIo(): Completable = subscribeOn(io.reactivex.schedulers.Schedulers.io())
