package com.ralmetia.credit.flow

import android.util.Log
import io.reactivex.Single

/** Logs the item that passes, under [tag], with [message] (common.rx's debug, for the order's Single). */
internal fun <T> Single<T>.debug(tag: String, message: String): Single<T> =
    doOnSuccess { Log.d(tag, "$message: $it") }
