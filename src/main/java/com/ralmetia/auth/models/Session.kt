/*
 * Models a login session parsed from JSON and flattens it into a string-keyed map. PARSER builds
 * the session, reading the token from one of two keys and the user through SessionUser.PARSER, and
 * converter applies PARSER to Retrofit response bodies. isValid and toMap read the finished
 * object, and toMap copies user fields and permission checks under fixed key names.
 */
package com.ralmetia.auth.models

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optStringOrDefault
import com.ralmetia.ui.util.optStringOrEmpty
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * This data class represents a user session with authentication information.
 *
 * @property token The authentication token for the session
 * @property twoFactorAuthToken The two-factor auth token for the session
 * @property user The user associated with this session
 * @property error Error message of the session
 */
data class Session(
    val token: String = "",
    val twoFactorAuthToken: String = "",
    val user: SessionUser? = null,
    val error: String = ""
) {
    /**
     * Both parts are required: a token of only spaces or a missing user gives false, while
     * twoFactorAuthToken and error are ignored.
     */
    fun isValid(): Boolean = token.isNotBlank() && user != null

    /**
     * Convert the session to a map
     * @return Map representation of the session
     */
    fun toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        // The token entry is written even when empty, so a session without a user yields a map
        // with only this key.
        map["token"] = token

        user?.let {
            // Every key below exists only when user is non-null.
            map["user_id"] = it.id
            map["first_name"] = it.firstName
            map["last_name"] = it.lastName
            map["user_phone"] = it.phone
            map["user_created_at"] = it.userCreatedAt
            // account_type holds effectiveAccountType, while parent_account_type holds parentType.
            map["account_type"] = it.effectiveAccountType
            map["parent_account_type"] = it.parentType
            map["guid"] = it.guid
            map["contact_id"] = it.contactId
            map["contact_guid"] = it.contactGuid
            map["contact_type"] = it.contactType
            map["user_email"] = it.email
            map["default_activation_code"] = it.activationCode
            map["active"] = it.active
            map["accountLocked"] = it.accountLocked
            map["ob_business_channels"] = it.obBusinessChannels

            // Add permissions
            map["user_has_calculator"] = it.hasPermission("hasCalculator")
            map["user_has_education"] = it.hasPermission("hasEducation")
            map["user_has_scanner"] = it.hasPermission("hasScanner")
            // Map keys do not always match permission names: user_has_cobrand reads
            // cobrandPermission and company_requires_authentication reads requirePasscode, so
            // consumers must use the map keys.
            map["user_has_cobrand"] = it.hasPermission("cobrandPermission")
            map["user_has_myloan"] = it.hasPermission("hasMyLoan")
            map["user_has_app_users"] = it.hasPermission("hasAppUsers")
            map["user_has_1003"] = it.hasPermission("has1003")
            map["user_has_disclosures"] = it.hasPermission("hasDisclosures")
            map["user_has_prequal"] = it.hasPermission("hasPrequal")
            map["user_has_pre_approval"] = it.hasPermission("hasPreApproval")
            map["user_has_multi_loan_and_multi_doc"] = it.hasPermission("hasMultiLoanAndMultiDoc")
            // Some keys, like this one, reuse the permission name in camelCase instead of taking
            // the user_has_ prefix.
            map["allowViewMobileLoanDocs"] = it.hasPermission("allowViewMobileLoanDocs")
            map["user_has_unassociated_prequal"] = it.hasPermission("allowUnassociatedPrequal")
            map["user_has_mmg"] = it.hasPermission("hasMMG")
            map["company_requires_authentication"] = it.hasPermission("requirePasscode")
            map["user_has_loan_app_access"] = it.hasPermission("allowLoanAppAccess")
            map["user_has_loan_app_create"] = it.hasPermission("allowLoanAppCreate")
            map["user_has_ob_search"] = it.hasPermission("allowOBSearch")
            map["allowCreatePartner"] = it.hasPermission("allowCreatePartner")
            map["allowEditPartner"] = it.hasPermission("allowEditPartner")
            map["allowDeletePartner"] = it.hasPermission("allowDeletePartner")
            map["hasVoa"] = it.hasPermission("hasVoa")
            map["shareFlowEnabled"] = it.hasPermission("shareFlowEnabled")
            map["allowCreatePartnerLinks"] = it.hasPermission("allowCreatePartnerLinks")
            map["canViewLoanDocsPriorToLoan"] = it.hasPermission("canViewLoanDocsPriorToLoan")
            map["hasActivityFeed"] = it.hasPermission("hasActivityFeed")
            map["collectNpsOnMobile"] = it.hasPermission("collectNpsOnMobile")
            map["hasFormRequests"] = it.hasPermission("hasFormRequests")
            map["chatAllowed"] = it.hasPermission("chatAllowed")
            map["chatEnabled"] = it.hasPermission("chatEnabled")
            map["hasRefreshedContactUI"] = it.hasPermission("hasRefreshedContactUI")
        }
        // Returns a new mutable map on each call, so later edits by callers do not touch the
        // session.
        return map
    }

    companion object {
        val parser: (JSONObject) -> Session
            get() = PARSER

        val PARSER: (JSONObject) -> Session = { json ->
            Session(
                token = json.optStringOrDefault("token.token", json.optStringOrEmpty("token")),
                twoFactorAuthToken = json.optStringOrEmpty("two_factor_auth_token"),
                user = json.optObject("user", SessionUser.PARSER),
                error = json.optStringOrEmpty("error")
            )
        }
        /**
         * Declared after PARSER, and companion properties initialize in order, so PARSER is
         * already set when the converter is built.
         */
        val converter: Converter<ResponseBody, Session> = jsonObjectResponseConverter(PARSER)
    }
}
