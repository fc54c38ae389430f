package com.ralmetia.chat.controllers

import androidx.activity.viewModels
import com.ralmetia.chat.utils.ChatActivityViewModel
import com.ralmetia.chat.utils.ChatSearchViewModel
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.controllers.ContainerActivity
import com.ralmetia.loans.client.AppResources.R
import android.widget.LinearLayout
import com.ralmetia.ui.util.setGone
import kotlinx.coroutines.rx2.awaitSingleOrNull

/** The chat screens' shared members under the names their fragments and views call them by. */

/** The image viewer is ChatSession. */
typealias ImageViewerFragment = ChatSession

/** The attachment preview is ChatSession. */
typealias AttachmentPreviewFragment = ChatSession

/** The undelivered-message choice (resend or discard) is NotDeliveredBottomSheet. */
typealias ChatMessageDialog = NotDeliveredBottomSheet

fun ChatActivity.getChatViewModel(): ChatActivityViewModel = chatViewModel

fun ChatActivity.getUserAdapter(): ChatActivity.ChatUserAdapter = chatUserAdapter

/** The new-chat search state, shared with ChatCreationFragment. */
val ChatActivity.searchHelper: ChatSearchViewModel
    get() {
        val searchViewModel: ChatSearchViewModel by viewModels()
        return searchViewModel
    }

/**
 * Opens a chat screen in the container on the back stack, over the current screen (an addition
 * or not, as a message's attachment): back returns to the conversation's own view, as it was,
 * which subscribes its channel only on a first creation.
 */
fun ChatActivity.openCreation(fragment: BaseFragment, @Suppress("UNUSED_PARAMETER") isAddition: Boolean = true) {
    showFragment(fragment, addToBackStack = true, replace = false)
}

/**
 * Opens a chat screen on the back stack over the current screen (as openCreation), hiding the
 * chat header when asked.
 */
fun ChatActivity.navigateTo(fragment: BaseFragment, hideTopBar: Boolean = true) {
    if (hideTopBar) findViewById<LinearLayout>(R.id.chat_header).setGone()
    showFragment(fragment, replace = false)
}

/** The transitions chat uses by default (slides, like other container screens). */
fun ContainerActivity.defaultAnimationType() =
    ContainerActivity.AnimationType(R.anim.enter, R.anim.exit, R.anim.back_enter, R.anim.back_exit)

/** Sets the new-chat search text (searchQuery). */
fun ChatSearchViewModel.setSearchQuery(query: String) {
    searchQuery = query
}

/** Waits for the Maybe: its value, or null when it completes empty. */
internal suspend fun <T> io.reactivex.Maybe<T>.await(): T? = awaitSingleOrNull()

/** A placeholder profile for the side navigation until the real one loads (only its contact set). */
internal fun LoProfile(contactId: com.ralmetia.contacts.ContactId): com.ralmetia.contacts.LoProfile =
    com.ralmetia.contacts.LoProfile(contactID = contactId)
