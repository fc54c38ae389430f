package com.ralmetia.core.services

import com.google.firebase.messaging.RemoteMessage
import com.ralmetia.GlobalApplication
import com.ralmetia.message.PushToken
import com.ralmetia.push.notifications.PushNotificationHandler
import com.ralmetia.push.notifications.PushTokenRepository
import f4.a
import javax.inject.Inject

open class FirebaseMessagingService: com.google.firebase.messaging.FirebaseMessagingService() {

  /**
   * Lazy providers: each get() resolves the instance only when it is used.
   */
  @Inject lateinit var pushUtils: a<PushNotificationHandler>
  @Inject lateinit var pushTokenUtils: a<PushTokenRepository>

  override fun onCreate() {
    super.onCreate()
    // Injection runs after super.onCreate(), so the fields are ready before any callback uses
    // them.
    GlobalApplication.appComponent.inject(this)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // Exceptions thrown while handling a message are passed to n4.a.a.b rather than propagated.
    try {
      super.onMessageReceived(remoteMessage)
      pushUtils.get().onMessageReceived(remoteMessage.data)
    } catch (e: Exception) {
      n4.a.a.b(e)
    }
  }

  override fun onNewToken(token: String) {
    // The subscription result is never stored, so it cannot be cancelled; errors go to n4.a.a.b.
    pushTokenUtils.get().resolveTokenFrom(token)
      .subscribe( { onTokenSaved(it) }, n4.a.a::b )
  }

  private fun onTokenSaved(token: PushToken) {
    // Nothing further is done once the token is resolved.
  }
}
