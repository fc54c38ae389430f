/*
 * Runs the handler on a click and ignores further clicks for 300 ms. Disposing the result stops
 * listening.
 */
package com.ralmetia.ui.util

import android.view.View
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

fun View.subscribeThrottledClicks(handler: () -> Unit): Disposable =
    clicks()
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe { handler() }
