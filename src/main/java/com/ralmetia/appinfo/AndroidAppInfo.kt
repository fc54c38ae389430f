/*
 * Supplies the app's name, ids, passcode length and messages from the Application's string and
 * integer resources, and its version from the installed package info. Each getter reads again on
 * every access, with nothing cached. Version lookups fall back to fixed values when the package
 * info can't be read or the name isn't three numeric parts.
 */
package com.ralmetia.appinfo

import android.app.Application
import android.content.pm.PackageManager
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.CrashReporter
import timber.log.Timber

/**
 * [AppInfo] instance that uses Android framework (context, resources, etc.).
 */
class AndroidAppInfo(private val app: Application) : AppInfo() {

    override val appName: String
        get() = app.getString(R.string.app_name)

    override val appId: String
        get() = app.getString(R.string.app_id)


    /**
     * Returns the versionCode from the app manifest.
     */
    override val versionCode: Int
        get() {
            try {
                return app.packageManager.getPackageInfo(app.packageName, 0).versionCode
            } catch(e: PackageManager.NameNotFoundException){
                e.printStackTrace()
                CrashReporter.report(e)
                // If the package can't be found, the error is printed and sent to CrashReporter,
                // and 1 is returned instead of throwing.
                return 1
            }
        }

    /**
     * Returns the versionName from the app manifest, or "99.9.9" if it is not made of three
     * numeric parts.
     */
    override val versionName: String
        get() {
            return try {
                // A null versionName becomes empty, which splits into one part and so yields
                // 99.9.9.
                val versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()
                when(isSemanticVersion(versionName)) {
                    true -> versionName
                    false -> "99.9.9"
                }
            } catch (e: Exception){
                // Here any exception is only logged as a warning, and the getter returns "1".
                Timber.w(e)
                "1"
            }
        }

    private fun isSemanticVersion(version: String): Boolean {
        val parts = version.split(".")
        if (parts.size!=3) return false
        try {
            // Each part must parse as an Int, so "1.2.beta" throws on its third part and returns
            // false.
            parts.forEach { it.toInt() }
        } catch (e: NumberFormatException) {
            return false
        }
        return true
    }


    override val passcodeLength: Int
        get() = app.resources.getInteger(R.integer.passcode_length)


    override val noConnectionMessage: String
        get() = app.getString(R.string.not_connected_message)

    override val groupId: String
        get() = app.getString(R.string.group_id)

    override val customCode: String
        get() = app.getString(R.string.custom_code)

    override val activationCodeOverride: String
        get() = app.getString(R.string.activation_code_override)

    override val supportPhone: String
        get() = app.getString(R.string.custom_support_phone)

    override val serverUrl: String
        get() = ""
    override val serverUrlOverride: String
        get() = ""

    override val clientId: String
        get() = "00000000-0000-0000-0000-000000000000"
}
