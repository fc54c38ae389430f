/*
 * Coroutine builders that run a block and hand any thrown Exception to a caller-supplied handler
 * instead of letting it reach the scope.
 */
package com.ralmetia.ui.util

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun <T> CoroutineScope.tryAsync(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T,
    onError: (Exception) -> T,
    start: CoroutineStart = CoroutineStart.DEFAULT
): Deferred<T> {
    return async(context, start) {
        try {
            return@async block()
        } catch (e: Exception) {
            // The handler's return value becomes the Deferred's result, so await returns it;
            // unlike tryLaunch, this catch also passes cancellation exceptions to onError.
            return@async onError(e)
        }
    }
}

fun CoroutineScope.tryLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Exception) -> Unit,
    start: CoroutineStart = CoroutineStart.DEFAULT
): Job {
    return launch(context, start) {
        try {
            block()
        } catch (e: Exception) {
            // Coroutine cancellation throws this exception type, so cancelling the job is logged
            // at verbose level and swallowed, and onError is never called for it.
            if (e is CancellationException) {
                Log.v("RalmeTia", e.message ?: "CancellationException")
            } else {
                onError(e)
            }
        }
    }
}
