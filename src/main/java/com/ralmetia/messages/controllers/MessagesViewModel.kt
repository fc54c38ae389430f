/*
 * Backs a message list: a paged list read from the local message store and extended from the
 * repository through MessagesBoundaryCallback. It also checks the borrower context against the
 * persisted one. validateContext queries the server, compares the result with the stored context,
 * stores the result when it differs and publishes it through contextLiveData, while contextOk
 * records whether it differed.
 */
package com.ralmetia.messages.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.borrower.data.BorrowerContextRepository
import com.ralmetia.GlobalApplication
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.message.Message
import com.ralmetia.push.notifications.MessageRepository
import com.ralmetia.messages.data.MessageDao
import com.ralmetia.ui.mapping.fromQuery
import com.ralmetia.ui.util.postValueOnUi
import common.lifecycle.util.createLiveData
import androidx.paging.PagedList
import androidx.paging.LivePagedListBuilder
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import unnamed.BorrowerContextCheckQuery

class MessagesViewModel(app: Application) : SNBaseViewModel(app) {

	@Inject
	lateinit var messageUtils: MessageRepository

	@Inject
	lateinit var messagesDAO: MessageDao

	init {
		// Injection must run before messageList below, because its initializer uses both injected
		// fields. Kotlin runs init blocks and property initializers in declaration order, so
		// moving messageList above this block would read uninitialized lateinit fields.
		GlobalApplication.appComponent.inject(this)
	}

	private val contextRepository = BorrowerContextRepository.getInstance(app)
	var contextLiveData: MutableLiveData<PageHeader?> = createLiveData()
		private set
	val loadingState: MutableLiveData<Boolean?> = createLiveData()

	var currentPage = 0

	var contextOk = false

	/** New messages announced since the list was last reloaded. */
	var newMessageCount = 0

	fun isContextOk(): Boolean = contextOk

	private var searchQuery = ""
	private var initialLoad = true

	var messageList: LiveData<PagedList<Message>> = createMessageList()
		private set

	fun resetContext() {
		// This swaps in a new LiveData object, so observers attached to the old one stop receiving
		// updates and must observe the new one.
		contextLiveData = createLiveData()
	}

	fun validateContext(loanGuid: String?, loanAppGuid: String?) {
		launchTask {
			postValueOnUi(loadingState, true)
			// Null guids are sent as absent inputs rather than as explicit nulls.
			val response = snServiceProvider.apolloService.query(BorrowerContextCheckQuery(
				appUserGuid = Input.optional(userPermissions.currentContact().guid),
				loanGuid = if (loanGuid != null) Input.optional(loanGuid) else Input.absent(),
				loanAppGuid = if (loanAppGuid != null) Input.optional(loanAppGuid) else Input.absent())
			).await()

			val testContext = fromQuery(response)

			// The predicate always returns true, so first takes only the first stored context and
			// the comparison runs once per call.
			contextRepository.getBorrowerContextFlow().first { persistedContext ->
				contextOk = when (testContext) {
					persistedContext -> false // Contexts are equal, no need to validate again
					else -> {
						testContext?.let { contextRepository.updateBorrowerContext(it) }
						true // Contexts do not match -- validated
					}
				}

				postValueOnUi(contextLiveData, testContext)
				true
			}
		}
	}

	fun createMessageList(
		loanGuid: String? = null,
		loanAppGuid: String? = null
	): LiveData<PagedList<Message>> {
		// Each new list gets its own callback, which passes these guids on every fetch and starts
		// its cursor from the empty string.
		val callback = MessagesBoundaryCallback(messageUtils, loanGuid, loanAppGuid)

		// Pages hold 50 items, and the next page is requested when the reader comes within 15
		// items of the end of what has loaded. Without placeholders, the list size counts only the
		// loaded items.
		val config = PagedList.Config.Builder().setPageSize(50).setPrefetchDistance(15).setEnablePlaceholders(false).build()
		return LivePagedListBuilder(messagesDAO.pagedMessages(), config).setBoundaryCallback(callback).build()
	}
}

/** The stored borrower context, as a flow (borrowerContextFlow). */
private fun app.borrower.data.BorrowerContextRepository.getBorrowerContextFlow() = borrowerContextFlow
