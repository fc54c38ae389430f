// Bridges the R8-shortened names that the decompiled code uses to RxJava 2's real API.
package io.reactivex.schedulers

/** Schedulers, under its R8 name. */
object a {
    /** Schedulers.io() */
    fun b() = Schedulers.io()

    /** Schedulers.computation() */
    fun a() = Schedulers.computation()
}
