package com.ralmetia.push.notifications

import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * Shows app notifications bundled under the standard group (see PushNotificationHandler.notify).
 */
object PushNotificationUtils {
    const val GROUP_NOTIFICATION = "com.ralmetia.STANDARD_NOTIFICATIONS"

    fun showNotification(context: Context, builder: NotificationCompat.Builder, id: Int) =
        PushNotificationHandler.notify(context, builder, id)
}
