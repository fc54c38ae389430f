/*
 * Reads, saves and completes custom form requests by combining a network service with an in-memory
 * OfferCache and the FormRequestDao database. A single request is looked up in memory first, then
 * in the database, then on the network. A list is looked up in the database first, then on the
 * network. A single request fetched from the network goes into both stores, while fetched lists go
 * only into the database. Save and complete calls go straight to the service and store the request
 * it returns. Results are delivered on the Android main thread, and clear() empties both stores.
 */
package com.ralmetia.contacts.dao

import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.api.ApiServices
import com.ralmetia.cache.OfferCache
import com.ralmetia.ui.util.maybe
import com.ralmetia.stats.StatsLogger
import com.ralmetia.contacts.ContactId
import com.ralmetia.customform.CustomFormRequest
import com.ralmetia.customform.CustomFormRequestEntity
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.model.LoanIdentifier
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Keeps the request under its guid. */
private fun OfferCache.store(guid: String?, request: CustomFormRequest) = put(guid, request)

/** The signed-in user's contact. */
private val SessionStorage.appUserID: ContactId get() = getContactInfo()

class FormRequestRepository(
    private val requestCache: OfferCache,
    private val requestsDB: FormRequestDao,
    private val snServiceProvider: ApiServices,
    private val sessionStorage: SessionStorage,
    private val logUtils: StatsLogger
) {

    // The event name ends with the form type; for example, type W gives FORM_REQUEST_complete_W.
    private fun logFormRequestComplete(form: CustomFormRequest) {
        logUtils.logEvent("FORM_REQUEST_complete_${form.formType}")
    }

    // Filling both stores lets a later getFormRequest for this guid be answered without the
    // network.
    private fun storeRequest(form: CustomFormRequest) {
        requestCache.store(form.guid, form)
        requestsDB.save(toEntity(form))
    }

    // Only the database is written here, so the memory cache does not hold requests that arrive in
    // lists.
    private fun storeAll(list: List<CustomFormRequest>) {
        requestsDB.saveAll(list.map { it.toEntityItem() })
    }

    private fun CustomFormRequest.toEntityItem(): CustomFormRequestEntity {
        return toEntity(this)
    }

    private fun toEntity(form: CustomFormRequest): CustomFormRequestEntity {
        return CustomFormRequestEntity(customFormRequest = form)
    }

    fun saveFormRequest(requestGuid: String, form: Form): Single<CustomFormRequest> {
        return snServiceProvider.snService.saveFormRequest(requestGuid, form)
            .doOnSuccess { storeRequest(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun completeFormRequest(
        requestGuid: String,
        form: Form
    ): Single<CustomFormRequest> {
        // Storing runs before logging, and both run only on success, so a failed call stores and
        // logs nothing.
        return snServiceProvider.snService.completeFormRequest(requestGuid, form)
            .doOnSuccess { storeRequest(it) }
            .doOnSuccess { logFormRequestComplete(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun clear() {
        requestCache.clear()
        requestsDB.clear()
    }

    // Memory cache first, then the database, then the network
    fun getFormRequest(requestGuid: String, forceReload: Boolean): Maybe<CustomFormRequest> {
        // The cache is read as soon as getFormRequest is called, not on subscription. When
        // forceReload is true, the filter empties this step.
        val memory = maybe(requestCache[requestGuid])
            .filter { forceReload.not() }

        // The database is queried inside flatMap, so it is skipped entirely when forceReload is
        // true. A database hit refills the memory cache.
        val disk = Maybe.just(requestGuid)
            .filter { forceReload.not() }
            .flatMap { requestsDB.getRequest(it) }
            .map { it.customFormRequest }
            .doOnSuccess { requestCache.store(it.guid, it) }

        val network = snServiceProvider.snService.getFormRequest(requestGuid)
            .doOnSuccess { storeRequest(it) }

        // Concat subscribes to each source only after the one before it completes empty, and
        // firstElement stops at the first hit. For example, a cache hit means the database and the
        // network are never queried.
        return Maybe.concat(memory, disk, network)
            .firstElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadRequests(requestData: RequestData): Single<List<CustomFormRequest>> {

        // Empty lists are filtered out, so an empty database result falls through to the network.
        val disk = Single.just(requestData)
            .filter { it.forceReload.not() }
            .flatMap {
                when (it.type) {
                    RequestType.LOAN -> requestsDB.getRequestsForLoan(it.guid)
                    RequestType.CONTACT -> requestsDB.getRequestsForContact(it.guid)
                }
            }
            .filter { it.isNotEmpty() }
            .map { it.fromEntityList() }

        // RequestData fills only one of contactGuid and loanGuid, so the service receives null for
        // the other one.
        val network =
            snServiceProvider.snService.getFormRequests(requestData.contactGuid, requestData.loanGuid)
                .map { it.requests }
                .doOnSuccess { storeAll(it) }

        // If neither source emits, the result is an empty list. An error from either source fails
        // the Single.
        return Maybe.concat(disk, network)
            .first(emptyList())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun List<CustomFormRequestEntity>.fromEntityList(): List<CustomFormRequest> {
        return map { it.customFormRequest }
    }

    fun getRequestsForContact(
        appUserID: ContactId,
        forceReload: Boolean
    ): Single<List<CustomFormRequest>> {
        return loadRequests(RequestData(appUserID.guid, RequestType.CONTACT, forceReload))
    }

    fun getRequestsForLoan(loanID: LoanIdentifier, forceReload: Boolean): Single<List<CustomFormRequest>> {
        return loadRequests(RequestData(loanID.guid, RequestType.LOAN, forceReload))
    }

    fun getRequestsForSessionUser(forceReload: Boolean): Single<List<CustomFormRequest>> {
        // Uses the signed-in user's contact taken from session storage.
        return getRequestsForContact(sessionStorage.appUserID, forceReload)
    }

    fun issueFormRequest(
        formType: String,
        loanID: LoanIdentifier,
        borrowerGuids: Array<String>
    ): Completable {
        // Nothing is written to the cache or the database here, so lists read from the database
        // lack the new request until they are reloaded from the network.
        return snServiceProvider.snService
            .issueFormRequest(
                formType = formType,
                loanGuid = loanID.guid,
                borrowerGuids = borrowerGuids
            )
            .observeOn(AndroidSchedulers.mainThread())
    }

    // For example, guid G with type LOAN gives loanGuid G and a null contactGuid.
    private data class RequestData(val guid: String, val type: RequestType, val forceReload: Boolean) {
        val loanGuid: String? = if (type == RequestType.LOAN) guid else null
        val contactGuid: String? = if (type == RequestType.CONTACT) guid else null
    }

    private enum class RequestType { LOAN, CONTACT }
}
