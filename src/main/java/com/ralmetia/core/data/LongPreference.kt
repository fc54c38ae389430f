/*
 * Long preference keys read through getLongValue, with a default of 0 when nothing is stored.
 */
package com.ralmetia.core.data

enum class LongPreference(
        override val key: String,
        val defaultValue: Long = 0L,
        private val keepAcrossSessions: Boolean = false
) : PreferenceKey {
    /**
     * No entry overrides the defaults, so each reads 0 until set and is removed by
     * resetPreferences.
     */
    UNSEEN_MESSAGES_TIME("unseenMessagesTime"),
    LAST_CHECKED_MSGS(key = "last_checked_msgs"),
    LAST_PROFILE_UPDATE(key = "lastUpdate"),
    LAST_GLOSSARY_UPDATE(key = "last_glossary_update"),
    LAST_NEWS_UPDATE(key = "last_news_update"),
    LAST_ARTICLES_UPDATE(key = "last_articles_update"),
    LAST_RECOMMENDATIONS_UPDATE(key = "last_recommendations_update"),
    LAST_LOANS_UPDATE(key = "last_loan_list_update"),
    LAST_LOAN_APPS_UPDATE(key = "last_loan_apps_list_update"),
    LAST_LOAN_FILTERS_UPDATE(key = "last_loan_filters_update"),
    LAST_APP_USER_LOAN_UPDATE(key = "last_app_user_loan_update"),
    LAST_LOAN_STATUS_UPDATE(key = "last_loan_status_update"),
    LAST_CONTACTS_UPDATE(key = "last_contacts_update");

    override fun isKeptAcrossSessions() = keepAcrossSessions
}
