package com.ralmetia.documentPortal.cards

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.borrower.data.BorrowerContextRepository
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloNetworkException
import com.ralmetia.GlobalApplication
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem.DocumentItem
import com.ralmetia.proto.header.PageHeader as BorrowerContext
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.docs.Document
import unnamed.BorrowerContextCheckQuery
import unnamed.DocumentPortalQuery
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.scanner.utils.DocumentUploader
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.mapping.ItemMappers
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.ResourceStrings
import com.ralmetia.ui.util.tryAsync
import com.ralmetia.ui.util.tryLaunch
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import javax.inject.Inject

class DocumentPortalViewModel(app: Application) : SNBaseViewModel(app) {
    init {
        GlobalApplication.appComponent.inject(this)
    }

    val borrowerContextProvider: BorrowerContextRepository =
        BorrowerContextRepository.getInstance(app)

    val documentPortalItems = k4.a.a.c<MutableList<DocumentPortalItem>>()
    @Inject
    lateinit var scannerUtils: ScannerUtils
    @Inject
    lateinit var scanTransporter: DocumentUploader
    val loading: MutableLiveData<Boolean> = k4.a.a.a.a()
    var drafts: MutableLiveData<List<DocumentPortalItem>> = k4.a.a.a.a()
        private set
    var currentBorrowerContext: MutableLiveData<BorrowerContext> = k4.a.a.a.a()
        private set
    var submitResult: MutableLiveData<Boolean> = k4.a.a.a.a()
        private set

    /**
     * @function getDocumentPortalItems
     *
     * retrieves received document portal items
     */
    fun getDocumentPortalItems(
        /**
         * Guid of the folder whose items are queried, null for the top level items
         */
        folderGuid: String? = null,
        /**
         * Directly set the borrower context, otherwise the current borrower context is used
         */
        borrowerContext: BorrowerContext? = null,
    ) {
        // loading is set to false on both the success and the error path.
        tryAsync(
            context = Dispatchers.IO,
            block = {
                LiveDataUtils.setValue(loading, true)
                val contextToUse = borrowerContext ?: currentBorrowerContext.value
                var loanAppGuid: String? = null
                var loanGuid: String? = null
                if (contextToUse?.contextType == BorrowerContext.ContextType.LOAN_APP) {
                    loanAppGuid = contextToUse.guid
                }
                if (contextToUse?.contextType == BorrowerContext.ContextType.LOAN) {
                    loanGuid = contextToUse.guid
                }

                val resp = snServiceProvider.apolloService.query(
                    DocumentPortalQuery(
                        loanGuid = if (loanGuid != null) {
                            loanGuid.toInput()
                        } else {
                            // A missing guid is sent as absent, so the field is left out of the
                            // query rather than sent as null.
                            Input.absent()
                        },
                        loanAppGuid = if (loanAppGuid != null) {
                            loanAppGuid.toInput()
                        } else {
                            Input.absent()
                        },
                        appUserGuid = userPermissions.currentContact().guid.toInput(),
                        folderGuid = folderGuid.toInput()
                    )
                ).await()

                val mappedItems = DocumentPortalMapper.toPortalItemsFromQuery(resp)
                if (folderGuid == null) {
                    // update the drafts count message of the not-sent item in the card slider
                    updateNotSentSubtitles(mappedItems)
                }

                LiveDataUtils.setValue(loading, false)
                LiveDataUtils.setValue(documentPortalItems, mappedItems)
            },
            onError = { err ->
                handleError(err)
                LiveDataUtils.setValue(loading, false)
                LiveDataUtils.setValue(documentPortalItems, ArrayList())
            },
        )
    }

    /**
     * @function deleteDraft
     *
     * Deletes one draft document from the portal item list
     * Function receives the document object and removes it from the list
     * of not-sent items.
     */
    fun deleteDraft(
        /**
         * draft document object that should be deleted from the portal items list
         */
        draftToDelete: Document
    ) {
        val data: MutableList<DocumentPortalItem.DocumentCardButton> =
            (drafts.value as MutableList<DocumentPortalItem.DocumentCardButton>) ?: mutableListOf()
        // Drafts are matched by their document timestamp, so the timestamp serves as the draft's
        // identity. With duplicate timestamps only the first match is used.
        val itemIndex: DocumentPortalItem.DocumentCardButton? = data.find {
            it.docData?.timestamp == draftToDelete.timestamp
        }

        // When no draft matched, itemIndex is null and the list is left unchanged.
        data.remove(itemIndex)

        LiveDataUtils.setValue(drafts, data)
        LiveDataUtils.refresh(drafts)
        launch {
            removeDraftFromDB(draftToDelete)
        }

        // update view for possibly empty data set
        if (drafts.value.isNullOrEmpty()) {
            LiveDataUtils.setValue(
                drafts,
                listOf(
                    DocumentPortalItem.HeroBannerItem(
                        title = app.getString(R.string.hero_banner_empty_title),
                        subtitle = app.getString(R.string.hero_banner_empty_drafts_subtitle),
                        illustrationName = "sn-illustration-open-box",
                        emptyState = true
                    )
                )
            )
        } else {
            // This removes the same item again from the list read back from drafts. If nothing
            // matched, it tries to remove a fresh DocumentItem.
            val currDrafts = drafts.value ?: mutableListOf()
            (currDrafts as MutableCollection<Any>).remove(itemIndex ?: DocumentItem())
            LiveDataUtils.setValue(drafts, currDrafts)
        }
    }

    /**
     * @function getDrafts
     *
     * Loads the cached drafts via scannerUtils
     * and maps them to document card items.
     */
    fun getDrafts(): Job {
        return tryAsync(
            context = Dispatchers.IO,
            block = {
                LiveDataUtils.setValue(loading, true)
                val contextToUse =
                    currentBorrowerContext.value ?: BorrowerContext.getDefaultInstance()
                var loanAppGuid: String? = null
                var loanGuid: String? = null
                if (contextToUse.contextType == BorrowerContext.ContextType.LOAN_APP) {
                    loanAppGuid = contextToUse.guid
                }
                if (contextToUse.contextType == BorrowerContext.ContextType.LOAN) {
                    loanGuid = contextToUse.guid
                }

                /**
                 * gets the cached draft documents for the handed over context guids
                 */
                // On the main thread, so the drafts are set when this load ends.
                launch(Dispatchers.Main) {
                    // The lookup receives both guids, and at most one of them is non-null.
                    val draftData = scannerUtils.getDocsByPair(loanAppGuid, loanGuid).await()
                    val draftDocumentPortalItems: List<DocumentPortalItem> =
                        draftData.map { DocumentPortalItem.DocumentCardButton(it) }
                    val mutableDraftItems: MutableList<DocumentPortalItem> =
                        draftDocumentPortalItems.toMutableList()
                    // Same empty-state rule as deleteDraft. With no cached drafts the list holds
                    // just the banner, which getDraftCount reports as 0.
                    if (mutableDraftItems.isEmpty()) {
                        // insert empty state item for the hero banner
                        mutableDraftItems.add(
                            DocumentPortalItem.HeroBannerItem(
                                title = app.getString(R.string.hero_banner_empty_title),
                                subtitle = app.getString(R.string.hero_banner_empty_drafts_subtitle),
                                illustrationName = "sn-illustration-open-box",
                                emptyState = true
                            )

                        )
                    }
                    LiveDataUtils.setValue(loading, false)
                    LiveDataUtils.setValue(drafts, mutableDraftItems)
                }
            },
            onError = { err ->
                handleError(err)
                LiveDataUtils.setValue(loading, false)
            },
        )
    }

    /**
     * @function updateNotSentSubtitles
     *
     * update the not-sent item of the card slider with the drafts count message.
     */
    private fun updateNotSentSubtitles(portalItemList: List<DocumentPortalItem>) {
        val draftElement: DocumentPortalItem? = portalItemList.find {
            it is DocumentPortalItem.CardSlider
        }
        // If the list has no CardSlider, there is no subtitle to update and the items are kept.
        val cardSlider: DocumentPortalItem.CardSlider =
            (draftElement as? DocumentPortalItem.CardSlider) ?: return
        for (item: DocumentPortalItem.CardSliderItem in cardSlider.cards) {
            // Only the card keyed "not-sent" gets the drafts count subtitle. Other cards keep
            // their subtitles.
            if (item.getKey() == "not-sent") {
                item.setSubtitle(
                    app.resources.getQuantityString(
                        R.plurals.document_portal_not_sent_subtitle,
                        getDraftCount(), getDraftCount()
                    )
                )
            }
        }
    }

    /**
     * @function submitDraft
     *
     * Submit Draft to backend via DocumentUploader
     */
    fun submitDraft(draft: DocumentPortalItem) {
        // only document card items can be submitted
        if (draft !is DocumentPortalItem.DocumentCardButton) {
            return
        }
        // submitResult is false while the upload runs and true once it has finished in any way.
        // The draft's own status carries whether it succeeded.
        LiveDataUtils.setValue(submitResult, false)
        LiveDataUtils.setValue(
            draft.status,
            DocumentPortalItem.DocumentCardButton.DocumentStatus.SUBMITTING
        )
        tryAsync(
            context = Dispatchers.IO,
            block = block@{
                // without document data there is nothing to send
                if (draft.docData == null) {
                    // Without document data nothing is uploaded, and submitResult is set to true
                    // so that waiting observers are released.
                    LiveDataUtils.setValue(submitResult, true)
                    return@block
                }
                // invoke uploader
                val respCompletable: Single<Boolean> =
                    scanTransporter.send(
                        System.currentTimeMillis().toString(),
                        draft.docData!!
                    ).toSingleDefault(true)
                // wait for uploader to finish
                val result = respCompletable.await()
                if (result) {
                    LiveDataUtils.setValue(
                        draft.status,
                        DocumentPortalItem.DocumentCardButton.DocumentStatus.SUBMITTED
                    )
                } else {
                    LiveDataUtils.setValue(
                        draft.status,
                        DocumentPortalItem.DocumentCardButton.DocumentStatus.FAILED
                    )
                }
                LiveDataUtils.setValue(submitResult, result)
                // The second write always leaves submitResult at true, so observers see the upload
                // outcome and then true. Every path through submitDraft ends with true: success,
                // failure, missing data and exceptions.
                LiveDataUtils.setValue(submitResult, true)
            },
            onError = { err ->
                LiveDataUtils.setValue(
                    draft.status,
                    DocumentPortalItem.DocumentCardButton.DocumentStatus.FAILED
                )
                LiveDataUtils.setValue(submitResult, true)
                reportError(
                    err,
                    ResourceStrings.getString(this@DocumentPortalViewModel, R.string.submit_failed)
                )
            },
        )
    }

    /**
     * @function validateContext
     *
     * Validates if for the current borrower context there is valid mapped data
     * in the backend. Context should be a borrower with a Loan or Loan-Application.
     */
    fun validateContext() {
        tryAsync(
            context = Dispatchers.IO,
            block = {
                LiveDataUtils.setValue(loading, true)
                val borCtx = borrowerContextProvider.borrowerContextFlow.first()
                val checkResp = snServiceProvider.apolloService.query(
                    BorrowerContextCheckQuery(
                        appUserGuid = userPermissions.currentContact().guid.toInput(),
                        loanGuid = if (borCtx.contextType == BorrowerContext.ContextType.LOAN) {
                            borCtx.guid.toInput()
                        } else Input.absent(),
                        loanAppGuid = if (borCtx.contextType == BorrowerContext.ContextType.LOAN_APP) {
                            borCtx.guid.toInput()
                        } else Input.absent()
                    )
                ).await()

                val account = ItemMappers.toAccount(checkResp)
                LiveDataUtils.setValue(currentBorrowerContext, account)

                if (account != null) {
                    // load doc drafts, then the received documents, whose "Not sent" card counts them
                    getDrafts().join()
                    getDocumentPortalItems(borrowerContext = account)
                } else {
                    LiveDataUtils.setValue(loading, false)
                }
            },
            onError = { err ->
                handleError(err)
                LiveDataUtils.setValue(loading, false)
                if (err is ApolloNetworkException) {
                    // Only network failures clear the portal items. Other errors leave the
                    // previous items in place.
                    LiveDataUtils.setValue(documentPortalItems, ArrayList())
                }
            },
        )
    }

    // helper to get only the size of the received portal items, without the hero banner in count!
    fun getPortalItemCount(): Int {
        val portalItems = documentPortalItems.e()
        return if (portalItems != null) {
            // Example: three items give 3. A single item that is not a HeroBannerItem gives 1. A
            // single HeroBannerItem, the empty-state placeholder, gives 0, as do an empty or null
            // list.
            if (portalItems.size > 1) portalItems.size
            else if (portalItems.size == 1 && portalItems.last() !is DocumentPortalItem.HeroBannerItem) {
                portalItems.size
            } else 0
        } else {
            0
        }
    }

    // helper to get only the size of existing drafts, without the hero banner in count!
    fun getDraftCount(): Int {
        return if (drafts.value != null) {
            // Same rule as getPortalItemCount. A drafts list holding only the empty-state banner
            // counts as 0 drafts.
            if (drafts.value!!.size > 1) drafts.value!!.size
            else if (drafts.value!!.size == 1 && drafts.value!!.last() !is DocumentPortalItem.HeroBannerItem) {
                drafts.value!!.size
            } else 0
        } else {
            0
        }
    }

    /**
     * @function removeDraftFromDB
     *
     * Removes one document from the database by using the scannerUtils module
     */
    private fun removeDraftFromDB(
        /**
         * Document object to delete
         */
        docData: Document
    ): Job {
        // Failures are passed to handleError and are not rethrown. The returned Job only tells
        // when the delete has finished.
        return tryLaunch(
            context = Dispatchers.IO,
            block = {
                scannerUtils.deleteDoc(docData).await()
            },
            onError = { err ->
                handleError(err)
            },
        )
    }

    /**
     * @function editDraftName
     *
     * EditName of the queried draft document object
     */
    fun editDraftName(
        /**
         * draft document object that should be renamed
         */
        draftToEdit: Document,
        /**
         * New title of the draft item
         */
        title: String
    ) {
        val data: MutableList<DocumentPortalItem.DocumentCardButton> =
            (drafts.value as MutableList<DocumentPortalItem.DocumentCardButton>) ?: mutableListOf()
        val itemIndex: DocumentPortalItem.DocumentCardButton? =
            data.find {
                it.docData?.timestamp == draftToEdit.timestamp
            }
        itemIndex?.setTitle(title)
        // The caller's Document is renamed before it is persisted, so the object stored below
        // already carries the new title.
        draftToEdit.name = title
        // send update to livedata observers
        LiveDataUtils.setValue(drafts, data)
        LiveDataUtils.refresh(drafts)
        // The database write runs in its own coroutine. The list shown to observers is updated
        // without waiting for it.
        launch {
            editDraftInDB(draftToEdit)
        }

        // This second pass renames every draft whose timestamp matches, both the card title and
        // its document name. It skips any item that is not a DocumentCardButton.
        val currDrafts = drafts.value ?: mutableListOf()
        // update title of the matching drafts
        for (draft in currDrafts) {
            // catch ineligible items at a glance
            if (draft !is DocumentPortalItem.DocumentCardButton || draft.docData?.timestamp != draftToEdit.timestamp) {
                continue
            }
            draft.setTitle(title)
            // Drafts without document data keep only the new card title.
            val entity: Document = draft.docData ?: continue
            entity.name = title
        }
        LiveDataUtils.setValue(drafts, currDrafts)
    }

    /**
     * @function editDraftInDB
     *
     * Stores the edited draft document object via scannerUtils
     */
    private fun editDraftInDB(
        /**
         * Document data which have to be changed in the database
         */
        item: Document
    ): Job {
        // edit Document in db
        return tryLaunch(
            context = Dispatchers.IO,
            block = {
                scannerUtils.upsertDocData(item).await()
            },
            onError = { err: Exception ->
                handleError(err)
            }
        )
    }

    /** The loads and counts, as the portal screens call them. */
    fun loadItems(folderGuid: String?) = getDocumentPortalItems(folderGuid)

    fun loadDrafts() = getDrafts()

    fun getDocumentPortalItemsCount(): Int = getPortalItemCount()

    companion object
}
