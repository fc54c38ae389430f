package com.ralmetia.activityFeed.models

import app.filter.ActivityFeedVisibility

/**
 * One activity feed setting (which events show in the feed), within its group: the options to
 * choose from and the chosen one.
 */
data class SNSetting(
    val groupKey: String,
    val name: String,
    val options: List<SettingOption>,
    val eventId: String,
    var value: String,
    val icon: String,
    var label: String,
    val settingName: ActivityFeedVisibility?,
    val title: String?,
) {
    /** The chosen option's key, as sent to the server. */
    val valueKey: String
        get() = value
}

/** One choice of a setting. */
data class SettingOption(
    val key: String,
    val name: String,
) {
    val label: String
        get() = name

    val value: String
        get() = key
}
