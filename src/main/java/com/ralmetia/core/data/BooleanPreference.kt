/*
 * Holds the boolean preference keys. Every entry reads false when unstored except
 * CALLER_ID_ENABLED, which reads true.
 */
package com.ralmetia.core.data

enum class BooleanPreference(
        override val key: String,
        val defaultValue: Boolean = false,
        private val keepAcrossSessions: Boolean = false
) : PreferenceKey {
    HAS_SEEN_SCANNER_TIPS(key = "hasSeenScannerTipes"),
    HAS_SEEN_FEEDBACK_BANNER(key = "hasSeenFeedbackBanner"),
    HAS_SEEN_LOAN_CONTEXT_TIP(key = "hasSeenLoanContextTip"),
    SCANNER_FLASH_ON(key = "scannerFlashOn"),
    FORCE_DOCUMENT_REFRESH(key = "force_document_refresh"),
    HAS_SEEN_AF_PRO_TIP(key = "hasSeenAFProTip"),
    CALLER_ID_ENABLED(key = "caller_id_enabled", defaultValue = true),
    SHOW_START_CONTINUE_BUTTON(key = "show_start_continue_button"),
    SHOW_NEW_LOAN_APP_BUTTON(key = "show_new_loan_app_button"),
    DISMISSED_ONBOARDING_CARD("dismissedOnboardingCard"),
    /**
     * The third argument makes this the only entry kept across sessions, so resetPreferences
     * removes all the others.
     */
    DEV_TOOLS_ENABLED("dev_tools_enabled", false, true);

    override fun isKeptAcrossSessions() = keepAcrossSessions
}
