// Bridges the R8-shortened names that the decompiled code uses to RxJava 2's real API.
package io.reactivex.subjects

typealias b<T> = PublishSubject<T>
typealias d<T> = Subject<T>
