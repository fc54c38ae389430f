/*
 * Loads the borrower dashboard from GraphQL queries for one validated borrower context and manages
 * locally stored scanned document drafts. validateContext works out which loan, loan application
 * or user context applies and checks it with the server. It posts the result to borrowerContext
 * and saves it in the repository. Each dashboard loader reads borrowerContext.value to choose its
 * loan or loan-app guid, then posts mapped card lists to dashboardItems, or an empty list on
 * failure. Drafts are loaded with the folder view, renamed or deleted in memory and in storage,
 * and submitted together under submitScope, with draftsSubmitting reporting the batch outcome.
 */
package com.ralmetia.borrower.dashboard

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloNetworkException
import com.ralmetia.GlobalApplication
import com.ralmetia.cards.Card
import com.ralmetia.cards.Card.Document.SubmitStatus.FAILED
import com.ralmetia.cards.Card.Document.SubmitStatus.SUBMITTED
import com.ralmetia.cards.Card.Document.SubmitStatus.SUBMITTING
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.docs.Document as Doc
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.proto.header.PageHeader as BorrowerContext
import com.ralmetia.proto.header.PageHeader.ContextType.LOAN
import com.ralmetia.proto.header.PageHeader.ContextType.LOAN_APP
import com.ralmetia.proto.header.PageHeader.ContextType.USER
import app.borrower.data.BorrowerContextRepository
import com.ralmetia.scanner.utils.DocumentUploader
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.mapping.ItemMappers
import com.ralmetia.ui.util.getString
import com.ralmetia.ui.util.notifyObservers
import com.ralmetia.ui.util.postUpdate
import com.ralmetia.ui.util.tryAsync
import com.ralmetia.ui.util.tryLaunch

import java.io.FileNotFoundException
import javax.inject.Inject

import k4.a.a.c

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import unnamed.BorrowerContextCheckQuery
import unnamed.BorrowerDashboardFolderQuery
import unnamed.BorrowerDashboardLoanDetailsQuery
import unnamed.BorrowerDashboardLoanProgressQuery
import unnamed.BorrowerDashboardQuery
import unnamed.BorrowerDashboardTasksQuery

class BorrowerDashboardViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * Fills the injected scanTransporter and scannerUtils. The draft methods use these lateinit
     * fields, so calling them before injection would throw UninitializedPropertyAccessException.
     */
    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Holds the stored context as borrowerContextFlow; validateContext reads its first value and
     * writes the validated context back.
     */
    private val borrowerContextRepository = BorrowerContextRepository.getInstance(app)
    val borrowerContext: MutableLiveData<BorrowerContext> = k4.a.a.a.a()
    val dashboardItems: c<MutableList<Card>> = c<MutableList<Card>>()
    private val uiState: MutableLiveData<LoProfile> = k4.a.a.a.a()

    /**
     * Cards wrapping locally stored scanned documents; deleteDraft and editDraftName find them by
     * the docData timestamp.
     */
    val drafts: MutableLiveData<MutableList<Card.Document>> = k4.a.a.a.a()
    /**
     * A null folder guid is sent as an empty string both to the draft filter and to the folder
     * query.
     */
    var loanDocFolderGuid: String? = null
    @Inject
    lateinit var scanTransporter: DocumentUploader
    @Inject
    lateinit var scannerUtils: ScannerUtils
    /**
     * Reset to true for each submit batch; only failures change it, to false, and the batch
     * completion handler reads it.
     */
    private var submitted: Boolean = true
    val draftsSubmitting: MutableLiveData<Boolean> = k4.a.a.a.a()
    /**
     * Set by validateContext when the resolved guid differs from the stored one; the accessors in
     * the region below read and write this same field.
     */
    var contextChanged = false
    /**
     * Parent job of one submit batch, replaced on every submitDrafts call; only this class can
     * reassign it.
     */
    var submitScope: CompletableJob = Job()
        private set

    /**
     * A requested context wins only when it is LOAN or LOAN_APP; otherwise the stored type and
     * guid are used, falling back to USER with an empty guid. Example: stored LOAN_APP "g1" and
     * requested LOAN "g2" give LOAN "g2" and contextChanged true; with no request the result is
     * LOAN_APP "g1" and contextChanged false.
     */
    fun validateContext(requestedContext: BorrowerContext? = null) {
        tryLaunch(
            Dispatchers.IO,
            {
                val userPermissionContext = borrowerContextRepository.borrowerContextFlow.first()
                val contextType = when {
                    requestedContext?.contextType == LOAN -> LOAN
                    requestedContext?.contextType == LOAN_APP -> LOAN_APP
                    else -> userPermissionContext?.contextType ?: USER
                }
                val contextGuid = when {
                    requestedContext?.contextType == LOAN -> requestedContext.guid
                    requestedContext?.contextType == LOAN_APP -> requestedContext.guid
                    else -> userPermissionContext?.guid ?: ""
                }
                // When nothing is stored, null is compared with "" here, so contextChanged becomes
                // true.
                contextChanged = userPermissionContext?.guid != contextGuid
                val contactGuid = userPermissions.currentContact().guid
                val contact = contactGuid.toInput()

                // At most one of these two inputs is present; for USER both are absent, so the
                // check relies on the contact alone.
                val loanGuid = if (contextType == LOAN) contextGuid.toInput() else Input.absent()
                val loanAppGuid = if (contextType == LOAN_APP) contextGuid.toInput() else Input.absent()

                val response = snServiceProvider.apolloService.query(BorrowerContextCheckQuery(contact, loanGuid, loanAppGuid)).await()
                // The mapped context may be null and is posted as is, but the repository is only
                // updated with a non-null value.
                val data = ItemMappers.toAccount(response)
                borrowerContext.postUpdate(data)
                data?.let { context ->
                    borrowerContextRepository.updateBorrowerContext(context)
                }
            },
            { e ->
                handleError2(e)
                // Only network failures post an empty card list; other errors leave dashboardItems
                // as it was.
                if (e is ApolloNetworkException) {
                    dashboardItems.postUpdate(mutableListOf())
                }
            })
    }

    /**
     * Loads the drafts first, then queries the folder with a flag saying whether drafts exist, and
     * places the drafts in front of the first drafts section.
     */
    fun getDashBoardFolder() {
        tryLaunch(
            Dispatchers.IO,
            {
                delay(500)
                val receivedHeader = borrowerContext.value ?: BorrowerContext.getDefaultInstance()
                val loanAppGuid = if (receivedHeader.contextType == LOAN_APP) receivedHeader.guid else null
                val loanGuid = if (receivedHeader.contextType == LOAN) receivedHeader.guid else null

                var loadedDrafts: MutableList<Card.Document> = mutableListOf()
                // The child job is joined, so loadedDrafts is assigned before the folder query
                // reads it.
                launch {
                    val draftData = scannerUtils.getDocsByFilter(loanDocFolderGuid ?: "", loanAppGuid, loanGuid).await()
                    val items = draftData.map { docData -> Card.Document(docData) }.toMutableList()
                    loadedDrafts = items
                    drafts.postUpdate(items)
                }.join()

                // The short pause gives the posted drafts value time to land.
                delay(50)
                // The list loaded inside the join above is used, so the drafts flag passed to the
                // query reflects the list just loaded.
                val response = snServiceProvider.apolloService.query(BorrowerDashboardFolderQuery(loanDocFolderGuid ?: "", loadedDrafts.isNotEmpty())).await()
                val cardSections = response.mapFolderSectionList(loanAppGuid, loanGuid)
                // Local drafts are shown in front of the drafts section
                if (loadedDrafts.isNotEmpty()) {
                    // find returns null when there is no DocumentDrafts section, and indexOf(null)
                    // then gives -1. Example: sections [Header, DocumentDrafts, Folder] with
                    // drafts d1 and d2 become [Header, d1, d2, DocumentDrafts, Folder]; with no
                    // such section the drafts are only posted to drafts.
                    val firstDraftsIndex = cardSections.indexOf(cardSections.find { it is Card.DocumentDrafts })
                    if (firstDraftsIndex >= 0) {
                        cardSections.addAll(firstDraftsIndex, loadedDrafts)
                    }
                }
                dashboardItems.postUpdate(cardSections)
            },
            { e ->
                handleError2(e)
                // Any failure, including a failed draft load, replaces the dashboard with an empty
                // list.
                dashboardItems.postUpdate(mutableListOf())
            })
    }


    fun getDashboardMain() {
        tryLaunch(
            Dispatchers.IO,
            {
                // The default instance is used when no validated context has been posted yet.
                val receivedHeader = borrowerContext.value ?: BorrowerContext.getDefaultInstance()
                val loanAppGuid = if (receivedHeader.contextType == LOAN_APP) receivedHeader.guid else null
                val loanGuid = if (receivedHeader.contextType == LOAN) receivedHeader.guid else null
                val contactGuid = userPermissions.currentContact().guid
                val contact = contactGuid.toInput()
                // Null guids become absent inputs, so the query receives only the id that matches
                // the context type.
                val loanGuidInput = if (loanGuid != null) loanGuid.toInput() else Input.absent()
                val loanAppGuidInput = if (loanAppGuid != null) loanAppGuid.toInput() else Input.absent()
                val response = snServiceProvider.apolloService.query(BorrowerDashboardQuery(appUserGuid = contact, loanGuid = loanGuidInput, loanAppGuid = loanAppGuidInput)).await()
                val cardSections = response.mapSectionList(loanAppGuid, loanGuid)
                dashboardItems.postUpdate(cardSections)
            },
            { e ->
                handleError2(e)
                dashboardItems.postUpdate(mutableListOf())
            })
    }

    fun getDashBoardLoanTasks() {
        tryLaunch(
            Dispatchers.IO,
            {
                val receivedHeader = borrowerContext.value ?: BorrowerContext.getDefaultInstance()
                // Turns the guid straight into an input, with no intermediate nullable value as in
                // getDashboardMain.
                val loanGuid = if (receivedHeader.contextType == LOAN) receivedHeader.guid.toInput() else Input.absent()
                val loanAppGuid = if (receivedHeader.contextType == LOAN_APP) receivedHeader.guid.toInput() else Input.absent()
                val response = snServiceProvider.apolloService.query(BorrowerDashboardTasksQuery(loanGuid, loanAppGuid)).await()
                val cardSections = response.mapTasksSections()
                dashboardItems.postUpdate(cardSections)
            },
            { e ->
                handleError2(e)
                dashboardItems.postUpdate(mutableListOf())
            })
    }

    fun getDashboardLoanDetails() {
        tryLaunch(
            Dispatchers.IO,
            {
                val receivedHeader = borrowerContext.value ?: BorrowerContext.getDefaultInstance()
                // A context that is not a loan sends an empty string here instead of an absent
                // input.
                val loanGuid = if (receivedHeader.contextType == LOAN) receivedHeader.guid else ""
                val response = snServiceProvider.apolloService.query(BorrowerDashboardLoanDetailsQuery(loanGuid)).await()
                val cardSections = response.mapLoanDetailsSections()
                dashboardItems.postUpdate(cardSections)
            },
            { e ->
                handleError2(e)
                dashboardItems.postUpdate(mutableListOf())
            })
    }

    fun getDashboardLoanProgress() {
        tryLaunch(
            Dispatchers.IO,
            {
                val receivedHeader = borrowerContext.value ?: BorrowerContext.getDefaultInstance()
                // The query also takes the current contact, as the main dashboard query does.
                val contactGuid = userPermissions.currentContact().guid
                val contact = contactGuid.toInput()
                val loanGuid = if (receivedHeader.contextType == LOAN) receivedHeader.guid.toInput() else Input.absent()
                val loanAppGuid = if (receivedHeader.contextType == LOAN_APP) receivedHeader.guid.toInput() else Input.absent()
                val response = snServiceProvider.apolloService.query(BorrowerDashboardLoanProgressQuery(appUserGuid = contact, loanGuid = loanGuid, loanAppGuid = loanAppGuid)).await()
                val cardSections = response.mapLoanProgressSections()
                dashboardItems.postUpdate(cardSections)
            },
            { e ->
                handleError2(e)
                dashboardItems.postUpdate(mutableListOf())
            })
    }

    /**
     * The property borrowerContext already produces a JVM getter named getBorrowerContext, so this
     * function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("borrowerContextData")
    fun getBorrowerContext(): MutableLiveData<BorrowerContext> {
        return borrowerContext
    }

    // region The names the dashboard screens call these by
    fun loadDashboardMain() = getDashboardMain()

    fun loadDashboardLoanTasks() = getDashBoardLoanTasks()

    fun loadDashboardLoanDetails() = getDashboardLoanDetails()

    fun loadDashboardLoanProgress() = getDashboardLoanProgress()

    fun loadDashboardFolder() = getDashBoardFolder()

    /** Validates the stored context again; the screens reload once it is posted. */
    fun refreshContext() = validateContext()

    /**
     * Revalidates with no requested context, so the stored context type and guid are used.
     */
    fun refreshDashboard() = validateContext()

    /** The validated context; null when validation failed. */
    val validatedContext: MutableLiveData<BorrowerContext>
        get() = borrowerContext

    /** Whether the context just validated is a change the screen should announce. */
    var announceContext: Boolean
        get() = contextChanged
        set(value) {
            contextChanged = value
        }

    /**
     * The JVM names keep these accessors apart from the isContextChanged and setContextChanged
     * functions below, which would otherwise have the same JVM signatures.
     */
    var isContextChanged: Boolean
        @JvmName("isContextChangedValue") get() = contextChanged
        @JvmName("setContextChangedValue") set(value) {
            contextChanged = value
        }

    @JvmName("isContextChangedFunction")
    fun isContextChanged(): Boolean = contextChanged

    @JvmName("setContextChangedFunction")
    fun setContextChanged(changed: Boolean) {
        contextChanged = changed
    }
    // endregion

    fun getBorrowerContextRepository(): BorrowerContextRepository {
        return borrowerContextRepository
    }

    /**
     * Renamed for the same reason: the dashboardItems property already produces getDashboardItems
     * on the JVM.
     */
    @JvmName("dashboardItemsData")
    fun getDashboardItems(): c<MutableList<Card>> {
        return dashboardItems
    }

   /**
    * Matches the draft by timestamp, removes it from drafts, and deletes it from storage in the
    * background. It then reloads the folder if no drafts remain; otherwise it removes the card
    * from dashboardItems.
    */
   fun deleteDraft(draftToDelete: Doc) {
        val draftCards = drafts.value ?: mutableListOf()
        // When no card has the same timestamp, cardToDelete is null and the removal below does
        // nothing.
        val cardToDelete = draftCards.find { card -> card.docData?.timestamp == draftToDelete.timestamp }
        draftCards.remove(cardToDelete)

        drafts.postUpdate(draftCards)
        drafts.notifyObservers()

        // The storage delete is not awaited, so the screen updates before the record is gone.
        launch {
            removeDraftFromDB(draftToDelete)
        }

        val isEmpty = drafts.value.isNullOrEmpty()
        if (isEmpty) {
            getDashBoardFolder()
        } else {
            val cards = dashboardItems.value ?: mutableListOf()
            cards.remove(cardToDelete ?: Card.Document())
            // Every document card left on the dashboard has its replacingRejectedDoc flag cleared.
            cards.forEach { card -> (card as? Card.Document)?.replacingRejectedDoc = false }
            dashboardItems.postUpdate(cards)
        }
    }

    /**
     * Applies the new title to the draft card, to the passed document and to matching dashboard
     * cards, then writes the document to storage in the background.
     */
    fun editDraftName(draftToEdit: Doc, title: String) {
        val draftCards = drafts.value ?: mutableListOf()
        val cardToEdit = draftCards.find { card -> card.docData?.timestamp == draftToEdit.timestamp }
        cardToEdit?.title = title
        draftToEdit.name = title

        drafts.postUpdate(draftCards)
        drafts.notifyObservers()

        launch {
            editDraftInDB(draftToEdit)
        }

        val cards = dashboardItems.value ?: mutableListOf()
        cards.forEach { card ->
            if(card is Card.Document) {
                card.replacingRejectedDoc = false
                if (card.docData?.timestamp == draftToEdit.timestamp) {
                    card.title = title
                    card.docData?.name = title
                }
            }
        }
        dashboardItems.postUpdate(cards)
    }

    /**
     * Upsert failures only reach handleError2; the title already shown on screen is not rolled
     * back.
     */
    private fun editDraftInDB(draftToEdit: Doc) = tryAsync(Dispatchers.IO, {
        scannerUtils.upsertDocData(draftToEdit).await()
    }, { e -> handleError2(e) })

    /**
     * With no list given, the current drafts value is submitted. Each draft runs as a child of a
     * fresh submitScope, and completing that scope posts the outcome. Example: showFailMessage
     * false always posts false; showFailMessage true with one failed upload out of three also
     * posts false.
     */
    fun submitDrafts(draftsToSubmit: MutableList<Card.Document>? = null, showFailMessage: Boolean = true) {
        val items = draftsToSubmit ?: (drafts.value!!)

        submitScope = Job()
        submitted = true

        launch(Dispatchers.Default) {
            submitScope.start()
            items.map { draft -> launch(submitScope) { submitDraft(draft).join() }}

            // Registered after the children are launched; complete() then lets the job finish once
            // its children have finished.
            submitScope.invokeOnCompletion {
                drafts.notifyObservers()
                draftsSubmitting.postUpdate(if(showFailMessage) submitted else showFailMessage)
            }
            submitScope.complete()
        }
    }

    /**
     * Marks the draft SUBMITTING and uploads it under a file name made from the current time in
     * milliseconds. On success it sets SUBMITTED and removes the draft from drafts while holding a
     * lock on drafts.
     */
    private fun submitDraft(draft: Card.Document, retry: Boolean = false): Job {
        draft.submitStatus.postUpdate(SUBMITTING)
        return tryLaunch(
            context = Dispatchers.IO,
            {
                draft.docData?.let { doc ->
                    val fileName = System.currentTimeMillis().toString()
                    // A completed upload maps to true; an upload error goes to the error handler
                    // below instead.
                    val result = scanTransporter.send(fileName, doc).toSingleDefault(true).await()
                    if (result) {
                        draft.submitStatus.postUpdate(SUBMITTED)
                        synchronized(drafts) { drafts.value?.remove(draft) }
                    } else {
                        draft.submitStatus.postUpdate(FAILED)
                    }
                    // Moves submitted only from true to false, so one failure marks the whole
                    // batch as failed.
                    if(submitted) submitted = result
                }
            },
            { error ->
                // A missing file gets one more attempt before the draft is marked as failed
                if (error is FileNotFoundException && !retry) {
                    // Runs in submitScope so the batch completion also waits for the retry; retry
                    // = true stops any further attempt.
                    launch(submitScope) { submitDraft(draft, true).join() }
                } else {
                    draft.submitStatus.postUpdate(FAILED)
                    reportError(error, getString(R.string.submit_failed))
                    submitted = false
                }
            })
    }

    /**
     * Delete failures only reach handleError2; the card has already been removed in memory.
     */
    private fun removeDraftFromDB(draftToDelete: Doc) = tryAsync(Dispatchers.IO, {
        scannerUtils.deleteDoc(draftToDelete).await()
    }, { e -> handleError2(e) })
}
