package com.ralmetia.chat.controllers

import android.net.Uri
import android.view.View
import com.ralmetia.chat.views.MessageEntryView
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.loans.client.AppResources.R

/**
 * Base of the screens that ChatActivity shows in its container (channel list, conversation, new
 * chat, image viewer).
 */
abstract class AbstractChatFragment : BaseFragment() {

    /** The hosting chat screen, or null while detached. */
    val chatActivity: ChatActivity?
        get() = activity as? ChatActivity

    /** Fades this screen's message input, e.g. while the keyboard resizes the layout. */
    open fun setInputAlpha(alpha: Float) {
        view?.let { root -> findMessageEntry(root)?.alpha = alpha }
    }

    /** An image the user picked to attach (ChatActivity imports it for sending). */
    open fun onUriSelected(uri: Uri) {}

    /** Runs the block after the current frame's work, once the view has settled. */
    fun runAfterDelay(block: () -> Unit) = postToHandler(AFTER_DELAY_MS, block)

    fun withArgument(argument: Pair<String, Any>): BaseFragment = withArguments(argument)

    private fun findMessageEntry(root: View): View? =
        root.findViewById<MessageEntryView>(R.id.message_entry_view) ?: root.findViewById<MessageEntryView>(R.id.message_entry)

    companion object {
        private const val AFTER_DELAY_MS = 100L
    }
}
