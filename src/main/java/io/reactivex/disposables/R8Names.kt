// Bridges the R8-shortened names that the decompiled code uses to RxJava 2's real API.
package io.reactivex.disposables

typealias a = CompositeDisposable

/** dispose() */
fun CompositeDisposable.f() = dispose()
/** add(disposable) */
fun CompositeDisposable.c(disposable: Disposable): Boolean = add(disposable)
