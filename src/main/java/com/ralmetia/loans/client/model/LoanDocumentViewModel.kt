/*
 * Loads the documents, form requests and assignments for a loan screen and exposes them, with
 * loading, status and action-result flags, as LiveData. reload picks a source: the loan request
 * held in loanID, or, when that is null, the signed-in contact's type chooses between the app
 * user's contact plus their document folders and the servicer's incomplete assignments. Each
 * result lands in one of the two update overloads, which clear loading, write a completed/total
 * status line and publish the PacketItem list. Document and folder actions go through
 * loanRequestUtils and report back through Boolean LiveData, some also calling reload(false).
 * Every Rx subscription is handed to addDisposable.
 */
package com.ralmetia.loans.client.model

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactType
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.notifyObservers
import com.ralmetia.ui.util.safeSetValue
import timber.log.Timber
import javax.inject.Inject

class LoanDocumentViewModel(app: Application) : SNBaseViewModel(app) {

    // Fills the lateinit dependencies below before any other state is set up
    init {
        GlobalApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var loanRepository: LoanRepository
    @Inject
    lateinit var loanRequestUtils: LoanDocService
    @Inject
    lateinit var documentRepository: FormRequestRepository
    @Inject
    lateinit var toaster: MessageDisplayer
    @Inject
    lateinit var sessionStorage: SessionStorage
    @Inject
    lateinit var contactsRepository: ContactRepository
    @Inject
    lateinit var assignmentProvider: AssignmentRepository

    /**
     * Written only through setLoading, so observers are not re-notified when the value does not
     * change.
     */
    private val _loading = MutableLiveData<Boolean>()
    fun getLoading(): LiveData<Boolean> = _loading

    private val _appUser = MutableLiveData<Contact.AppUserContact>()
    fun getLoanRequestLive(): LiveData<Contact.AppUserContact> = _appUser
    fun getLoanRequestValue(): Contact.AppUserContact? = _appUser.value

    private val _items = MutableLiveData<List<PacketItem>>()
    fun getItems(): LiveData<List<PacketItem>> = _items
    /**
     * Shares the same LiveData as getItems, so servicer assignments and loan packet items appear
     * in one list.
     */
    fun getAssignments(): LiveData<List<PacketItem>> = getItems()

    /**
     * Shows the ellipsis string until the first update replaces it with counts.
     */
    private val _statusText = MutableLiveData<String>().apply {
        value = app.getString(R.string.ellipsis)
    }
    fun getStatusText(): LiveData<String> = _statusText

    private val _deleted = MutableLiveData<Boolean>()
    /**
     * These four flags are only ever set to true in this class; the getters return the mutable
     * object, so callers can also write to it.
     */
    fun getDeleted(): MutableLiveData<Boolean> = _deleted

    private val _rejected = MutableLiveData<Boolean>()
    fun getRejected(): MutableLiveData<Boolean> = _rejected

    private val _folderDeleted = MutableLiveData<Boolean>()
    fun getFolderDeleted(): MutableLiveData<Boolean> = _folderDeleted

    private val _folderRenamed = MutableLiveData<Boolean>()
    fun getFolderRenamed(): MutableLiveData<Boolean> = _folderRenamed

    /**
     * Starts from the user's role but can be changed through setAppUserMode; update combines both
     * to pick which items to list.
     */
    var appUserMode: Boolean = userPermissions.isAppUser()

    /**
     * Null sends reload down the contact-type path; update overwrites it from the loaded loan, and
     * the assignment update sets it to null.
     */
    var loanID: LoanRequest? = null

    var selectedLoan: LoanRequest?
        get() = loanID
        set(value) {
            loanID = value
        }

    /**
     * Default for reload's argument; each update that publishes items resets it to false.
     */
    var forceReload: Boolean = false

    @SuppressLint("CheckResult")
    fun reload(forceReload: Boolean = this.forceReload) {
        setLoading(true)
        if (loanID != null) {
            addDisposable(
                loanRequestUtils.getLoanRequests(loanID, forceReload).toSingle().subscribe(
                    { update(it) },
                    { handleLoadError(it) }
                )
            )
        } else {
            val contactID = sessionStorage.getContactID()

            if (contactID.contactType == ContactType.APP_USER) {
                addDisposable(
                    contactsRepository
                        .getContact<Contact.AppUserContact>(contactID, forceReload)
                        .subscribe(
                            { onAppUserLoaded(it) },
                            { onAppUserLoadError(it) }
                        )
                )
            } else if (contactID.contactType == ContactType.SERVICER) {
                addDisposable(
                    assignmentProvider.getIncompleteAssignments(forceReload)
                        .subscribe(
                            { onAssignmentsLoaded(it) },
                            { handleLoadError(it) }
                        )
                )
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        // Skips the write when the value is already equal, which avoids duplicate emissions.
        if (_loading.value != loading) {
            _loading.safeSetValue(loading)
        }
    }

    @SuppressLint("CheckResult")
    fun rejectDocument(id: String?, rejectionMessage: String) {
        addDisposable(
            loanRequestUtils.rejectDoc(loanID, id, rejectionMessage)
                .subscribe(
                    { onRejectSuccess() },
                    { onRejectError(it) }
                )
        )
    }

    private fun onRejectSuccess() {
        _rejected.safeSetValue(true)
        reload(false)
    }

    private fun onRejectError(it: Throwable) {
        Timber.e(it)
        toaster.toast(app.getString(R.string.error_rejecting_document))
    }

    /**
     * Publishes the user right away, before the folder request returns, so the screen can show the
     * contact early.
     */
    private fun onAppUserLoaded(appUser: Contact.AppUserContact) {
        _appUser.safeSetValue(appUser)
        // This subscription is passed to addDisposable, so it is tied to the view model's
        // disposables like the other requests.
        addDisposable(
            loanRequestUtils.getLoanDocFolders(appUser)
                .subscribe(
                    { onLoanDocFoldersLoaded(appUser, it) },
                    { onLoanDocFoldersError(it) }
                )
        )
    }

    private fun onLoanDocFoldersLoaded(
        appUser: Contact.AppUserContact,
        loanDocFolders: List<LoanDocFolder>
    ) {
        // Only the folders and the user are passed, so the counts and items come from those two
        // parts.
        update(
            CombinedLoanRequests(loanDocs = loanDocFolders, appUser = appUser)
        )
    }

    private fun onLoanDocFoldersError(it: Throwable) {
        handleLoadError(it)
    }

    private fun onAppUserLoadError(it: Throwable) {
        handleLoadError(it)
    }

    private fun onAssignmentsLoaded(assignments: List<Assignment>) {
        update(assignments)
    }

    /**
     * Counts depend on the user's role. For example, 3 completed of 5 gives basic_divided_count
     * formatted with 3 and 5. A null argument writes 0 and 0 and clears loading, but leaves the
     * items and loanID as they were.
     */
    private fun update(loanRequests: CombinedLoanRequests?) {
        setLoading(false)
        val totalCount = loanRequests?.totalCount(userPermissions.isAppUser()) ?: 0
        val completedCount = loanRequests?.completedCount(userPermissions.isAppUser()) ?: 0
        _statusText.safeSetValue(
            app.getString(R.string.basic_divided_count, completedCount, totalCount)
        )

        // Sets the user again and then calls notifyObservers on it.
        loanRequests?.appUser?.let {
            _appUser.safeSetValue(it)
            _appUser.notifyObservers()
        }
        val formRequests = loanRequests?.formRequests?.map { PacketItem.FormRequest(it) } ?: emptyList()

        // Applicants see each package's userAssignments, while servicers see its otherAssignments,
        // flattened across all packages.
        val applicantPacks = loanRequests?.disclosurePackages?.flatMap { pack -> pack.userAssignments.map { PacketItem.DisclosureRequest(it) } } ?: emptyList()
        val servicerPacks = loanRequests?.disclosurePackages?.flatMap { pack -> pack.otherAssignments.map { PacketItem.DisclosureRequest(it) } } ?: emptyList()
        val images = loanRequests?.loanDocs?.map { PacketItem.DocRequest(it) } ?: emptyList()
        var actions = mutableListOf<PacketItem>()
        // True only when the loan is a Loan that has at least one allowable form request.
        val servicerActions = loanRequests?.loan?.let {
            it is Loan && it.allowableFormRequests.isNotEmpty()
        } ?: false
        // At most one AddMoreDocsItem is added, for scanner permission or for servicer actions.
        if (hasScanner() || servicerActions) {
            actions.add(PacketItem.AddMoreDocsItem())
        }

        // When the mode does not match the user's role, only the bare assignments are listed
        var items: List<PacketItem> = applicantPacks
        // When the mode matches the role, the full list is built: form requests, the role's
        // assignments, images, then actions. If appUserMode is true but the user is not an app
        // user, the list is applicantPacks; if appUserMode is false and the user is an app user,
        // it is servicerPacks.
        if (appUserMode) {
            if (userPermissions.isAppUser()) {
                items = formRequests + applicantPacks + images + actions
            }
        } else if (!userPermissions.isAppUser()) {
            items = formRequests + servicerPacks + images + actions
        } else {
            items = servicerPacks
        }

        // Only a real result clears forceReload, replaces loanID with the loaded loan's identifier
        // and publishes the items.
        if (loanRequests != null) {
            forceReload = false
            loanID = loanRequests.loan?.loanIdentifier
            _items.safeSetValue(items)
        }
    }

    var selectedDocGuid: String? = null
    var selectedDocName: String? = null
    /**
     * Scanner access comes from the named permission, not from the user's role.
     */
    private fun hasScanner() = userPermissions.hasPermission("user_has_scanner")

    /**
     * Removes the document from the current loanID.
     */
    fun removeDocument(docGuid: String) {
        addDisposable(
            loanRequestUtils.removeDoc(loanID, docGuid)
                .subscribe(
                    { onDocumentRemoved() },
                    { onRemoveDocError(it) }
                )
        )
    }

    private fun onDocumentRemoved() {
        toaster.toastLong(app.getString(R.string.document_removed))
        // The reload starts before the deleted flag is set, so observers see the flag after the
        // refresh has begun.
        reload(false)
        _deleted.value = true
    }

    private fun onRemoveDocError(it: Throwable) {
        Timber.e(it)
        toaster.toastLong(app.getString(R.string.problem_removing_document))
    }

    /**
     * The shared error path for every load: base handling runs first, then loading is cleared and
     * a toast is shown.
     */
    override fun handleLoadError(exception: Throwable) {
        super.handleLoadError(exception)
        setLoading(false)
        toaster.toast(app.getString(R.string.problem_loading_loan))
    }

    @SuppressLint("CheckResult")
    fun deleteDocFolder(docFolderGuid: String) {
        addDisposable(
            loanRequestUtils.deleteDocFolder(docFolderGuid)
                .subscribe(
                    { onFolderDeleted() },
                    { onFolderDeleteError(it) }
                )
        )
    }

    private fun onFolderDeleted() {
        _folderDeleted.value = true
    }

    private fun onFolderDeleteError(it: Throwable) {
        Timber.e(it)
        toaster.toast(app.getString(R.string.problem_removing_folder))
    }

    var selectedAssignment: Assignment? = null

    @SuppressLint("CheckResult")
    fun renameDocument(docGuid: String, name: String) {
        addDisposable(
            loanRequestUtils
                .renameDoc(loanID, docGuid, name)
                .subscribe(
                    { onDocumentRenamed() },
                    { onDocumentRenameError(it) }
                )
        )
    }

    private fun onDocumentRenamed() {
        toaster.toastLong(app.getString(R.string.document_renamed))
        reload(false)
    }

    private fun onDocumentRenameError(it: Throwable?) {
        toaster.toastLong(app.getString(R.string.problem_renaming_document))
    }

    @SuppressLint("CheckResult")
    fun renameDocFolder(docFolderGuid: String, name: String) {
        addDisposable(
            loanRequestUtils
                .renameDocFolder(docFolderGuid, name)
                .subscribe(
                    { onFolderRenamed() },
                    { onFolderRenameError(it) }
                )
        )
    }

    private fun onFolderRenamed() {
        _folderRenamed.value = true
    }

    private fun onFolderRenameError(it: Throwable?) {
        Timber.e(it)
        toaster.toast(app.getString(R.string.problem_renaming_folder))
    }

    var reloadPending = false

    // Property and call forms the screens use (LoanDocumentsFragment, ScannerMain).
    val loanRequest: LiveData<Contact.AppUserContact> get() = _appUser
    /**
     * The JvmName keeps this getter from clashing on the JVM with getLoanRequestValue() above. The
     * same reason applies to each property below that has a matching get function.
     */
    val loanRequestValue: Contact.AppUserContact?
        @JvmName("loanRequestValueProperty") get() = _appUser.value
    val loading: LiveData<Boolean>
        @JvmName("loadingProperty") get() = _loading
    val deleted: MutableLiveData<Boolean>
        @JvmName("deletedProperty") get() = _deleted
    val folderDeleted: MutableLiveData<Boolean>
        @JvmName("folderDeletedProperty") get() = _folderDeleted
    val folderRenamed: MutableLiveData<Boolean>
        @JvmName("folderRenamedProperty") get() = _folderRenamed
    val items: LiveData<List<PacketItem>>
        @JvmName("itemsProperty") get() = _items
    val statusText: LiveData<String>
        @JvmName("statusTextProperty") get() = _statusText

    val assignments: LiveData<List<PacketItem>>
        @JvmName("assignmentsProperty") get() = _items

    /**
     * The JvmName avoids a JVM clash with the selectedLoan property's generated setter. The other
     * select… and …Value functions below do the same for their properties.
     */
    @JvmName("selectSelectedLoan")
    fun setSelectedLoan(loan: LoanRequest?) {
        selectedLoan = loan
    }

    @JvmName("selectedLoanValue")
    fun getSelectedLoan(): LoanRequest? = selectedLoan

    @JvmName("selectAppUserMode")
    fun setAppUserMode(mode: Boolean) {
        appUserMode = mode
    }

    @JvmName("selectForceReload")
    fun setForceReload(force: Boolean) {
        forceReload = force
    }

    // A reload asked for while the document viewer was away; the viewer closes on return.
    private var reloadRequested = false

    fun setReloadRequested(requested: Boolean) {
        reloadRequested = requested
    }

    fun isReloadRequested(): Boolean = reloadRequested

    @JvmName("selectSelectedDocName")
    fun setSelectedDocName(name: String?) {
        selectedDocName = name
    }

    @JvmName("selectSelectedDocGuid")
    fun setSelectedDocGuid(guid: String?) {
        selectedDocGuid = guid
    }

    @JvmName("selectSelectedAssignment")
    fun setSelectedAssignment(assignment: Assignment?) {
        selectedAssignment = assignment
    }

    /**
     * Forwards to reload, but the caller must choose forceReload explicitly.
     */
    fun reload2(forceReload: Boolean) = reload(forceReload)

    /**
     * Lists every assignment as a DisclosureRequest, with no actions, and ignores appUserMode. For
     * example, 2 completed of 4 gives counts 2 and 4. Setting loanID to null makes the next reload
     * go down the contact-type path again.
     */
    fun update(assignments: List<Assignment>) {
        setLoading(false)
        val count = assignments.size
        val completedCount = assignments.count { it.isCompleted() }
        _statusText.safeSetValue(
            app.getString(R.string.basic_divided_count, completedCount, count)
        )
        val items = assignments.map { PacketItem.DisclosureRequest(it) }
        forceReload = false
        loanID = null
        _items.safeSetValue(items)
    }
}
