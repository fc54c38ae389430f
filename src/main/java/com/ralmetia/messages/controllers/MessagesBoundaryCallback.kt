/*
 * Fetches messages from the repository when the locally paged list runs out. It fetches once when
 * the list loads empty, and again each time the last item says another page exists, passing that
 * item's cursor.
 */
package com.ralmetia.messages.controllers

import com.ralmetia.message.Message
import com.ralmetia.push.notifications.MessageRepository
import androidx.paging.PagedList

class MessagesBoundaryCallback(
	private val messageUtils: MessageRepository,
	private val loanGuid: String?, private val loanAppGuid: String?
) : PagedList.BoundaryCallback<Message>() {

	private var lastMessageId = ""

	override fun onZeroItemsLoaded() {
		fetchMessages(false)
	}

	override fun onItemAtEndLoaded(itemAtEnd: Message) {
		// A next page is requested only when hasNextPage is true and the item carries a cursor.
		if (itemAtEnd.hasNextPage == true) {
			itemAtEnd.cursor?.let {
				lastMessageId = it
				fetchMessages()
			}
		}
	}

	private fun fetchMessages(canPageNext: Boolean = true) {
		messageUtils.loadMessages(canPageNext, lastMessageId, loanGuid, loanAppGuid)
	}
}
