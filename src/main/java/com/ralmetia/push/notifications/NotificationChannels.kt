/*
 * Defines the app's single notification channel, named from the app config, and registers it with
 * the system NotificationManager on Android O and later.
 */
package com.ralmetia.push.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.ralmetia.GlobalApplication

class NotificationChannels(private val application: GlobalApplication) {

    fun getChannels() = listOf(
        createChannel()
    )

    /**
     * The system keys the channel by this id string; registering the same id again does not create
     * a second channel.
     */
    fun createChannel() = NotificationChannel(
        "sn_main_channel",
        application.appConfig.channelName,
        NotificationManager.IMPORTANCE_DEFAULT
    ).apply {
        enableLights(true)
        lightColor = Color.BLUE
        enableVibration(true)
        // The pattern starts with no initial delay and is followed by a vibration segment
        // of 100 ms.
        vibrationPattern = longArrayOf(0, 100)
    }

    fun createChannels() {
        // NotificationChannel and createNotificationChannel exist only from API 26, so older
        // devices skip registration.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            getChannels().forEach {
                nm.createNotificationChannel(it)
            }
        }
    }

    companion object
}
