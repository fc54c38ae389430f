/*
 * Small shared helpers: exception-isolated batch execution, truthiness checks, unsynchronized lazy
 * values, thread and device queries, and equality membership. It also has extensions that pass a
 * receiver to an ApolloClient's mutate or query call and wrap the call with Rx2Apollo.from, so
 * results arrive as an Observable of Response.
 */
package com.ralmetia.ui.util

import android.os.Looper
import com.ralmetia.api.ApiServices
import e4.a.a.h.m
import e4.a.a.h.p
import com.jaredrummler.android.device.DeviceName
import io.reactivex.Observable
import timber.log.Timber
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo

/**
 * Each op runs in its own try, so a failing op prints its stack trace and the rest still run. Only
 * Exception is caught, so an Error still propagates.
 */
fun runAllSafely(vararg ops: () -> Unit) = ops.filterNotNull().forEach {
    try {
        it()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Zero-like values count as empty: an empty string, false, any number equal to 0.0 (so 0.0f and 0L
 * too), and null. Every other type counts as non-empty.
 */
fun isNonEmpty(any: Any?): Boolean = when (any) {
    is String -> any.isEmpty()
    is Boolean -> any != true
    is Number -> any.toDouble() == 0.00
    null -> true
    else -> false
}.not()

fun isFalsy(any: Any?): Boolean = isNonEmpty(any).not()

/**
 * LazyThreadSafetyMode.NONE takes no lock, so the first read must not race with reads on other
 * threads.
 */
fun <T : Any?> lazyOp(op: () -> T) =
    lazy(LazyThreadSafetyMode.NONE) {
        op()
    }

fun isMainThread() = Thread.currentThread() == Looper.getMainLooper().thread

// Device name with all non-ASCII characters stripped
fun getDeviceNameAscii(): String = try {
    // Any Throwable from the lookup is logged below, and the function returns rather than
    // throwing.
    DeviceName.getDeviceName().replace("[^\\x00-\\x7F]".toRegex(), "")
} catch (e: Throwable) {
    Timber.e(e)
    ""
}

/**
 * Membership uses ==, so equal values match. An empty vararg gives false.
 */
fun <T> T.isOneOf(vararg types: T): Boolean = types.any { this == it }

/**
 * The receiver goes to client.mutate, and the Observable comes from Rx2Apollo.from. The provider
 * variant below only supplies its apolloClient.
 */
fun <T : e4.a.a.h.n.b> m<T, T, e4.a.a.h.n.c>.mutateSingle(client: ApolloClient): Observable<Response<T>> =
        Rx2Apollo.from(client.mutate(this))

fun <T : e4.a.a.h.n.b> m<T, T, e4.a.a.h.n.c>.mutateWithProvider(provider: ApiServices): Observable<Response<T>> =
        this.mutateSingle(provider.apolloClient)

// Queries version

fun <T : e4.a.a.h.n.b> p<T, T, e4.a.a.h.n.c>.querySingle(client: ApolloClient): Observable<Response<T>> =
        Rx2Apollo.from(client.query(this))

fun <T : e4.a.a.h.n.b> p<T, T, e4.a.a.h.n.c>.queryWithProvider(provider: ApiServices): Observable<Response<T>> =
        this.querySingle(provider.apolloClient)

// lazyOp under the other names that callers use.
fun <T : Any?> lazyValue(op: () -> T) = lazyOp(op)
fun <T : Any?> unsafeLazy(op: () -> T) = lazyOp(op)
fun <T : Any?> simpleLazy(op: () -> T) = lazyOp(op)

fun <T : e4.a.a.h.n.b> p<T, T, e4.a.a.h.n.c>.with(provider: ApiServices): Observable<Response<T>> =
        queryWithProvider(provider)
