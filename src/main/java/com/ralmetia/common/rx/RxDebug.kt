package com.ralmetia.common.rx

import android.util.Log
import io.reactivex.Observable

/** Logs each item that passes, under [tag], with [message]. */
fun <T> Observable<T>.debug(tag: String, message: String): Observable<T> =
    doOnNext { Log.d(tag, "$message: $it") }

/** Logs an error that passes, under [tag], with [message]. */
fun <T> Observable<T>.debugError(tag: String, message: String): Observable<T> =
    doOnError { Log.e(tag, message, it) }
