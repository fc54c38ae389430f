package com.ralmetia.scanner.controllers

import android.os.Bundle
import com.ralmetia.stats.StatsLogger

/** Logs [event] with its [params], as the scanner screens call it. */
internal fun StatsLogger.logEvent(event: String, params: Bundle) = logEventWithParams(event, params)
