package com.ralmetia.app.di.service

import android.webkit.JavascriptInterface
import com.ralmetia.GlobalApplication
import com.ralmetia.stats.StatsLogger
import javax.inject.Inject
import logging.core.Logger

/**
 * JavaScript bridge class to use inside a webview for logging.
 */
open class JsBridge {

    @Inject
    lateinit var logUtils: StatsLogger

    /**
     * Injection runs at construction, so logUtils is ready before any bridge call arrives.
     */
    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Generic method to safely run the code inside an exception block
     */
    fun runSafely(execute: () -> Unit) {
        try {
            execute()
        } catch (e: Exception) {
            logUtils.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Each method is reachable from page JavaScript only through this annotation.
     */
    @JavascriptInterface
    fun log(message: String) = runSafely { Logger.log(message) }

    @JavascriptInterface
    fun logEvent(message: String) = runSafely { logUtils.logEvent(message) }
}
