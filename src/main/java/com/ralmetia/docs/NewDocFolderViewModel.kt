/*
 * Holds the name and message for a new document folder and two LiveData toggles, then sends one
 * create request and reports the outcome. Before `markInitialized`, each message change turns both
 * toggles on when the message has text and off when it is blank. After `markInitialized`, the
 * toggles are left as they are. `createDocFolder` chooses between a borrower-task call and posting
 * a loan requirement, depending on the user's permissions. Either way, it toasts the result, logs
 * success with the loan guid and calls `onComplete`.
 */
package com.ralmetia.docs

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.model.LoanRequest
import com.ralmetia.loans.client.model.LoanRequirementRequest
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.updateValue
import javax.inject.Inject
import timber.log.Timber

class NewDocFolderViewModel(app: Application) : SNBaseViewModel(app) {
    @Inject lateinit var toaster: MessageDisplayer
    @Inject lateinit var sessionStorage: SessionStorage
    @Inject lateinit var loanRequestUtils: LoanDocService

    /**
     * Fills the three lateinit fields above, so none of them may be read before this block has
     * run.
     */
    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Sent as the folder name and also shown in the success toast.
     */
    var docName = ""
    val submitEnabled = MutableLiveData<Boolean>()
    val saveEnabled = MutableLiveData<Boolean>()
    private var folderMessage = ""
    /**
     * Once true, `setFolderMessage` stops changing `submitEnabled` and `saveEnabled`.
     */
    private var initialized = false

    private fun buildRequest() =
        LoanRequirementRequest(
            docName,
            folderMessage,
            isSubmitEnabled(),
            isSaveEnabled()
        )

    /**
     * The elvis binds tighter than `&&`, so this is true only when the message has text and the
     * toggle is true; an unset toggle counts as false.
     */
    private fun isSaveEnabled(): Boolean = folderMessage.isNotBlank() && saveEnabled.value ?: false

    private fun isSubmitEnabled(): Boolean = folderMessage.isNotBlank() && submitEnabled.value ?: false

    /**
     * The borrower-task branch passes the guid as `loanId` or `loanAppId` depending on `loanType`,
     * turns a blank contact into null, and sends the raw toggle values. The other branch goes
     * through `buildRequest`, which also requires a non-blank message. For example, with message
     * "" and `saveEnabled` true, the first branch sends true and the second sends false.
     */
    fun createDocFolder(loanID: LoanRequest, loanAppContact: String?, onComplete: (b: Boolean) -> Unit) {
        val loanGuid = loanID.guid
        val props = mapOf("loanGuid" to loanGuid)
        val call = if (userPermissions.hasBorrowerTasks()) {
            loanRequestUtils.createBorrowerTask(
                loanId = if(loanID.loanType == LoanType.LOAN) loanID.guid else null,
                loanName = docName,
                contact = loanAppContact.takeIf { false == it.isNullOrBlank() },
                loanAppId = if(loanID.loanType == LoanType.LOAN_APP) loanID.guid else null,
                comments = folderMessage,
                enableDragAndDrop = saveEnabled.value ?: false,
                loanApplicationCreated =  submitEnabled.value ?: false
            )
        } else {
            loanRequestUtils.postRequiredLoanDoc(loanID, buildRequest())
        }
        // On success it toasts, logs the event with `props` and the current contact's guid, then
        // reports true; on error it logs the throwable, toasts a failure and reports false.
        val disposable = call
            .subscribe({
                toaster.toast(app.getString(R.string.doc_added_successfully, docName))
                logUtils.logEventToSegment("New Doc Folder Created", sessionStorage.currentContact().guid, props)
                onComplete(true)
            }, {
                Timber.e(it)
                toaster.toast(app.getString(R.string.problem_adding_new_request))
                onComplete(false)
            })

        addDisposable(disposable)
    }

    fun setFolderMessage(message: String) {
        folderMessage = message
        // `initialized` is tested first so that, later on, user-set toggles survive message edits.
        // For example, "hi" sets both toggles true and "  " sets both false. After
        // `markInitialized`, "" leaves them alone, but `isSaveEnabled` still returns false because
        // the message is blank.
        when {
            initialized -> { /*noop*/ }
            message.isNotBlank() -> {
                submitEnabled.updateValue(true)
                saveEnabled.updateValue(true)
            }
            message.isBlank() -> {
                submitEnabled.updateValue(false)
                saveEnabled.updateValue(false)
            }
        }
    }

    fun setMessage(message: String) = setFolderMessage(message)

    fun markInitialized() {
        initialized = true  // From now on setFolderMessage leaves the toggles alone.
    }
}

/** createBorrowerTask under the argument names the view model passes. */
private fun LoanDocService.createBorrowerTask(
    loanId: String?,
    loanName: String,
    contact: String?,
    loanAppId: String?,
    comments: String?,
    enableDragAndDrop: Boolean,
    loanApplicationCreated: Boolean
) = createBorrowerTask(loanId, loanName, contact, loanAppId, comments, enableDragAndDrop, loanApplicationCreated)
