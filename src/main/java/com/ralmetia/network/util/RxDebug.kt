package com.ralmetia.network.util

import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

/** Logs (under [tag]) when the call starts, completes or fails, labelled with [message]; passes everything on. */
fun Completable.debug(tag: String, message: String): Completable = this
    .doOnSubscribe { Timber.tag(tag).d("%s: subscribed", message) }
    .doOnComplete { Timber.tag(tag).d("%s: complete", message) }
    .doOnError { Timber.tag(tag).d(it, "%s: error", message) }

/** Logs (under [tag]) when the call starts, succeeds (with its value) or fails, labelled with [message]. */
fun <T> Single<T>.debug(tag: String, message: String): Single<T> = this
    .doOnSubscribe { Timber.tag(tag).d("%s: subscribed", message) }
    .doOnSuccess { Timber.tag(tag).d("%s: %s", message, it) }
    .doOnError { Timber.tag(tag).d(it, "%s: error", message) }
