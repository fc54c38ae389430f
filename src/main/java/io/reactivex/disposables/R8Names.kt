// Bridges the R8-shortened names that the decompiled code uses to RxJava 2's real API.
package io.reactivex.disposables

typealias a = CompositeDisposable

/** clear(): the chat service goes on sending after stop() disposes its subscriptions this way */
fun CompositeDisposable.f() = clear()
/** add(disposable) */
fun CompositeDisposable.c(disposable: Disposable): Boolean = add(disposable)
