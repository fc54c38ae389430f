/*
 * Enumerates named preferences with a storage key, an optional default value and two flags, read
 * through accessors: whether an empty value is accepted and whether the entry survives across
 * sessions.
 */
package com.ralmetia.core.data

enum class PreferenceKey2(
    override val key: String,
    val defaultValue: String? = null,
    private val allowEmpty: Boolean = true,
    private val keepAcrossSessions: Boolean = false
): PreferenceKey {
    /**
     * ENV, ACTIVATION_CODE and DEVICE_ID are the only entries kept across sessions.
     */
    ENV(key = "SN_ENV", keepAcrossSessions = true, allowEmpty = false),
    /**
     * The explicit null matches the parameter default, so AUTH_GUID has no default, as most
     * entries do.
     */
    AUTH_GUID(key = "auth_guid", allowEmpty = false, defaultValue = null),
    ACTIVATION_CODE(key = "access_code", keepAcrossSessions = true),
    REGISTRATION_ACTIVATION_CODE(key = "temp_activation_code"),
    /**
     * This entry, TWO_FACTOR_AUTH_TOKEN and SEEN_IN_APP_FEEDBACK_LINK are the only ones with a
     * non-null default.
     */
    DEFAULT_LO_STATE(key = "default_lo_state", defaultValue = ""),
    DEVICE_ID(key = "device_id", keepAcrossSessions = true, allowEmpty = false),
    COUNTY(key = "user_location_county", allowEmpty = false),
    STATE(key = "user_location_state", allowEmpty = false),
    LAST_LOAN_GUID(key = "last_loan_guid"),
    CONTACTS_CACHE(key = "contacts_cache"),
    PROFILE_VERSION(key = "profile_version"),
    CUSTOM_LOAN_FILTERS(key = "custom_loan_filters"),
    CUSTOM_LOAN_FILTER_VALUES(key = "custom_loan_filter_values"),
    CUSTOM_LOAN_APP_FILTER_VALUES(key = "custom_loan_app_filter_values"),
    TWO_FACTOR_AUTH_TOKEN(key = "two_factor_auth_token", defaultValue = ""),
    CURRENT_DOC_UPLOAD_EVENT(key = "current_doc_upload_event"),
    MY_LOAN_SCREEN_TITLE(key = "my_loan_screen_title"),
    WOOTRICS_CLIENT_ID(key = "wootrics_client_id"),
    WOOTTRICS_ACCOUNT_TOKEN(key = "wootrics_account_token"),
    WOOTRICS_MESSAGE(key = "wootrics_message"),
    PRICING_VENDOR(key = "pricing_vendor"),
    BORROWER_APP_CONTEXT_GUID(key = "borrower_app_context_guid"),
    BORROWER_APP_CONTEXT_TYPE(key = "borrower_app_context_type"),
    SEEN_IN_APP_FEEDBACK_LINK(key = "seen_in_app_feedback_link", defaultValue = "");

    override fun isKeptAcrossSessions(): Boolean = keepAcrossSessions

    /**
     * Returns false only for ENV, AUTH_GUID, DEVICE_ID, COUNTY and STATE.
     */
    fun isAllowEmpty(): Boolean = allowEmpty


}
