/*
 * Timber tree that sends error logs to CrashReporter. install plants it, and init fills its
 * injected fields from the app component. log forwards only ERROR-priority entries that carry a
 * throwable which is not a connection error. Before each report it sets the device ID as user ID
 * and attaches the activation code and the local IP address as custom keys.
 */
package com.ralmetia.stats

import android.util.Log
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.ui.util.CrashReporter
import com.ralmetia.ui.util.isConnectionError
import timber.log.Timber
import java.net.NetworkInterface
import java.net.SocketException
import javax.inject.Inject

class CrashReportingTree(private val application: GlobalApplication) : Timber.Tree() {

    @Inject
    lateinit var authUtils: SessionStorage
    @Inject
    lateinit var prefs: AppPreferences

    companion object {
        fun install(application: GlobalApplication) {
            Timber.plant(CrashReportingTree(application))
        }
    }

    init {
        // Injection runs in init, so GlobalApplication.appComponent must already exist when the
        // tree is built.
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Returns the first non-loopback address found across the interfaces, which may be IPv6.
     * Returns "not connected" when the application reports no connection, and an empty string when
     * no address is found or enumeration throws.
     */
    private fun getLocalIpAddress(): String {
        var ip = ""
        if (application.isConnected) {
            try {
                val enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces()
                while (enumNetworkInterfaces != null && enumNetworkInterfaces.hasMoreElements()) {
                    val networkInterface = enumNetworkInterfaces.nextElement()
                    val enumInetAddress = networkInterface.inetAddresses
                    while (enumInetAddress.hasMoreElements()) {
                        val inetAddress = enumInetAddress.nextElement()
                        if (!inetAddress.isLoopbackAddress) {
                            return inetAddress.hostAddress ?: ""
                        }
                    }
                }
            } catch (ex: SocketException) {
                ip = ""
            }
        } else {
            ip = "not connected"
        }
        return ip
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        // Only log ERROR messages
        if (priority == Log.ERROR) {
            if (t != null && !t.isConnectionError()) {
                try {
                    CrashReporter.setUserId(prefs.getDeviceId())
                    prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE)?.let {
                        CrashReporter.setCustomKey(
                            it,
                            "Installed Profile"
                        )
                    }
                    val ip = getLocalIpAddress()
                    CrashReporter.setCustomKey(ip, "ip_address")
                } catch (e: java.lang.Exception) {
                    // A failure while gathering the metadata is reported as well, and t is still
                    // recorded after it.
                    e.printStackTrace()
                    CrashReporter.recordException(e)
                }
                CrashReporter.recordException(t)
            }
        }
    }
}
