/*
 * Maps each notification entry of the settings response to a NotificationSetting, in response
 * order, or returns an empty list when data or notifications is null.
 */
package com.ralmetia.mapping

import unnamed.NotificationSettingsQuery
import com.apollographql.apollo.api.Response
import com.ralmetia.notifications.models.NotificationSetting

/*
 * Adapter for mapping GraphQL types to app models
 */
fun Response<NotificationSettingsQuery.Data>.toPreferences(): List<NotificationSetting> {
    return data?.notifications
            ?.mapNotNull {
                // The lambda never returns null, so mapNotNull drops nothing: a null entry yields
                // an empty slug and title with every flag false.
                NotificationSetting(slug = it?.slug.orEmpty(),
                        title = it?.title.orEmpty(),
                        hasEmail = it?.hasEmail ?: false,
                        emailEnabled = it?.emailEnabled ?: false,
                        emailEditable = it?.emailEditable ?: false,
                        hasPush = it?.hasPush ?: false,
                        pushEnabled = it?.pushEnabled ?: false,
                        pushEditable = it?.pushEditable ?: false,
                        hasSMS = it?.hasSms ?: false,
                        smsEnabled = it?.smsEnabled ?: false,
                        smsEditable = it?.smsEditable ?: false)
            }
            .orEmpty()
}
