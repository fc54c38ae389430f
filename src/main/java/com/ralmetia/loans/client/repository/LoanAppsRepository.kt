/*
 * Coordinates loan application work between the REST service, the GraphQL client and several local
 * caches and preferences. Saves, submissions and new apps all end in store, which publishes the
 * app's edit flag on editableStream, caches the returned form by guid and inserts the app through
 * loansRepository. updateStatus then fetches the app's status and shares it through
 * loanAppStatusCache, editableStream and session storage. Background saves go through a
 * PublishSubject drained one at a time in init, while getMultiLoanApps and fetchLoanApps replace
 * the cached loan and loan app lists wholesale. resetEditableStream swaps the subject, so
 * observers taken earlier stop receiving updates.
 */
package com.ralmetia.loans.client.repository

import android.util.Pair
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.api.ApiServices
import com.ralmetia.cache.AccountCache
import com.ralmetia.cache.ProfileCache
import com.ralmetia.stats.StatsLogger
import com.ralmetia.apiconfig.GraphqlMeta
import com.ralmetia.apiconfig.Meta
import com.ralmetia.common.rx.debug
import com.ralmetia.common.rx.debugError
import com.ralmetia.ui.util.maybe
import com.ralmetia.cache.dao.ContactsMetaStore
import com.ralmetia.cache.dao.ContactsRepository
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference
import com.ralmetia.core.exceptions.NotConnectedException
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.store.ItemCache
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.AbstractLoanID
import com.ralmetia.loans.client.model.AbstractLoanType
import com.ralmetia.loans.client.model.BorrowerPair
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanAppResponse
import com.ralmetia.loans.client.model.LoanAppReturnRequest
import com.ralmetia.loans.client.model.LoanAppSaveRequest
import com.ralmetia.loans.client.model.LoanAppStatus
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.loans.client.model.LoanListUpdate
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import unnamed.CreateUserLoanAppMutation
import unnamed.LoansAndLoanAppsQuery
import unnamed.identity
import unnamed.toLoanList
import com.apollographql.apollo.rx2.Rx2Apollo

class LoanAppsRepository(
	private val app: GlobalApplication,
	private val loansRepository: LoanRepository,
	private val inMemoryFormCache: ProfileCache,
	private val snServiceProvider: ApiServices,
	private val userPermissions: PermissionChecker,
	private val loanAppStatusCache: ItemCache,
	private val sessionStorage: SessionStorage,
	private val logUtils: StatsLogger,
	private val prefs: AppPreferences,
	private val pagedLoansHistory: LoansMetaStore,
	private val pagedContactsHistory: ContactsMetaStore,
	private val inMemoryLoanCache: AccountCache,
	private val cache: LoanRepository2,
	private val contactsCache: ContactsRepository
) {
	/**
	 * Fed only by queueSaveRequest; a PublishSubject does not buffer, so requests pushed before a
	 * subscriber exists are lost, which is why the subscription is made in init.
	 */
	private val loanAppStream: PublishSubject<LoanAppSaveRequest> = PublishSubject.create()
	/**
	 * A BehaviorSubject replays only the latest pair across all ids, so a new observeEditable
	 * subscriber gets a replay only when that pair belongs to its id.
	 */
	private var editableStream: Subject<Pair<AbstractLoanID, Boolean>> = BehaviorSubject.create()

	init {
		// Each save response goes on to updateStatus for its app, so the status is refreshed after
		// every save. Only consecutive requests with equal hashCode are dropped: A, A, B saves
		// twice, while A, B, A saves three times.
		loanAppStream
			// Single scheduler ensures sequential processing
			.observeOn(Schedulers.single())
			.subscribeOn(Schedulers.single())
			.debug("LOAN_APP_STREAM", "NEW SAVE REQUEST")
			// Ensures that duplicate requests are ignored
			.distinctUntilChanged { request: LoanAppSaveRequest -> request.hashCode() }
			.debug("LOAN_APP_STREAM", "SAVING")
			.flatMap { request ->
				// A failed save is logged and skipped here, so it does not end the stream and later
				// queueSaveRequest calls are still processed.
				(if (!app.isConnected) {
					// Turned into an empty result by onErrorResumeNext below, so an offline
					// request is logged and skipped.
					Observable.error<LoanAppResponse>(NotConnectedException())
				} else {
					doSave(request)
				}).doOnError { logUtils.logException(it) }.onErrorResumeNext(Observable.empty())
			}
			.debug("LOAN_APP_STREAM", "SAVED")
			.debugError("LOAN_APP_STREAM","ERROR")
			.flatMapCompletable { updateStatus(it.loanApp.loanIdentifier) }
			.subscribe({ }, {
				// Reached only by errors from updateStatus or the stream itself, since save errors
				// are absorbed in flatMap and updateStatus swallows its own.
				logUtils.logException(it)
			})
	}

	fun createNewLoanApp(loanAppName: String?): Single<LoanAppResponse> {
		return snServiceProvider.snService.newLoanApp(loanAppName)
			.flatMap { response ->
				logUtils.logEvent("LOAN_new_app")
				// store returns a Maybe; toSingle makes an empty insert result a
				// NoSuchElementException on the returned Single.
				store(response)
					.toSingle()
			}
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	fun returnLoanApp(id: AbstractLoanID, message: String, phase: Int): Maybe<LoanApp> {
		// The connection is checked when this method is called, not when the result is subscribed.
		if(!app.isConnected) return Maybe.error(NotConnectedException())
		return snServiceProvider.snService.returnLoanApp(
			LoanAppReturnRequest(loanAppId = id.guid, message = message, phase = phase)
		)
			.flatMap { loansRepository.insert(it) }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	fun resetEditableStream() {
		// Observers already returned by observeEditable keep the old subject and receive nothing
		// further.
		editableStream = BehaviorSubject.create<Pair<AbstractLoanID, Boolean>>()
    }

	fun saveLoanAppForm(id: AbstractLoanID?, c: Form): Observable<LoanAppResponse> {
		// The form is cached before the save, so getForm returns it even if the request fails.
		// Unlike queueSaveRequest, this path has no connectivity check and skips the deduplicating
		// queue.
		inMemoryFormCache.put(id?.guid, c)

		return doSave(
			LoanAppSaveRequest(id?.guid, c.generateOutputJSON().toString(0))
		)
	}

	fun queueSaveRequest(id: AbstractLoanID?, c: Form) {
        inMemoryFormCache.put(id?.guid, c)
		// Offline, the form is only kept in inMemoryFormCache and no save request is queued.
		if(app.isConnected) {
			loanAppStream.onNext(
				LoanAppSaveRequest(id?.guid, c.generateOutputJSON().toString(0))
			)
        }
	}

	fun deleteLoanApp(id: AbstractLoanID): Completable {
		if(!app.isConnected) return Completable.error(NotConnectedException())
		val params = mapOf("loan_app_id" to id.guid)
		// The returned Completable tracks only the local delete; the server delete starts as a
		// separate subscription when it is subscribed, and its errors are only logged.
		return loansRepository.delete(id)
			.doOnSubscribe {
				snServiceProvider.snService.deleteLoanApp(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ }, {
					logUtils.logException(it)
				})
			}
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	/**
	 * Order matters: the response is stored, the cached form is dropped so a later getForm falls
	 * back to the server, and the status is refreshed before the stored response is emitted.
	 */
	fun submitLoanApp(id: AbstractLoanID?, phase: Int, c: Form): Maybe<LoanAppResponse> {

		return snServiceProvider.snService.submitLoanApp(c, id?.guid, phase)
			.map {
				logUtils.logEvent("LOAN_app_submitted")
				it
			}
			.flatMap { store(it) }
			.flatMap {
				inMemoryFormCache.invalidate(id?.guid ?: "")
				updateStatus(id).andThen(maybe(it))
			}
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())

	}

	private fun doSave(request: LoanAppSaveRequest): Observable<LoanAppResponse> {
		return snServiceProvider.snService
			.saveLoanApp(request.loanAppId, request.payload)
			.flatMapMaybe(::store)
	}

	private fun store(response: LoanAppResponse): Maybe<LoanAppResponse> {
		// Editability and the form are published before the insert finishes, so observers can see
		// them even if the insert fails.
		editableStream.onNext(Pair(response.loanApp.loanIdentifier, response.loanApp.isAllowEdit))
		cacheForm(response.loanApp.loanIdentifier, response.form)
		// The emitted response carries the app as returned by the insert, paired with the server's
		// form.
		return loansRepository.insert(response.loanApp)
			.map { LoanAppResponse(it, response.form) }
	}

	private fun cacheForm(id: AbstractLoanID?, form: Form?) {
		// A null form leaves any earlier cached form in place; a null id stores it under the empty
		// key.
		if (form != null) {
			inMemoryFormCache.put(id?.guid ?: "", form)
		}
	}

	fun getForm(id: AbstractLoanID?, forceReload: Boolean): Maybe<Form> {
        // For a null id, the guid comes from the status cache's loanAppID, falling back to the
        // empty string.
        val guid = id?.guid ?: loanAppStatusCache.getStatus(id)?.loanAppID?.guid ?: ""

		// The cached form is used unless a reload is forced while connected: forceReload true and
		// offline still returns the cache, and forceReload false always does when one exists.
		val cache = maybe(inMemoryFormCache[guid])
			.filter { !forceReload || !app.isConnected }

		val source = snServiceProvider.snService.requestLoanApp(guid)
			.doOnSuccess { }
			.map { it.form }

		// concat subscribes to the server request only when the cache part is empty, and
		// firstElement keeps the first form.
		return Maybe.concat(cache, source)
            .firstElement()
			.observeOn(AndroidSchedulers.mainThread())
	}

	private fun createRoleRequest(
		borrowerPair: BorrowerPair,
		isCoBorrowerRequest: Boolean,
		loan: Loan
	): Contact.BorrowerContact? {
		// The id joins the loan guid, "true" or "false" and the pair id, so for guid G and pair P
		// the borrower gets "GfalseP" and the co-borrower "GtrueP".
		val contactId = ContactId(
			ContactType.BORROWER,
			loan.loanIdentifier.guid + isCoBorrowerRequest.toString() + borrowerPair.pairId
		)
		return when {
			// A contact is built only for a person who is present and has no appUser; otherwise
			// null.
			isCoBorrowerRequest && borrowerPair.coBorrower != null && borrowerPair.coBorrower.appUser == null -> {
				Contact.BorrowerContact(
					contactId,
					isCoBorrowerRequest,
					borrowerPair.coBorrower
				)
			}
			!isCoBorrowerRequest && borrowerPair.borrower != null && borrowerPair.borrower.appUser == null -> {
				Contact.BorrowerContact(
					contactId,
					isCoBorrowerRequest,
					borrowerPair.borrower
				)
			}
			else -> null
		}
	}

	/**
	 * Yields zero to two borrower contacts per borrower pair, across all loans in order.
	 */
	fun List<Loan>.buildRequests(): List<Contact> {
		return flatMap { loan ->
			loan.borrowerPairs
				.flatMap { borrowerPair ->
					val requests = listOf(
						createRoleRequest(borrowerPair, isCoBorrowerRequest = false, loan = loan),
						createRoleRequest(borrowerPair, isCoBorrowerRequest = true, loan = loan)
					)
					requests.filterNotNull()
				}
		}
	}

	fun updateStatus(): Completable = updateStatus(null)

	/**
	 * Calls the server only when the user has an active loan and forceReload is true; otherwise it
	 * completes at once. Errors are logged and swallowed, so chains joined with andThen go on.
	 */
	fun updateStatus(id: AbstractLoanID?, forceReload: Boolean = true): Completable {
		return when {
			userPermissions.hasActiveLoan() && forceReload -> {

				snServiceProvider.snService.getLoanAppStatus(guid = id?.guid)
					.observeOn(Schedulers.io())
					.subscribeOn(Schedulers.io())
					.doOnSuccess { status ->
						loanAppStatusCache.setStatus(id, status)
						// Status with no loan app id leaves editableStream unchanged.
						if (status.loanAppID != null) {
							editableStream.onNext(Pair(status.loanAppID, status.allowChanges))
						}
						sessionStorage.store(mapOf("has_loan_object" to status.hasLoan))
					}
					.toSingle(LoanAppStatus())
					.ignoreElement()
					.onErrorComplete {
						logUtils.logException(it)
						true // swallow error
					}
			}
			else -> {
				Completable.complete()
			}
		}
	}

	companion object

	fun getLoanApp(id: AbstractLoanID?, forceReload: Boolean): Maybe<LoanApp> {

		// For a null id the status cache supplies the app id; when it has none, loansRepository
		// fetches with a null id and a status refresh runs detached on success.
		val loanId: AbstractLoanID = id ?: loanAppStatusCache.getStatus(id)?.loanAppID
			?: return loansRepository
            .requestLoanApp(null)
            .doOnSuccess {
                updateStatus(id).subscribe()
            }

		return loansRepository.getAbstractLoan<LoanApp>(loanId, forceReload)
	}

	// Call forms the loan-app screens use.
	fun getLoanApp2(id: AbstractLoanID?, forceReload: Boolean): Maybe<LoanApp> = getLoanApp(id, forceReload)

	/** Fetches the loan app again from the server and refreshes its status. */
	fun refreshLoanApp(id: AbstractLoanID?): Completable =
		getLoanApp(id, true).ignoreElement().andThen(updateStatus(id))

	fun delete(id: AbstractLoanID): Completable = deleteLoanApp(id)

	/** The embedded loan app URL for the given app user, through CreateUserLoanAppMutation. */
	fun getLoanAppUrl(appUserGuid: String): Maybe<String> = createUserLoanAppUrl(appUserGuid)

	/**
	 * Fetches the user's loan apps over REST and puts them in place of the cached ones, the way
	 * getMultiLoanApps stores its loan apps.
	 */
	fun fetchLoanApps(): Completable =
		snServiceProvider.snService.requestLoanApps()
			.firstElement()
			.doOnSuccess { response ->
				prefs.setLongValue(LongPreference.LAST_LOAN_APPS_UPDATE, System.currentTimeMillis())
				pagedLoansHistory.insert(LoanListSection.LOAN_APPS, Meta.fromCollection(response.loanApps))
				inMemoryLoanCache.clearAll()
				cache.removeTypes(listOf(AbstractLoanType.LOAN_APP))
				cache.upsert(response.loanApps)
			}
			.ignoreElement()
			.subscribeOn(Schedulers.io())

	fun observeEditable(id: AbstractLoanID): Observable<Boolean> {
		// Tied to the subject current at call time; pairs are matched by id equality.
		return editableStream.filter { it.first == id }.map { it.second }
	}

	fun getLoanAppResponse(id: AbstractLoanID?, forceReload: Boolean): Maybe<LoanAppResponse> {
		// The form is always read with forceReload false, whatever is passed; an empty form result
		// makes the whole result empty.
		return getLoanApp(id, forceReload).flatMap { loanApp ->
			getForm(id, false)
                .map { form -> LoanAppResponse(loanApp, form) }
		}
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
	}

	fun createUserLoanAppUrl(servicerProfiledId: String): Maybe<String> {

		return Rx2Apollo.from(
			snServiceProvider.apolloService.mutate(
				CreateUserLoanAppMutation(servicerProfiledId)
			)
		)
            .firstElement()
			.map {
				// Any null link on this path gives null for the URL.
				return@map it.data
					?.create_user_loan_app
					?.user_loan_app
					?.embedded_url
			}

	}

	suspend fun getMultiLoanApps() : List<AbstractLoan> {

		// App users send true to exclude closed loans; others leave the input absent, so the query
		// uses its default.
		val excludeClosedLoansQueryProperty = when(userPermissions.isAppUser()) {
			true -> Input.optional(true)
			else -> Input.absent()
		}
		val loansAndLoanAppsQuery = LoansAndLoanAppsQuery(excludeClosedLoansQueryProperty)
		return snServiceProvider.apolloService.query(loansAndLoanAppsQuery)
				.await()
                .identity()
                .toLoanList()
                .also { loans ->

					val activeLoans = loans.filterIsInstance<Loan.LocalLoan>()
					// Results of other types are returned but neither cached nor counted.
					val loanApps = loans.filterIsInstance<LoanApp>()

					prefs.updateLoanButtonVisibility(loans)
					prefs.setLongValue(LongPreference.LAST_LOANS_UPDATE, System.currentTimeMillis())

						// Borrower contacts come from active loans only and replace all cached
						// BORROWER contacts; the contact meta stores their count.
						activeLoans.buildRequests()
							.also {
								pagedLoansHistory.insert(
									LoanListSection.LOANS,
									Meta.forSize(activeLoans.size)
								)
								pagedContactsHistory.saveContactsMeta(
									ContactType.BORROWER,
									GraphqlMeta(
										it.size
									)
								)
								inMemoryLoanCache.clearAll()
								contactsCache.replaceContacts(ContactType.BORROWER, it)
								cache.insertImmediate2(
									LoanListUpdate(
										activeLoans
									)
								).also {
									// Loan apps are replaced after the active loans are inserted,
									// in the same order as fetchLoanApps.
									prefs.setLongValue(LongPreference.LAST_LOAN_APPS_UPDATE, System.currentTimeMillis())
									pagedLoansHistory.insert(
										LoanListSection.LOAN_APPS,
										Meta.fromCollection(loanApps)
									)
									inMemoryLoanCache.clearAll()
									cache.removeTypes(listOf(AbstractLoanType.LOAN_APP))
									cache.upsert(loanApps)
								}
							}


				}
	}

}

private fun ProfileCache.invalidate(id: String) = remove(id)

private fun AccountCache.clearAll() = clear()
