package com.ralmetia.loans.client.store

import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.api.ApiServices
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.disclosure.PackageRepository
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.CombinedLoanRequests
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanRequirementRequest
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.progress.DocFolderUtils
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.contacts.Contact.AppUserContact
import unnamed.LoanDocFoldersForAppUserQuery
import unnamed.LoanDocFoldersForLoanAppQuery
import unnamed.LoanDocFoldersForLoanQuery
import unnamed.LoanDocQuery
import unnamed.CreateBorrowerTaskMutation
import unnamed.RemoveLoanDocFolderMutation
import unnamed.RenameLoanDocFolderMutation
import unnamed.mapContacts
import unnamed.toChatMessages
import unnamed.toComplianceQuestions
import unnamed.toFolderLoanDocs
import com.apollographql.apollo.api.Input
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Maybes
import com.apollographql.apollo.rx2.Rx2Apollo

/**
 * Every public call observes on the Android main thread, except getLoanDoc, getAppUserDocFolders,
 * getLoanRequests2 and reloadLoan, so callers of those must pick their own thread.
 */
class LoanDocService(
        private val snServiceProvider: ApiServices,
        private val loansRepo: LoanRepository,
        private val formRequestsRepository: FormRequestRepository,
        private val packageRepo: PackageRepository,
        private val userPermissions: PermissionChecker
) {

    /**
     * Delete a loan document from a loan.
     * @param loanId Loan id used to reload the loan to refresh the list of documents on success
     * @param docGuid Doc guid which will be deleted
     */
    fun deleteDocument(loanId: LoanIdentifier?, docGuid: String) : Completable {
        // The reload runs only after the delete completes; a delete error skips the reload and
        // reaches the caller.
        return snServiceProvider.service
                .deleteLoanDocument(docGuid)
                .andThen(reloadLoan(loanId))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Rename a loan document from a loan.
     * @param loanId Loan id used to reload the loan to refresh the list of documents on success
     * @param guid Doc guid which will be renamed
     * @param name New document name, which may not be blank
     */
    fun renameDocument(loanId: LoanIdentifier?, guid: String, name: String?) : Completable {
        // This check runs before any network call, so a null or blank name never reaches the
        // service, and the later name!! cannot throw.
        if (name.isNullOrBlank()) {
            return Completable.error(IllegalAccessException("Name cannot be blank"))
        }
        return snServiceProvider.service
                .renameLoanDocument(guid, name!!)
                .andThen(reloadLoan(loanId))
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Rename a loan doc folder
     *
     * @param docFolderGuid Doc folder guid
     * @param name Folder new name
     */
    fun renameDocFolder(docFolderGuid: String, name: String ) : Completable = Rx2Apollo.from(snServiceProvider.longLastingApolloClient
            .mutate(RenameLoanDocFolderMutation(docFolderGuid, name)))
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()


    /**
     * Post a new required loan document request for the given loan.
     */
    fun postRequiredLoanDoc(loanID: LoanIdentifier, request: LoanRequirementRequest): Completable {

        // Errors from the post are passed on unchanged, and no loan reload follows on success.
        return snServiceProvider.service.postRequiredLoanDoc(loanID.guid, request)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Create new task. Errors are ignored.
     *
     * @param loanGuid - Loan guid, may be NULL
     * @param taskName - Task name
     * @param appUserGuid - Linked app user guid
     * @param loanAppGuid  - Linked loan application guid
     * @param eventMessage - Text of the message
     * @param sendEmail  - Send an email to the primary applicant
     * @param sendNotification - Send a notification to the primary applicant
     */
    fun createBorrowerTask(loanGuid: String?,
                           taskName: String,
                           appUserGuid: String?,
                           loanAppGuid: String?,
                           eventMessage: String?,
                           sendEmail: Boolean,
                           sendNotification: Boolean
    ): Completable = Rx2Apollo.from(snServiceProvider.apolloClient
            .mutate(CreateBorrowerTaskMutation(
                    Input.optional(loanGuid),
                    taskName,
                    Input.optional(appUserGuid),
                    Input.optional(loanAppGuid),
                    Input.optional(eventMessage),
                    Input.optional(sendEmail),
                    Input.optional(sendNotification))))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { Completable.complete() }
            .onErrorComplete()

    /**
     * Remove document folder
     *
     * @param docFolderGuid Document folder guid
     */
    fun removeDocFolder(docFolderGuid: String) : Completable = Rx2Apollo.from(snServiceProvider.longLastingApolloClient
            .mutate(RemoveLoanDocFolderMutation(docFolderGuid)))
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()

    /**
     * Get a single loan document by its guid.
     */
    fun getLoanDoc(guid: String?) : Maybe<LoanDoc> {
        // firstElement keeps only the first response from the query stream; an empty stream gives
        // an empty Maybe.
        return Rx2Apollo.from(snServiceProvider.apolloClient
                .query(LoanDocQuery(Input.optional(guid))))
                .firstElement()
                .map { it.toComplianceQuestions() }
    }

    /**
     * Get only the doc folders for the app user so that we can put up a chooser.
     */
    fun getAppUserDocFolders (appUser: AppUserContact?): Maybe<List<LoanDocFolder>> {
        // A null app user gives an empty list instead of an empty Maybe, so callers always receive
        // a value.
        return if (appUser == null) Maybe.just(listOf())
        else
            if (userPermissions.hasMultiLoanDocs()) Rx2Apollo.from(snServiceProvider.apolloClient
                .query(LoanDocFoldersForAppUserQuery(Input.fromNullable(appUser.contactID.guid))))
                .firstElement()
                .map { it.mapContacts() }
                .map { folders -> DocFolderUtils.withLoanAppId(folders, appUser.loanAppId) }
            else
                Maybe.just(appUser.loanDocs.orEmpty().map { it.toDetail() })
    }

    /**
     * Get only the doc folders for the loan so that we can put up a chooser.
     */
    private fun getLoanDocFolders (loan: Loan?): Maybe<List<LoanDocFolder>> {
        // Folders already present on the loan win over a fetch, so a fetch happens only when
        // loanDocFolders is null and multi-doc permission is granted.
        return if (loan == null) Maybe.just(listOf())
        else if (loan.loanDocFolders != null) Maybe.just(loan.loanDocFolders)
        else
            if (userPermissions.hasMultiLoanDocs()) Rx2Apollo.from(snServiceProvider.apolloClient
                .query(LoanDocFoldersForLoanQuery(Input.fromNullable(loan.loanIdentifier.guid))))
                .firstElement()
                .map { it.toFolderLoanDocs() }
                .map { folders -> DocFolderUtils.withLoanId(folders, loan.loanIdentifier) }
                else
                Maybe.just(loan.loanDocs)
    }

    /**
     * Get only the doc folders for the loan app so that we can put up a chooser.
     */
    private fun getLoanAppDocFolders (loanApp: LoanApp?): Maybe<List<LoanDocFolder>> {
        // Without multi-doc permission a loan app yields an empty list, whereas a loan falls back
        // to its own loanDocs.
        return if (loanApp == null) Maybe.just(listOf())
        else if (loanApp.loanDocFolders != null) Maybe.just(loanApp.loanDocFolders)
        else
            if (userPermissions.hasMultiLoanDocs()) Rx2Apollo.from(snServiceProvider.apolloClient
                .query(LoanDocFoldersForLoanAppQuery(loanApp.loanIdentifier.guid)))
                .firstElement()
                .map { it.toChatMessages() }
                .map { folders -> DocFolderUtils.withLoanAppId(folders, loanApp.loanIdentifier) }
            else
                Maybe.just(listOf())
    }

    /**
     * Reject the given document with the given reason. On success, reload the loan if a loan id is given.
     */
    fun rejectLoanDoc2(loanId: LoanIdentifier?,
                       docGuid: String?,
                       rejectionMessage: String): Completable {
        // With a null loan id no reload is attempted, unlike deleteDocument and renameDocument,
        // which always pass the id on to reloadLoan.
        return snServiceProvider.service.rejectCP(docGuid, rejectionMessage)
                .andThen(if (loanId == null) Completable.complete() else reloadLoan(loanId))
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Force a reload of the given loan, falling back to the last loan guid from the prefs when the id is
     * missing or invalid. Errors are ignored.
     */
    fun reloadLoan(loanId: LoanIdentifier?) : Completable {
        // Reload errors are swallowed so a successful delete, rename or reject is never reported
        // as failed only because the refresh afterwards failed.
        return loansRepo.getAbstractLoan<AbstractLoan>(loanId, true)
                .flatMapCompletable { Completable.complete() }
                .onErrorComplete()
    }

    /**
     * All of the required docs and pending disclosures for the given loan
     */
    fun getLoanRequests(loan: AbstractLoan, forceReload: Boolean): Maybe<CombinedLoanRequests> = getLoanRequests2(loan, forceReload)

    fun getLoanRequests(loanRequest: LoanIdentifier?, forceReload: Boolean): Maybe<CombinedLoanRequests> =
        loadLoanRequests(loanRequest, forceReload)

    fun getLoanDocFolders(appUser: AppUserContact?): Maybe<List<LoanDocFolder>> = getAppUserDocFolders(appUser)

    fun rejectDoc(loanId: LoanIdentifier?, docGuid: String?, rejectionMessage: String): Completable =
        rejectLoanDoc2(loanId, docGuid, rejectionMessage)

    fun removeDoc(loanId: LoanIdentifier?, docGuid: String): Completable = deleteDocument(loanId, docGuid)

    fun renameDoc(loanId: LoanIdentifier?, guid: String, name: String?): Completable = renameDocument(loanId, guid, name)

    fun deleteDocFolder(docFolderGuid: String): Completable = removeDocFolder(docFolderGuid)

    fun getLoanRequests2 (loan: AbstractLoan, forceReload: Boolean): Maybe<CombinedLoanRequests> {
        // A Loan uses its own hasFormRequests flag, while a non-Loan depends on the
        // "hasFormRequests" permission, so a loan app can only get form requests through that
        // permission.
        val requests = if (loan is Loan && loan.hasFormRequests) {
            formRequestsRepository.getRequestsForLoan(loan.loanIdentifier, forceReload)
                    .toMaybe()
        } else if (loan !is Loan && userPermissions.checkPermission("hasFormRequests")) {
            formRequestsRepository.getRequestsForSessionUser(forceReload).toMaybe()
        } else {
            Maybe.just(listOf())
        }
        // Disclosure packages are looked up only for a Loan; a LoanApp always gets an empty list
        // here.
        val requests2 = if (loan is Loan && userPermissions.checkPermission("user_has_disclosures") ) {
            packageRepo.loadPackages(loan.loanIdentifier, forceReload)
        } else {
            Maybe.just(listOf())
        }
        // Without multi-doc permission, a Loan keeps its flat loanDocs and any other type gets an
        // empty list, so no folder query runs.
        val folders = if (userPermissions.hasMultiLoanDocs())
           when {
               loan is Loan -> getLoanDocFolders(loan)
               loan is LoanApp -> getLoanAppDocFolders(loan)
               else -> Maybe.just(listOf())
               }
        else Maybe.just(if (loan is Loan) loan.loanDocs else listOf())
        // Maybes.zip emits only when all three sources emit a value, so any source that completes
        // empty makes the whole result empty; each fallback uses Maybe.just(listOf()) rather than
        // Maybe.empty() for that reason.
        return Maybes.zip(requests, requests2, folders) { t1, t2, t3 -> CombinedLoanRequests(loan, t1, t2, t3) }
    }

    /**
     * Load all of the loan requests related to either the loan or loan app depending on what type the request
     * points at.
     */
    fun loadLoanRequests (loanRequest: LoanIdentifier?, forceReload: Boolean = false): Maybe<CombinedLoanRequests> {
        // A null identifier or any loan type other than LOAN, REMOTE_LOAN or LOAN_APP returns
        // Maybe.empty() straight away, before any repository call is made.
        val res: Maybe<out AbstractLoan> = when (loanRequest?.loanType) {
            LoanType.REMOTE_LOAN,
            LoanType.LOAN -> loansRepo.getAbstractLoan<Loan>(loanRequest, forceReload)
            LoanType.LOAN_APP -> loansRepo.getAbstractLoan<LoanApp>(loanRequest, forceReload)
            else -> return Maybe.empty()
        }
        // The same forceReload flag drives both the loan fetch and every nested request fetch.
        return res.flatMap { loan: AbstractLoan -> getLoanRequests2(loan, forceReload) }.observeOn(AndroidSchedulers.mainThread())
    }
}

private val ApiServices.longLastingApolloClient get() = longApolloClient

// The app user's contact id, and the loan app its folders belong to (the first one it carries).
private val AppUserContact.contactID get() = id
private val AppUserContact.loanAppId: LoanIdentifier? get() = loanApps?.firstOrNull()?.id
