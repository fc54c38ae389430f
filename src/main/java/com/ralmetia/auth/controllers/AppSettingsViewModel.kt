/*
 * Sends a chat opt-in or opt-out mutation through Apollo on the IO dispatcher and publishes
 * whether chat ended up active through optInStatus. When the server reports chat as active, the
 * code fetches the web socket URL and then refreshes the channel summary cache before going on.
 * When chat is inactive it stops the chat service instead. The session refresh runs as a child
 * coroutine, and the flag is posted when that coroutine completes, whether it finished, failed or
 * was cancelled. The private extensions at the end give the generated mutation fields the names
 * the view model reads.
 */
package com.ralmetia.auth.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.tryLaunch
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import unnamed.EnableChatMutation

class AppSettingsViewModel(app: Application) : SNBaseViewModel(app) {
    @Inject
    lateinit var sessionUtils: AuthSessionManager
    @Inject
    lateinit var snChatServiceProvider: SNChatServiceProvider
    @Inject
    lateinit var channelSummaryCache: ChannelSummaryCache

    /**
     * Holds no value until a successful mutation's session refresh completes, so observers should
     * not expect an initial state.
     */
    val optInStatus = MutableLiveData<Boolean>()

    init {
        // Injection must run here before any method touches the lateinit fields, or reading them
        // throws UninitializedPropertyAccessException.
        GlobalApplication.appComponent.inject(this)
    }
    fun chatOptIn(optIn: Boolean) {
        tryLaunch(
            Dispatchers.IO,
            {
                val response = snServiceProvider.apolloService.mutate(EnableChatMutation(optIn))
                    .await()
                val contextualChat = response.data?.contextualChat()
                // Missing data and a failed flag are both reported, with the server's user message
                // when there is one, and optInStatus is left unchanged.
                if (contextualChat == null || !contextualChat.didSucceed()) {
                    reportError(Throwable(), contextualChat?.user_error_msg())
                    return@tryLaunch
                }
                if (contextualChat.chat_is_active()) {
                    // These two awaits run in order, and a throw from either skips the session
                    // refresh and the status update below.
                    snChatServiceProvider.fetchWebSocketUrl().await()
                    channelSummaryCache.getRefreshCompletable().await()
                } else {
                    snChatServiceProvider.stop()
                }
                // Refresh the session in a separate coroutine and publish the chat state once it completes
                launch {
                    sessionUtils.refreshSessionIfNeeded(true).await()
                }.invokeOnCompletion {
                    // Reads the value already returned by the mutation, not any state changed by
                    // the refresh.
                    LiveDataUtils.updateValue(optInStatus, contextualChat.chat_is_active())
                }
            }, { handleError2(it) }
        )
    }

    // The names the settings screen calls these by.
    @JvmName("optInStatusLive")
    fun getOptInStatus(): LiveData<Boolean> = optInStatus

    /**
     * Delegates unchanged, so both names behave identically.
     */
    fun optIn(optIn: Boolean) = chatOptIn(optIn)
}

// The chat opt-in result under the names the view model reads it by.
private fun EnableChatMutation.Data.contextualChat(): EnableChatMutation.ContextualChat? = enableContextualChat

private fun EnableChatMutation.ContextualChat.didSucceed(): Boolean = success

private fun EnableChatMutation.ContextualChat.user_error_msg(): String? = errorMessage

private fun EnableChatMutation.ContextualChat.chat_is_active(): Boolean = enabled
