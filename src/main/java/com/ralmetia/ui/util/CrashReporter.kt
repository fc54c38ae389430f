package com.ralmetia.ui.util

import timber.log.Timber

/** Records a caught exception that the app carries on after. */
object CrashReporter {
    fun report(throwable: Throwable) {
        Timber.e(throwable)
    }
}
