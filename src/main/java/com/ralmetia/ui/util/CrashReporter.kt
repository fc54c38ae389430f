package com.ralmetia.ui.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The app's crash reports: caught exceptions and the keys that go with them. */
object CrashReporter {
    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    fun report(throwable: Throwable) = crashlytics.recordException(throwable)

    fun recordException(throwable: Throwable) = crashlytics.recordException(throwable)

    fun logException(throwable: Throwable) = crashlytics.recordException(throwable)

    /** Stores value under key with the reports. */
    fun log(value: String, key: String) = crashlytics.setCustomKey(key, value)

    fun setCustomKey(value: String, key: String) = crashlytics.setCustomKey(key, value)

    fun setUserId(id: String) = crashlytics.setUserId(id)

    fun setDeviceId(id: String) = crashlytics.setCustomKey("device_id", id)
}
