/*
 * Turns an ActivityFeedSettings query response into a map from setting-group key to that group's
 * settings, exposed through MutableMap delegation. The factory keeps only entries that have both a
 * group and enum options. It converts each kept entry into an SNSetting and appends it to its
 * group's list.
 */
package com.ralmetia.activityFeed.models

import app.filter.ActivityFeedVisibility
import com.apollographql.apollo.api.Response
import unnamed.ActivityFeedSettingsQuery

data class ActivityFeedSettings(
    private val settingsMap: MutableMap<String, List<SNSetting>>
) : MutableMap<String, List<SNSetting>> by settingsMap {

    companion object {
        /**
         * The fold builds MutableList values, and the final cast to List values relies on each
         * MutableList being a List.
         */
        @Suppress("UNCHECKED_CAST")
        val factory: (Response<ActivityFeedSettingsQuery.Data>) -> ActivityFeedSettings = { response ->
            val map = response.data?.servicerProfile?.activityFeedSettings
                ?.filter { it?.group != null && it.enumOptions != null }
                ?.fold(mutableMapOf<String, MutableList<SNSetting>>()) { acc, setting ->
                    val options = setting?.enumOptions
                    // Null fields become empty strings, while settingNamePretty is passed on as it
                    // is.
                    val grp = setting?.group
                    // Settings with the same group key share one list in response order; for
                    // example, two settings in group A give A -> [first, second].
                    acc.getOrPut(grp?.key ?: "",
                        defaultValue = ::mutableListOf
                    )?.add(SNSetting(
                        grp?.key ?:"",
                        grp?.name ?:"",
                        options?.filterNotNull()?.map { ce -> SettingOption(
                            key = ce.key,
                            name = ce.name,
                        ) } ?: listOf(),
                        setting?.eventId ?:"",
                        setting?.value ?:"",
                        setting?.icon ?:"",
                        setting?.enumValue ?:"",
                        ActivityFeedVisibility.fromString(setting?.settingName),
                        setting?.settingNamePretty
                    ))
                    // Returning the accumulator passes the map to the next entry, and when the
                    // response has no data the result is an empty map.
                    acc
                } ?: mutableMapOf()
            ActivityFeedSettings(map as MutableMap<String, List<SNSetting>>)
        }
    }
}
