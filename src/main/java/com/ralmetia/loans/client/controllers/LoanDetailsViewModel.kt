/*
 * Loads loan data for a detail screen and tracks the borrower context the user is working in. Four
 * loaders each run a GraphQL query built from the caller-set identifiers. Each one replaces the
 * same shared item list, and a failed load empties it. Local helpers edit that list in place.
 * Folder removal and renaming go through the document service and report success on their own
 * LiveData. The borrower context is read from a data store, checked against the server, and
 * written back.
 */
package com.ralmetia.loans.client.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.app.mapping.toAccount
import com.ralmetia.app.mapping.toDocFolderItems
import com.ralmetia.app.mapping.toLoanDetailItems
import com.ralmetia.app.mapping.toLoanDocumentItems
import com.ralmetia.app.mapping.toLoanProgressItems
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.tryLaunch
import com.ralmetia.proto.header.PageHeader as BorrowerContext
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.model.LoanDetailItem
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanDocService
import app.borrower.data.BorrowerContextRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import unnamed.BorrowerContextCheckQuery
import unnamed.LoanDetailsLoanDocFolderQuery
import unnamed.LoanDetailsLoanDocumentsQuery
import unnamed.LoanDetailsLoanProgressQuery
import unnamed.LoanDetailsQuery

class LoanDetailsViewModel(app: Application) : SNBaseViewModel(app) {


    init {
        // Injection runs in init, so the lateinit fields below are filled before any method can
        // read them.
        GlobalApplication.appComponent.inject(this)

    }


    /**
     * These identifiers must be set by the caller before a loader runs. Null values are passed to
     * the queries unchanged, except where a loader swaps in an empty string.
     */
    var loanAppGuid: String? = null
    var loanGuid: String? = null
    var folderGuid: String? = null

    var appUserGuid: String? = null

    @Inject
    lateinit var loanAppsRepository: LoanAppsRepository

    @Inject
    lateinit var toaster: MessageDisplayer

    @Inject
    lateinit var loanRequestUtils: LoanDocService

    /**
     * All four loaders write here, so whichever query finishes last decides what the screen shows.
     * Only the read-only view is exposed.
     */
    private val folderListLiveData = MutableLiveData<List<LoanDetailItem>>()
    val folderListLiveDataReadOnly: LiveData<List<LoanDetailItem>> = folderListLiveData

    /**
     * Set to true only after the service call finishes without error. Failures leave it untouched.
     */
    val docFolderRemovedLiveData = MutableLiveData<Boolean>()
    val renamedFolderNameLiveData = MutableLiveData<String>()

    val borrowerContextRepo = BorrowerContextRepository.dataStoreOf(app)
    val hasValidBorrowerContextLiveData = MutableLiveData<Boolean>()

    /**
     * The private setter lets only this class publish the context. It is fed by
     * loadBorrowerContext and checkValidBorrowerContext.
     */
    var borrowerContextLiveData = MutableLiveData<BorrowerContext>()
        private set

    fun getDocsInFolder() {
        tryLaunch(Dispatchers.IO, {

            LiveDataUtils.set(
                folderListLiveData,
                snServiceProvider.apolloService.query(
                    LoanDetailsLoanDocFolderQuery(
                        loanDocFolderGuid = folderGuid.toInput(),
                        appUserGuid = appUserGuid.toInput(),
                        loanAppGuid = loanAppGuid.toInput(),
                        loanGuid = loanGuid.toInput(),
                    )
                ).await().toDocFolderItems()
            )

        }, {
            handleError2(it)
            // Clearing the list on failure means observers see an empty screen rather than items
            // left by an earlier load.
            LiveDataUtils.set (folderListLiveData, emptyList())
            LiveDataUtils.refresh(folderListLiveData)
        })
    }


    fun getLoanDetails() {
        tryLaunch(Dispatchers.IO, {

            LiveDataUtils.set(
                folderListLiveData,
                snServiceProvider.apolloService.query(
                    LoanDetailsQuery(
                        appUserGuid = appUserGuid.toInput(),
                        loanGuid = loanGuid.toInput(),
                        loanAppGuid = loanAppGuid.toInput(),
                    )
                ).await().toLoanDetailItems()
            )

        }, {
            handleError2(it)
            LiveDataUtils.set (folderListLiveData, emptyList())
            LiveDataUtils.refresh(folderListLiveData)
        })
    }


    /**
     * Unlike getDocsInFolder and getLoanDetails, a null loanGuid is sent here as an empty string,
     * and loanAppGuid is not sent at all.
     */
    fun getLoanProgress() {
        tryLaunch(Dispatchers.IO, {

            LiveDataUtils.set(
                folderListLiveData,
                snServiceProvider.apolloService.query(
                    LoanDetailsLoanProgressQuery(
                        appUserGuid = appUserGuid.toInput(),
                        loanGuid = (loanGuid ?: "").toInput(),
                    )
                ).await().toLoanProgressItems()
            )

        }, {
            handleError2(it)
            LiveDataUtils.set (folderListLiveData, emptyList())
            LiveDataUtils.refresh(folderListLiveData)
        })
    }


    /**
     * Uses the same inputs as getLoanProgress but maps the response into document items.
     */
    fun getRequestedDocs() {
        tryLaunch(Dispatchers.IO, {

            LiveDataUtils.set(
                folderListLiveData,
                snServiceProvider.apolloService.query(
                    LoanDetailsLoanDocumentsQuery(
                        appUserGuid = appUserGuid.toInput(),
                        loanGuid = (loanGuid ?: "").toInput(),
                    )
                ).await().toLoanDocumentItems()
            )

        }, {
            handleError2(it)
            LiveDataUtils.set (folderListLiveData, emptyList())
            LiveDataUtils.refresh(folderListLiveData)
        })
    }


    fun removeDocFolder() {
        tryLaunch(Dispatchers.IO, {
            // A null folderGuid is sent as an empty string. Awaiting the Rx call suspends until it
            // completes, so the flag below is set only on success.
            loanRequestUtils.removeDocFolder(folderGuid ?: "").await()
            LiveDataUtils.set(docFolderRemovedLiveData, true)

        }, {
            // Failure is logged and shown as a message, and docFolderRemovedLiveData is not
            // changed.
            Timber.e(it)
            toaster.showMessage(
                app.getString(R.string.problem_removing_folder)
            )
        })
    }


    /**
     * Builds a new list, so a fresh instance is published rather than a mutated one. Every item
     * whose key matches is dropped, so keys [a, b, a] with id a give [b]. No match leaves the list
     * as it was.
     */
    fun removeFolderFromList(id: String) {
        val newList = ArrayList<LoanDetailItem>()
        newList.addAll(folderListLiveData.value ?: emptyList())
        newList.removeAll { item -> item.key == id }
        LiveDataUtils.set(folderListLiveData, newList)
        LiveDataUtils.refresh(folderListLiveData)
    }

    fun renameDocFolder(name: String) {
        tryLaunch(Dispatchers.IO, {
            // The new name is published only after the service call succeeds, and a null
            // folderGuid is sent as an empty string.
            loanRequestUtils.renameDocFolder(folderGuid ?: "", name).await()
            LiveDataUtils.set(renamedFolderNameLiveData, name)

        }, {
            Timber.e(it)
            toaster.showMessage(
                app.getString(R.string.problem_renaming_folder)
            )
        })
    }


    /**
     * Only writes to the data store. If loadBorrowerContext is collecting, the stored value comes
     * back through borrowerContextLiveData.
     */
    fun updateBorrowerContext(borrowerContext: BorrowerContext) {

        launch {
            borrowerContextRepo.updateBorrowerContext(
                borrowerContext = borrowerContext
            )
        }

    }

    /** Runs block in the view model's scope (see launchTask). */
    private fun launch(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) = launchTask(coroutine = block)

    /**
     * Does nothing when the user is not logged in. The fetch is awaited before getMultiLoanApps is
     * called.
     */
    fun updateStoredLoansAndLoanApps() {
        if (userPermissions.isLoggedIn()) {
            launchTask(Dispatchers.Default) {
                loanAppsRepository.fetchLoanApps().await()
                loanAppsRepository.getMultiLoanApps()
            }
        }
    }

    /**
     * When no item has the given key, indexOf(null) returns -1, so the insert index becomes 0 and
     * the docs go at the front. For keys [a, b, c] and id b, the index is 1 + 1 = 2, giving [a, b,
     * new…, c].
     */
    fun insertDocsAfter(id: String, list: List<LoanDetailItem>) {

        val mutableList = ArrayList<LoanDetailItem>()
        mutableList.addAll(folderListLiveData.value ?: emptyList())

        val itemToInsertAfter = mutableList.firstOrNull { item ->
            item.key == id
        }

        val insertAtIndex = mutableList.indexOf(itemToInsertAfter) + 1
        mutableList.addAll(insertAtIndex, list)

        LiveDataUtils.set(folderListLiveData, mutableList)
        LiveDataUtils.refresh(folderListLiveData)
    }

    /**
     * Reads the current context to build the query. Its guid goes into loanGuid for LOAN or
     * loanAppGuid for LOAN_APP. Any other type, or no context, leaves both inputs absent.
     */
    fun checkValidBorrowerContext() {
        launchTask {
            val apolloService = snServiceProvider.apolloService
            val currContactGuid = userPermissions.currentContact().guid

            val loanGuid = if (borrowerContextLiveData.value?.contextType == BorrowerContext.ContextType.LOAN) {
                (borrowerContextLiveData.value?.guid ?: "").toInput()
            } else Input.absent()

            val loanAppGuid = if (borrowerContextLiveData.value?.contextType == BorrowerContext.ContextType.LOAN_APP) {
                (borrowerContextLiveData.value?.guid ?: "").toInput()
            } else Input.absent()

            val userResponse = apolloService.query(
                BorrowerContextCheckQuery(
                    appUserGuid = currContactGuid.toInput(),
                    loanGuid = loanGuid,
                    loanAppGuid = loanAppGuid,
                )
            ).await().toAccount()

            //then notify observers
            if (userResponse == null) {
                LiveDataUtils.set(hasValidBorrowerContextLiveData, false)

            } else {
                // The data store is updated before the LiveData values, so the stored context
                // already matches when observers learn it is valid.
                borrowerContextRepo.updateBorrowerContext(
                    borrowerContext = userResponse
                )
                LiveDataUtils.set(borrowerContextLiveData, userResponse)
                LiveDataUtils.set(hasValidBorrowerContextLiveData, true)
            }
        }
    }

    fun loadBorrowerContext() {
        launchTask {
            // collectLatest keeps running for as long as the launched coroutine lives and
            // republishes every stored change. Calling this twice starts two collectors.
            borrowerContextRepo.borrowerContextFlow.collectLatest {
                LiveDataUtils.set(borrowerContextLiveData, it)
            }
        }
    }

}
