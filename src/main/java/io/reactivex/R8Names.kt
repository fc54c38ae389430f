// Bridges the R8-shortened names that the decompiled code uses to RxJava 2's real API.
package io.reactivex

typealias a0<T> = Single<T>
typealias b = Completable
typealias i<T> = Flowable<T>
typealias n<T> = Maybe<T>
typealias t<T> = Observable<T>
typealias b0<T> = SingleEmitter<T>


/** onErrorComplete() */
fun Completable.s(): Completable = onErrorComplete()
/** observeOn(scheduler) */
fun Completable.r(scheduler: Scheduler): Completable = observeOn(scheduler)
/** onErrorComplete(predicate) */
fun Completable.t(predicate: (Throwable) -> Boolean): Completable = onErrorComplete { predicate(it) }
/** subscribeOn(scheduler) */
fun <T> Maybe<T>.y(scheduler: Scheduler): Maybe<T> = subscribeOn(scheduler)
/** observeOn(scheduler) */
fun <T> Maybe<T>.t(scheduler: Scheduler): Maybe<T> = observeOn(scheduler)
/** map(mapper) */
fun <T, R> Observable<T>.N(mapper: (T) -> R): Observable<R> = map(mapper)
/** debounce(timeout, unit) */
fun <T> Observable<T>.e0(timeout: Long, unit: java.util.concurrent.TimeUnit): Observable<T> = debounce(timeout, unit)
/** subscribeOn(scheduler) */
fun <T> Flowable<T>.E(scheduler: Scheduler): Flowable<T> = subscribeOn(scheduler)
/** observeOn(scheduler) */
fun <T> Flowable<T>.x(scheduler: Scheduler): Flowable<T> = observeOn(scheduler)
/** subscribeOn(scheduler) */
fun Completable.v(scheduler: Scheduler): Completable = subscribeOn(scheduler)
/** ignoreElements() */
fun <T> Observable<T>.J(): Completable = ignoreElements()
/** delay(time, unit) */
fun <T> Observable<T>.l(time: Long, unit: java.util.concurrent.TimeUnit): Observable<T> = delay(time, unit)
/** throttleFirst(time, unit) */
fun <T> Observable<T>.c0(time: Long, unit: java.util.concurrent.TimeUnit): Observable<T> = throttleFirst(time, unit)
/** subscribeOn(scheduler) */
fun <T> Observable<T>.Z(scheduler: Scheduler): Observable<T> = subscribeOn(scheduler)
/** observeOn(scheduler) */
fun <T> Observable<T>.P(scheduler: Scheduler): Observable<T> = observeOn(scheduler)
/** firstElement() */
fun <T> Observable<T>.v(): Maybe<T> = firstElement()
/** subscribeOn(scheduler) */
fun <T> Single<T>.s(scheduler: Scheduler): Single<T> = subscribeOn(scheduler)
/** doOnSuccess(onSuccess) */
fun <T> Single<T>.n(onSuccess: (T) -> Unit): Single<T> = doOnSuccess { onSuccess(it) }
/** ignoreElement() */
fun <T> Single<T>.l(): Completable = ignoreElement()
/** startWith(item) */
fun <T> Observable<T>.X(item: T): Observable<T> = startWith(item)
/** throttleWithTimeout(timeout, unit) */
fun <T> Observable<T>.j(timeout: Long, unit: java.util.concurrent.TimeUnit): Observable<T> = throttleWithTimeout(timeout, unit)
/** blockingGet(timeout, unit): waits at most the timeout and returns the error, if any, instead of throwing it */
fun Completable.f(timeout: Long, unit: java.util.concurrent.TimeUnit): Throwable? = blockingGet(timeout, unit)
/** filter(predicate) */
fun <T> Observable<T>.u(predicate: (T) -> Boolean): Observable<T> = filter(predicate)
/** map(mapper), for a mapper given as an RxJava Function */
fun <T, R> Observable<T>.N(mapper: io.reactivex.functions.Function<in T, out R>): Observable<R> = map(mapper)
/** distinctUntilChanged() */
fun <T> Observable<T>.n(): Observable<T> = distinctUntilChanged()
/** observeOn(scheduler) */
fun <T> Single<T>.o(scheduler: Scheduler): Single<T> = observeOn(scheduler)

/** CompletableEmitter.onError(t) */
fun CompletableEmitter.b(t: Throwable) = onError(t)

/** Maybe.onErrorComplete() */
fun <T> Maybe<T>.u(): Maybe<T> = onErrorComplete()

/** flatMapCompletable(mapper) */
fun <T> Observable<T>.B(mapper: (T) -> CompletableSource): Completable = flatMapCompletable { mapper(it) }

/** Maybe.map(mapper) */
fun <T, R> Maybe<T>.s(mapper: (T) -> R): Maybe<R> = map { mapper(it) }

/** Maybe.blockingGet() */
fun <T> Maybe<T>.b(): T = blockingGet()

/** Maybe.flatMapCompletable(mapper) */
fun <T> Maybe<T>.o(mapper: (T) -> CompletableSource): Completable = flatMapCompletable { mapper(it) }

/** Maybe.doOnError(onError) */
fun <T> Maybe<T>.l(onError: (Throwable) -> Unit): Maybe<T> = doOnError { onError(it) }

/** Flowable.flatMapCompletable(mapper) */
fun <T> Flowable<T>.r(mapper: (T) -> CompletableSource): Completable = flatMapCompletable(mapper)


/** doAfterSuccess(onAfterSuccess) */
fun <T> Single<T>.f(onAfterSuccess: (T) -> Unit): Single<T> = doAfterSuccess { onAfterSuccess(it) }

/** Completable.doOnError(onError) */
fun Completable.l(onError: (Throwable) -> Unit): Completable = doOnError { onError(it) }
