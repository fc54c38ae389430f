// Bridges the R8-shortened names that the decompiled code uses to RxJava 2's real API.
package io.reactivex.subjects

typealias b<T> = PublishSubject<T>
typealias d<T> = Subject<T>

/** ReplaySubject's factory, under its R8 name. */
object c {
    /** ReplaySubject.createWithSize(maxSize) */
    fun <T> n0(maxSize: Int): ReplaySubject<T> = ReplaySubject.createWithSize(maxSize)
}
