/*
 * Names the string keys of session values in one place, so callers share a single spelling of each
 * key. Each constant is a plain key, some in camelCase and some in snake_case. featureFlags
 * gathers a subset of them into a list for code that handles those keys as a group.
 */
package com.ralmetia.auth.models

object SessionFields {
    /**
     * Keys often differ from their constant names: NAME is first_name and EMAIL is user_email, so
     * use the constant rather than retyping the string.
     */
    const val ACCOUNT_LOCKED = "accountLocked"
    const val ACCOUNT_TYPE = "account_type"
    /**
     * ACTIVATION_CODE is default_activation_code, while ActivationLookupParser reads
     * activation_code from JSON; these are two different strings.
     */
    const val ACTIVATION_CODE = "default_activation_code"
    const val ACTIVE = "active"
    const val ALLOW_ADD_PARTNER = "allowCreatePartner"
    const val ALLOW_CREATE_PARTNER_LINKS = "allowCreatePartnerLinks"
    const val ALLOW_DELETE_PARTNER = "allowDeletePartner"
    const val ALLOW_EDIT_PARTNER = "allowEditPartner"
    /**
     * ALLOW_IN_APP_FEEDBACK_LINKS and DISPLAY_NEW_NOTIFICATION_IN_APP_FEEDBACK_LINKS are not
     * listed in featureFlags.
     */
    const val ALLOW_IN_APP_FEEDBACK_LINKS = "allow_in_app_feedback_links"
    const val ALLOW_SENDING_ATTACHMENTS = "allow_sending_attachments"
    const val ALLOW_SENDING_PREQUAL_AND_PREAPP_THROUGH_RALMETIA = "allow_sending_prequal_and_preapp_through_ralmetia"
    /**
     * ALLOW_UNASSOCIATED_PREQUAL maps to user_has_unassociated_prequal, so the constant's prefix
     * does not match its key.
     */
    const val ALLOW_UNASSOCIATED_PREQUAL = "user_has_unassociated_prequal"
    const val ALLOW_VIEW_MOBILE_LOAN_DOCS = "allowViewMobileLoanDocs"
    const val BORROWER_DASHBOARD = "borrower_dashboard"
    const val BORROWER_DOCUMENT_PORTAL_ENABLED = "borrower_document_portal_enabled"
    const val BORROWER_MULTI_DOC_UPLOAD = "borrower_multi_doc_upload_enabled"
    /**
     * The value has a double underscore after refresh; a hand-typed key without it would not
     * match.
     */
    const val BX_HOME_PROFILE_REFRESH = "bx_refresh__home_and_profile_enabled"
    /**
     * The key is canViewLoanDocsPriorToLoan, with Loan in a different place than in the constant
     * name.
     */
    const val CAN_VIEW_DOCS_PRIOR_TO_LOAN = "canViewLoanDocsPriorToLoan"
    const val CHAT_ALLOWED = "chatAllowed"
    const val CHAT_ENABLED = "chatEnabled"
    const val COBRAND = "user_has_cobrand"
    const val COLLECT_NPS_ON_MOBILE = "collectNpsOnMobile"
    const val CONTACT_GUID = "contact_guid"
    const val CONTACT_ID = "contact_id"
    const val CONTACT_TYPE = "contact_type"
    const val CRM_INTEGRATION = "crm_integration"
    const val DISPLAY_NEW_NOTIFICATION_IN_APP_FEEDBACK_LINKS = "display_new_notification_in_app_feedback_links"
    const val DU_ENABLED = "du_enabled"
    const val EDIT_LOAN_RELATED_CONTACTS_ON_MOBILE = "edit_loan_related_contacts_on_mobile"
    const val EMAIL = "user_email"
    const val GUID = "guid"
    const val HAS_1003 = "user_has_1003"
    const val HAS_ACTIVITY_FEED = "hasActivityFeed"
    const val HAS_APP_USERS = "user_has_app_users"
    const val HAS_CALCULATOR = "user_has_calculator"
    const val HAS_DISCLOSURES = "user_has_disclosures"
    const val HAS_EDUCATION = "user_has_education"
    const val HAS_FORM_REQUESTS = "hasFormRequests"
    const val HAS_LOAN_APP_ACCESS = "user_has_loan_app_access"
    const val HAS_LOAN_APP_CREATE = "user_has_loan_app_create"
    const val HAS_LOAN_FILTERING = "has_loan_filtering"
    const val HAS_LOAN_OBJECT = "has_loan_object"
    const val HAS_MMG = "user_has_mmg"
    const val HAS_MULTI_LOAN_AND_MULTI_DOC = "user_has_multi_loan_and_multi_doc"
    const val HAS_MY_LOAN = "user_has_myloan"
    const val HAS_OB_SEARCH = "user_has_ob_search"
    const val HAS_PREQUAL = "user_has_prequal"
    const val HAS_PRE_APPROVAL = "user_has_pre_approval"
    const val HAS_REFRESHED_CONTACT_UI = "hasRefreshedContactUI"
    const val HAS_SCANNER = "user_has_scanner"
    const val HAS_VOA = "hasVoa"
    const val HERMES_ENABLED = "hermes_enabled"
    const val LAST_NAME = "last_name"
    const val LAST_UPDATED = "session_last_updated"
    const val LOAN_CONTEXT = "loan_context"
    const val LOG_ANALYTICS_TO_SEGMENT = "log_analytics_to_segment"
    const val MULTI_LOAN_APPS_ENABLED = "multi_loan_apps_enabled"
    const val NAME = "first_name"
    const val NOTIFICATION_CONTROL_ENABLED = "notification_control_enabled"
    const val OB_BUSINESS_CHANNELS = "ob_business_channels"
    /**
     * The OB_ prefix appears only in these constant names; their keys start with push_ and rate_.
     */
    const val OB_PUSH_UPDATES_TO_LOS_ENABLED = "push_updates_to_los_enabled"
    const val OB_RATE_LOCKING_ENABLED = "rate_locking_enabled"
    const val PARENT_TYPE = "parent_account_type"
    const val PHONE = "user_phone"
    const val PROFILE_COBRAND = "profile_has_cobrand"
    const val PROFILE_HAS_CALCULATOR = "profile_has_calculator"
    const val PROFILE_HAS_EDUCATION = "profile_has_education"
    const val PROFILE_HAS_MULTI_LOAN_AND_MULTI_DOC = "profile_has_multi_loan_and_multi_doc"
    const val PROFILE_HAS_MY_LOAN = "profile_has_myloan"
    const val PROFILE_HAS_SCANNER = "profile_has_scanner"
    const val PUSH_TOKEN = "push_token"
    /**
     * REQUIRE_PASSCODE maps to company_requires_authentication and is also listed in featureFlags.
     */
    const val REQUIRE_PASSCODE = "company_requires_authentication"
    const val SHARE_FLOW_ENABLED = "shareFlowEnabled"
    const val SHOW_SNUI_CONTACT_PAGE = "show_snui_contact_page_mobile"
    /**
     * TOKEN_ID is the key token; it and other identity keys such as USER_ID and PUSH_TOKEN are not
     * in featureFlags.
     */
    const val TOKEN_ID = "token"
    const val UNIFIED_SHARE_FLOW = "unified_share_flow_enabled"
    const val USER_CREATED_AT = "user_created_at"
    const val USER_ID = "user_id"
    const val VIEW_DU_FINDINGS_ENABLED = "view_du_findings_enabled"
    const val VIEW_DYNAMIC_LETTERS_FROM_MOBILE_LOAN = "view_dynamic_letters_from_mobile_loan"
    const val VOA_REFINE_REFRESHED_REPORTS_ENABLED = "refine_refreshed_reports_enabled"
    const val VOA_REFRESH_ENABLED = "voa_refresh_enabled"
    const val VOIE_ENABLED = "voie_enabled"
    /**
     * The key carries digits that the constant name drops, so it must be matched exactly as
     * written.
     */
    const val WEB_CALC_ENABLED = "web_calcs_19_9_0_enabled"
    const val WOOTRIC_SETTINGS = "wootric_settings"

    /**
     * Builds a new list on each call. No PROFILE_ key is in it, nor are DU_ENABLED, VOIE_ENABLED,
     * VOA_REFRESH_ENABLED or NOTIFICATION_CONTROL_ENABLED, so a new flag constant needs an entry
     * here to appear. The list holds no duplicates and keeps the written order rather than
     * alphabetical order. listOf does not remove duplicates, so a key entered twice would appear
     * twice.
     */
    fun featureFlags(): List<String> = listOf(
        HAS_CALCULATOR,
        HAS_EDUCATION,
        HAS_SCANNER,
        COBRAND,
        HAS_MY_LOAN,
        HAS_LOAN_OBJECT,
        HAS_APP_USERS,
        HAS_1003,
        HAS_DISCLOSURES,
        HAS_PREQUAL,
        HAS_PRE_APPROVAL,
        ALLOW_VIEW_MOBILE_LOAN_DOCS,
        ALLOW_UNASSOCIATED_PREQUAL,
        HAS_MMG,
        HAS_LOAN_APP_ACCESS,
        HAS_LOAN_APP_CREATE,
        HAS_OB_SEARCH,
        REQUIRE_PASSCODE,
        ALLOW_ADD_PARTNER,
        ALLOW_EDIT_PARTNER,
        ALLOW_DELETE_PARTNER,
        HAS_VOA,
        SHARE_FLOW_ENABLED,
        HAS_LOAN_FILTERING,
        ALLOW_CREATE_PARTNER_LINKS,
        CAN_VIEW_DOCS_PRIOR_TO_LOAN,
        HAS_MULTI_LOAN_AND_MULTI_DOC,
        HAS_ACTIVITY_FEED,
        COLLECT_NPS_ON_MOBILE,
        HAS_FORM_REQUESTS,
        CHAT_ALLOWED,
        CHAT_ENABLED,
        HAS_REFRESHED_CONTACT_UI,
        WEB_CALC_ENABLED,
        BX_HOME_PROFILE_REFRESH,
        MULTI_LOAN_APPS_ENABLED,
        OB_RATE_LOCKING_ENABLED,
        OB_PUSH_UPDATES_TO_LOS_ENABLED,
        VIEW_DU_FINDINGS_ENABLED,
        ALLOW_SENDING_PREQUAL_AND_PREAPP_THROUGH_RALMETIA,
        LOG_ANALYTICS_TO_SEGMENT,
        HERMES_ENABLED,
        SHOW_SNUI_CONTACT_PAGE,
        UNIFIED_SHARE_FLOW,
        VIEW_DYNAMIC_LETTERS_FROM_MOBILE_LOAN,
        VOA_REFINE_REFRESHED_REPORTS_ENABLED,
        EDIT_LOAN_RELATED_CONTACTS_ON_MOBILE,
        BORROWER_DASHBOARD,
        BORROWER_MULTI_DOC_UPLOAD,
        BORROWER_DOCUMENT_PORTAL_ENABLED,
    )
}
