// Bridges the R8-shortened names that the decompiled code uses to Timber's real API.
package n4.a

import timber.log.Timber

/** Timber's static logging calls under their R8 names. */
object a {
    fun a(message: String?) = Timber.d(message)
    fun b(t: Throwable?) = Timber.e(t)
    fun c(message: String?) = Timber.i(message)
    fun e(t: Throwable?) = Timber.w(t)
    fun f(message: String?) = Timber.w(message)
}
