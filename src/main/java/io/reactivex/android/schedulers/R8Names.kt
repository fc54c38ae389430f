// Bridges the R8-shortened names that the decompiled code uses to RxAndroid's real API.
package io.reactivex.android.schedulers

/** AndroidSchedulers, under its R8 name. */
object a {
    /** AndroidSchedulers.mainThread() */
    fun a() = AndroidSchedulers.mainThread()
}
