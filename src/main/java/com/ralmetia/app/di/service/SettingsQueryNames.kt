package com.ralmetia.app.di.service

import unnamed.SettingsQuery

/*
 * The settings query's fields under the names SettingsRepository reads them by (the schema's
 * snake_case field names).
 */

val SettingsQuery.Data.effective_servicer_profile_settings: SettingsQuery.EffectiveServicerProfileSettings?
    get() = effectiveServicerProfileSettings

// The reads after the query are unguarded: a response without settings fails the refresh.
val SettingsQuery.EffectiveServicerProfileSettings?.feature_setting get() = this!!.featureSetting
val SettingsQuery.EffectiveServicerProfileSettings?.ob_setting get() = this!!.obSetting
val SettingsQuery.EffectiveServicerProfileSettings?.aus_setting get() = this!!.ausSetting
val SettingsQuery.EffectiveServicerProfileSettings?.hermes_setting get() = this!!.hermesSetting
val SettingsQuery.EffectiveServicerProfileSettings?.voa_setting get() = this!!.voaSetting
val SettingsQuery.EffectiveServicerProfileSettings?.chat_setting get() = this!!.chatSetting

val SettingsQuery.FeatureSetting.web_calcs_19_9_0_enabled get() = webCalcs1990Enabled
val SettingsQuery.FeatureSetting.bx_refresh__home_and_profile_enabled get() = bxRefreshHomeAndProfileEnabled
val SettingsQuery.FeatureSetting.multi_loan_apps_enabled get() = multiLoanAppsEnabled
val SettingsQuery.FeatureSetting.allow_sending_prequal_and_preapp_through_ralmetia get() = allowSendingPrequalAndPreappThroughPlatform
val SettingsQuery.FeatureSetting.log_analytics_to_segment get() = logAnalyticsToSegment
val SettingsQuery.FeatureSetting.show_snui_contact_page_mobile get() = showSnuiContactPageMobile
val SettingsQuery.FeatureSetting.unified_share_flow_enabled get() = unifiedShareFlowEnabled
val SettingsQuery.FeatureSetting.view_dynamic_letters_from_mobile_loan get() = viewDynamicLettersFromMobileLoan
val SettingsQuery.FeatureSetting.edit_loan_related_contacts_on_mobile get() = editLoanRelatedContactsOnMobile
val SettingsQuery.FeatureSetting.use_loan_context_for_borrower get() = useLoanContextForBorrower
val SettingsQuery.FeatureSetting.allow_in_app_feedback_links get() = allowInAppFeedbackLinks
val SettingsQuery.FeatureSetting.display_new_notification_in_app_feedback_links get() = displayNewNotificationInAppFeedbackLinks
val SettingsQuery.FeatureSetting.borrower_dashboard_v2_enabled get() = borrowerDashboardV2Enabled
val SettingsQuery.FeatureSetting.borrower_multiple_doc_upload_enabled get() = borrowerMultipleDocUploadEnabled
val SettingsQuery.FeatureSetting.borrower_document_portal_enabled get() = borrowerDocumentPortalEnabled
val SettingsQuery.FeatureSetting.notification_control_enabled get() = notificationControlEnabled

val SettingsQuery.ObSetting.rate_locking_enabled get() = rateLockingEnabled
val SettingsQuery.ObSetting.push_updates_to_los_enabled get() = pushUpdatesToLosEnabled

val SettingsQuery.AusSetting.du_enabled get() = duEnabled
val SettingsQuery.AusSetting.view_du_findings_enabled get() = viewDuFindingsEnabled

val SettingsQuery.HermesSetting.hermes_enabled get() = hermesEnabled
val SettingsQuery.HermesSetting.hermes_selected_crm_partner get() = hermesSelectedCrmPartner

val SettingsQuery.VoaSetting.refine_refreshed_reports_enabled get() = refineRefreshedReportsEnabled
val SettingsQuery.VoaSetting.voie_enabled get() = voieEnabled
val SettingsQuery.VoaSetting.refresh_enabled get() = refreshEnabled

val SettingsQuery.ChatSetting.allow_sending_attachments get() = allowSendingAttachments
