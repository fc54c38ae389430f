/*
 * Holds a point-in-time summary of the device and signed-in user, and turns it into a Retrofit
 * request body. Every field defaults to an empty string, false, zero or an empty map, except
 * userIsActive, which defaults to true. The secondary constructor copies the push handler's values
 * onto the primary fields and drops base URL, screen size, DPI and location. So a snapshot built
 * that way always leaves appVersion, networkType and the five counts at their defaults. The
 * companion converter reads the fields only when a request is converted.
 */
package com.ralmetia.message

import com.ralmetia.converters.mapRequestConverter
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * Point-in-time summary of the device and the signed-in user, sent to the server as a request body.
 */
data class DeviceSnapshot(
    val appVersion: String = "",
    val osType: String = "",
    val osVersion: String = "",
    val deviceVersion: String = "",
    val networkType: String = "",
    val emailClient: String = "",
    val activationCode: String = "",
    val deviceUUID: String = "",
    val userEmail: String = "",
    val userId: String = "",
    val userFirstName: String = "",
    val userLastName: String = "",
    val bundleID: String = "",
    val userAccountType: String = "",
    val userIsActive: Boolean = true,
    val userAccountLocked: Boolean = false,
    val userPermissions: Map<String, Boolean> = HashMap(),
    val userLoansCount: Int = 0,
    val loanAppCount: Int = 0,
    val appUserCount: Int = 0,
    val partnerCount: Int = 0,
    val servicerCount: Int = 0,
    val authToken: String = "",
) {
    /**
     * The snapshot as the push handler gathers it. What the server takes no key for (base URL,
     * screen size and location) is not kept.
     */
    constructor(
        baseUrl: String,
        osName: String,
        osVersion: String,
        deviceModel: String,
        emailAppName: String,
        brokererCode: String,
        snDeviceGuid: String,
        userEmail: String,
        userId: String,
        firstName: String,
        lastName: String,
        applicationPackageName: String,
        userAccountType: String,
        userIsActiveInApp: Boolean,
        userIsLockedInApp: Boolean,
        userPermissions: Map<String, Boolean>,
        screenWidth: Int,
        screenHeight: Int,
        screenDpi: Int,
        longitude: Int,
        latitude: Int,
        companyApiAuthenticationToken: String,
    ) : this(
        osType = osName,
        osVersion = osVersion,
        deviceVersion = deviceModel,
        emailClient = emailAppName,
        activationCode = brokererCode,
        deviceUUID = snDeviceGuid,
        userEmail = userEmail,
        userId = userId,
        userFirstName = firstName,
        userLastName = lastName,
        bundleID = applicationPackageName,
        userAccountType = userAccountType,
        userIsActive = userIsActiveInApp,
        userAccountLocked = userIsLockedInApp,
        userPermissions = userPermissions,
        authToken = companyApiAuthenticationToken,
    )

    /**
     * The converter is one shared instance, created once with the companion and reused for every
     * snapshot. It is typed Converter<*, RequestBody>, so it can be registered wherever Retrofit
     * needs a body converter.
     */
    companion object {
        /** Converts a snapshot into a request body keyed by the server's field names. */
        val requestConverter: Converter<*, RequestBody> =
            mapRequestConverter<DeviceSnapshot> {
                // The map has one entry for each of the 23 properties, and each key is the
                // server's field name. Most keys are snake_case, but osType keeps its own
                // spelling. Booleans and counts go in as typed values, and userPermissions goes in
                // as a nested map. For example, a snapshot from the push-handler constructor
                // yields "user_loans_count" to 0, "app_version" to an empty string and
                // "auth_token" to the given token.
                mapOf(
                    "app_version" to it.appVersion,
                    "osType" to it.osType,
                    "os_version" to it.osVersion,
                    "device_version" to it.deviceVersion,
                    "network_type" to it.networkType,
                    "email_client" to it.emailClient,
                    "activation_code" to it.activationCode,
                    "device_uuid" to it.deviceUUID,
                    "user_email" to it.userEmail,
                    "user_id" to it.userId,
                    "user_first_name" to it.userFirstName,
                    "user_last_name" to it.userLastName,
                    "bundle_id" to it.bundleID,
                    "user_account_type" to it.userAccountType,
                    "user_is_active" to it.userIsActive,
                    "user_account_locked" to it.userAccountLocked,
                    "user_permissions" to it.userPermissions,
                    "user_loans_count" to it.userLoansCount,
                    "loan_app_count" to it.loanAppCount,
                    "app_user_count" to it.appUserCount,
                    "partner_count" to it.partnerCount,
                    "servicer_count" to it.servicerCount,
                    "auth_token" to it.authToken,
                )
            }
    }
}
