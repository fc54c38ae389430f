package com.ralmetia.contacts.controllers

import com.ralmetia.stats.StatEntry
import com.ralmetia.stats.StatsLogger

/*
 * The names the contact and share screens log through; each is one of StatsLogger's own calls.
 */

/** Records the error (connection errors are dropped, as logError does). */
fun StatsLogger.logException(error: Throwable?) = logError(error)

/** A screen was shown. */
fun StatsLogger.logView(screenEvent: String) = logEvent(screenEvent)

/** A user action. */
fun StatsLogger.trackEvent(event: String) = logEvent(event)

/** An analytics event without parameters. */
fun StatsLogger.logAnalyticsEvent(event: String) = logEvent(event)

/** Which way the user contacted their loan officer (call, text, email, map), as a stat. */
fun StatsLogger.logContactType(entry: StatEntry) = sendStat(entry)

/** A stat whose message values may be missing; missing values are left out of the message. */
@JvmName("logStatWithOptionalValues")
fun StatsLogger.logStatWithMessage(statKey: String, msg: Map<String, String?>) =
    logStatWithMessage(statKey, msg.filterValues { it != null }.mapValues { it.value as Any })
