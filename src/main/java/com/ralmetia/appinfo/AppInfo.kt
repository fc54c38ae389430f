package com.ralmetia.appinfo

import com.ralmetia.auth.utils.EnvironmentManager

/**
 * Contains app-specific information.
 */
abstract class AppInfo {

    /**
     * App name.
     */
    abstract val appName: String

    /**
     * Version code (from AndroidManifest.xml).
     */
    abstract val versionCode: Int

    /**
     * Version name (from AndroidManifest.xml).
     */
    abstract val versionName: String

    /** Base URL for the server */
    abstract val serverUrl: String

    /** Override URL for the server */
    abstract val serverUrlOverride: String

    /** Returns the server URL override (if it exists), or, the server URL. */
    fun getEffectiveServerUrl(): String {
        // A blank override, including one of only whitespace, falls through to the base URL, so
        // the override wins only when it has visible characters.
        return when {
            serverUrlOverride.isNotBlank() -> serverUrlOverride
            else -> serverUrl
        }
    }

    /**
     * Returns true if the server URL or the server URL override is non-blank.
     */
    fun hasServerUrl(): Boolean {
        // Since the effective URL already prefers a non-blank override, this is true exactly when
        // either URL is non-blank.
        return (serverUrlOverride.isNotBlank() || getEffectiveServerUrl().isNotBlank() )
    }

    /** The app id. */
    abstract val appId: String

    /** An ID identifying the client application. */
    abstract val clientId: String

    /**
     * Returns true if the client id is not empty.
     */
    fun hasClientId(): Boolean {
        // Only an empty string counts as absent; a blank or all-zero id still returns true.
        return clientId.isNotEmpty()
    }

    /** The length used for the passcode. */
    abstract val passcodeLength: Int

    /**
     * Authority string used by the FileProvider.
     */
    val fileProviderAuthority: String
        get() {
            // Fixed string, so it must match the provider authority declared in the manifest or
            // file sharing fails.
            return "com.ralmetia.loans.client.sn_file_provider.s__7470"
        }

    abstract val noConnectionMessage: String

    /** The group this build is made for; blank for the generic app. */
    abstract val groupId: String

    /** The activation code a custom app ships with; blank for the others. */
    abstract val customCode: String

    /** An activation code that replaces the looked-up one when it is not blank. */
    abstract val activationCodeOverride: String

    abstract val supportPhone: String

    val isCustomApp: Boolean
        get() = customCode.isNotBlank()

    val isGroupApp: Boolean
        get() = groupId.isNotBlank()

    val isConfigured: Boolean
        get() = appId.isNotBlank()

    val currentVersionName: String
        get() = versionName

    val version: String
        get() = versionName

    /** The group's id, for callers that hold this as the current group. */
    val id: String
        get() = groupId

    /** The notification channel is named after the app. */
    val channelName: String
        get() = appName

    /** Name, version and build, as one line to show. */
    val displayText: String
        get() = "$appName $versionName ($versionCode)"

    /** The message its callers show when there is no connection. */
    fun getAppVersion(): String = noConnectionMessage

    fun getBaseUrl(): String = EnvironmentManager.environment().baseUrl

    fun groupId(): String = groupId

    fun versionCode(): Int = versionCode

    fun defaultPasscodeLength(): Int = passcodeLength

    /** The folder that holds this app's files on shared storage. */
    fun folderId(): String = appId

    @JvmName("appNameText")
    fun getAppName(): String = appName

    @JvmName("supportPhoneText")
    fun getSupportPhone(): String = supportPhone
}
