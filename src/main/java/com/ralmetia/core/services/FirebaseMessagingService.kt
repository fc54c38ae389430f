package com.ralmetia.core.services

import com.google.firebase.messaging.RemoteMessage
import com.ralmetia.GlobalApplication
import com.ralmetia.message.PushToken
import com.ralmetia.push.notifications.PushNotificationHandler
import com.ralmetia.push.notifications.PushTokenRepository
import dagger.Lazy
import javax.inject.Inject
import timber.log.Timber

open class FirebaseMessagingService: com.google.firebase.messaging.FirebaseMessagingService() {

  /**
   * Lazy providers: each get() resolves the instance only when it is used.
   */
  @Inject lateinit var pushUtils: Lazy<PushNotificationHandler>
  @Inject lateinit var pushTokenUtils: Lazy<PushTokenRepository>

  override fun onCreate() {
    super.onCreate()
    // Injection runs after super.onCreate(), so the fields are ready before any callback uses
    // them.
    GlobalApplication.appComponent.inject(this)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // Exceptions thrown while handling a message are passed to Timber.e rather than propagated.
    try {
      super.onMessageReceived(remoteMessage)
      pushUtils.get().onMessageReceived(remoteMessage.data)
    } catch (e: Exception) {
      Timber.e(e)
    }
  }

  override fun onNewToken(token: String) {
    // The subscription result is never stored, so it cannot be cancelled; errors go to Timber.e.
    pushTokenUtils.get().resolveTokenFrom(token)
      .subscribe( { onTokenSaved(it) }, Timber::e )
  }

  private fun onTokenSaved(token: PushToken) {
    // Nothing further is done once the token is resolved.
  }
}
