/*
 * Sends app analytics to three sinks: Firebase Analytics events, Segment tracking and locally
 * stored stats in StatsRepository, with crash-report log lines alongside. Every Firebase event
 * first refreshes the session user properties. Segment calls run only in production with the
 * matching permission. Each stat is stamped with the current user guid and app version before it
 * is saved. sendStat keeps the time of the last app_opened stat in memory and drops repeats within
 * 12 hours, until resetLastAppOpen clears that time. The short wrapper methods near the end route
 * into these same paths.
 */
package com.ralmetia.stats

import android.app.AlarmManager
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2 as PreferenceKey
import com.ralmetia.ui.util.CrashReporter
import com.ralmetia.ui.util.isConnectionError
import java.net.NetworkInterface
import java.net.SocketException
import timber.log.Timber

class StatsLogger(
    private val application: GlobalApplication,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val sessionStorage: SessionStorage,
    private val permissions: PermissionChecker,
    private val prefs: AppPreferences,
    private val statsDB: StatsRepository,
    private val envCache: EnvironmentManager
) {

    private val enabled: Boolean = true

    /**
     * Milliseconds of the last accepted app_opened stat; while null, the next app_opened stat is
     * always sent.
     */
    private var lastAppOpenedAt: Long? = null

    /**
     * logged_in is refreshed on every call, but user_type only while logged in; access_code falls
     * back to an empty string when no activation code is stored. Failures are reported rather than
     * thrown, so the event itself still gets logged.
     */
    private fun logSessionProperties() {
        try {
            val isLoggedIn = sessionStorage.isLoggedIn()
            firebaseAnalytics.setUserProperty("logged_in", isLoggedIn.toString())
            if (isLoggedIn) {
                val userType: String? = sessionStorage.getString("account_type")
                firebaseAnalytics.setUserProperty("user_type", userType)
            }
            val accessCode =
                prefs.getDeviceIdOrDefault(PreferenceKey.ACTIVATION_CODE).orEmpty()
            firebaseAnalytics.setUserProperty("access_code", accessCode)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.recordException(e)
        }
    }

    // First non-loopback address of any interface
    private fun getIpAddress(): String {
        var ipAddress = ""
        // Interfaces are scanned in the order the platform returns them, so the result may be IPv4
        // or IPv6; a socket error or no match gives an empty string, and no connection gives not
        // connected.
        if (application.isConnected) {
            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                while (interfaces != null && interfaces.hasMoreElements()) {
                    val intf = interfaces.nextElement()
                    val addrs = intf.inetAddresses
                    while (addrs.hasMoreElements()) {
                        val addr = addrs.nextElement()
                        if (!addr.isLoopbackAddress) {
                            return addr.hostAddress ?: ipAddress
                        }
                    }
                }
            } catch (ex: SocketException) {
            }
        } else {
            ipAddress = "not connected"
        }
        return ipAddress
    }

    fun logEvent(event: String) {
        logEventWithParams(event, Bundle())
    }

    fun logEventWithParams(
        event: String,
        logBundle: Bundle
    ) {
        if (!enabled) return
        try {
            CrashReporter.log(event, "Last Event")
            logSessionProperties()
            firebaseAnalytics.logEvent(event, logBundle)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.recordException(e)
        }
    }

    fun trackSegment(
        eventName: String,
        userGuid: String,
        payload: Map<String, String>
    ) {
        // Both gates must pass; the user is identified with the name and email from session
        // storage before the event is tracked, and payload entries become event properties one for
        // one.
        if (envCache.isProduction()) {
            if (permissions.checkPermission("log_analytics_to_segment")) {
                val traits = Traits()
                    .putName(sessionStorage.getString("first_name") + " " + sessionStorage.getString("last_name"))
                    .putEmail(sessionStorage.getString("user_email"))

                application.analytics().identify(userGuid, traits, null)

                val properties = Properties()
                for ((key, value) in payload) {
                    properties.putValue(key, value)
                }
                application.analytics().track(eventName, properties, null)
            } else {
                Timber.i("Skipped logging analytics event to Segment since feature setting is disabled")
            }
        } else {
            Timber.i("Skipped logging analytics event to Segment since ENV is not production")
        }
    }

    fun logError(e: Throwable?) {
        // Null and connection errors are dropped entirely. For the rest, the device id, activation
        // code and IP address are logged as context first, and a failure there is recorded on its
        // own without stopping the report of e.
        if ((e != null) && !e.isConnectionError()) {
            try {
                CrashReporter.setDeviceId(prefs.getDeviceId())
                prefs.getDeviceIdOrDefault(PreferenceKey.ACTIVATION_CODE)?.let {
                    CrashReporter.log(it, "Installed Profile")
                }
                CrashReporter.log(getIpAddress(), "ip_address")
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReporter.recordException(e)
            }

            CrashReporter.recordException(e)
        }
    }

    fun sendStat(statEntry: StatEntry) {
        if (statEntry.getType() == "app_opened") {
            val lastOpenedAt = lastAppOpenedAt
            // AlarmManager.INTERVAL_HOUR times 12 is 43,200,000 ms, so an app_opened stat 11 hours
            // after the last accepted one is dropped, while one at 13 hours is saved and restarts
            // the window.
            val oneDayAgo = System.currentTimeMillis() - (AlarmManager.INTERVAL_HOUR * 12)
            if (lastOpenedAt != null && lastOpenedAt >= oneDayAgo) {
                return
            }
            // The time is recorded before the save, so the next 12 hours are suppressed whether or
            // not the save succeeds.
            lastAppOpenedAt = System.currentTimeMillis()
        }

        statEntry.setUserGuid(sessionStorage.getString("guid").orEmpty())
        statEntry.setAppVersion(application.config.versionName)
        CrashReporter.log(statEntry.getType(), "Last Stat")
        // Success only logs and failures go through logError, so sendStat never reports an outcome
        // back to its caller.
        statsDB.saveStat(statEntry)
            .subscribe(
                { Timber.d("STAT PUSHED") },
                { logError(it) }
            )
    }

    fun logStatKey(statKey: String) {
        logStatWithMessage(statKey, linkedMapOf())
    }

    fun logStatWithMessage(statKey: String, msg: Map<String, Any>) {
        sendStat(GenericStatEntry(statKey, msg))
    }

    /** A stat whose message values may be missing; missing values are left out of the message. */
    @JvmName("logStatWithOptionalValues")
    fun logStatWithMessage(statKey: String, msg: Map<String, Any?>) {
        // For example a to 1, b to null stores only a to 1 and keeps insertion order; JvmName
        // keeps this overload apart from the non-null one, whose Map parameter erases to the same
        // JVM signature.
        val values = LinkedHashMap<String, Any>()
        msg.forEach { (key, value) -> if (value != null) values[key] = value }
        logStatWithMessage(statKey, values as Map<String, Any>)
    }

    fun resetLastAppOpen() {
        lastAppOpenedAt = null
    }

    // The names the screens call these by.
    fun logException(error: Throwable?) = logError(error)

    fun trackEvent(event: String) = logEvent(event)

    fun logAction(action: String) = logEvent(action)

    fun logScreenView(screen: String) = logEvent(screen)

    fun logScreen(screen: String) = logEvent(screen)

    fun logPageView(page: String) = logEvent(page)

    fun logEvent(event: String, params: Bundle) = logEventWithParams(event, params)

    /**
     * Each value is stored as its toString text, and a null value is put as a null string under
     * its key.
     */
    fun logEventWithParams(event: String, params: Map<String, Any?>) =
        logEventWithParams(event, Bundle().apply { params.forEach { (key, value) -> putString(key, value?.toString()) } })

    /** Leaves a trail mark with the crash reports, so a later report shows what came before it. */
    fun logBreadcrumb(message: String) = CrashReporter.log(message, "Breadcrumb")

    fun logEventToSegment(eventName: String, userGuid: String, payload: Map<String, String>) =
        trackSegment(eventName, userGuid, payload)

    companion object {
    }
}
