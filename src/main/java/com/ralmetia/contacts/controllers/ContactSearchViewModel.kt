/*
 * Keeps one set of paged contact search results per ContactGroup, all driven by a single query
 * stream, and also offers one-off GraphQL lookups of recent contacts. Calling search posts the
 * query text, and each cached result set maps it through the repository's search. getContacts,
 * getNetworkErrors and getRequestStatus lazily create the set for a group on first use and reuse
 * it afterwards. Dependencies are field-injected in init, so the repository and API client are
 * only usable once construction has finished.
 */
package com.ralmetia.contacts.controllers

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations.map
import androidx.lifecycle.Transformations.switchMap
import com.ralmetia.GlobalApplication
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.PagedContactsResult
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.api.ApiServices
import com.ralmetia.contact.model.ContactGroup
import unnamed.GetRecentContactsQuery
import androidx.paging.PagedList
import javax.inject.Inject
import com.ralmetia.contacts.contacts
import com.ralmetia.contacts.recentContacts
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.apollographql.apollo.rx2.Rx2Apollo

class ContactSearchViewModel(app: Application) : AndroidViewModel(app) {
    @Inject
    lateinit var contactsRepository: ContactRepository
    @Inject
    lateinit var snServiceProvider: ApiServices
    @Inject
    lateinit var sessionStore: ProfileRepository

    private val queryLiveData = MutableLiveData<String>()

    /**
     * Turns a stream of PagedContactsResult into three LiveData, each following the matching field
     * of whichever result was posted last and dropping the previous result's field.
     */
    class SearchResults (
            pagedResults: LiveData<PagedContactsResult>
    ) {
        val contacts: LiveData<PagedList<Contact>> = switchMap(pagedResults) { it.contacts }
        val networkErrors: LiveData<Throwable> = switchMap(pagedResults) { it.networkErrors }
        val requestStatus: LiveData<Boolean> = switchMap(pagedResults) { it.requestStatus }
    }

    init {
        GlobalApplication.appComponent.inject(this)
    }

    private val resultsBySource = mutableMapOf<ContactGroup, SearchResults>()

    /**
     * The cache is checked again under the lock, so two callers that both miss in resultsFor still
     * end up sharing one SearchResults for the same group.
     */
    @Synchronized
    private fun createResults(source: ContactGroup): SearchResults {
        resultsBySource[source]?.let { return it }

        // Nothing is emitted until search posts a first query; after that, each new query string
        // yields a fresh repository search result for this group.
        val pagedResults = map(queryLiveData) {
            contactsRepository.search(source, it)
        }

        val result = SearchResults(pagedResults)
        resultsBySource[source] = result
        return result
    }

    private fun resultsFor(source: ContactGroup): SearchResults {
        return resultsBySource[source] ?: createResults(source)
    }

    override fun onCleared() {
        disposables.clear()
    }

    fun getContacts(source: ContactGroup): LiveData<PagedList<Contact>> {
        return resultsFor(source).contacts
    }

    fun getNetworkErrors(source: ContactGroup): LiveData<Throwable> {
        return resultsFor(source).networkErrors
    }

    fun getRequestStatus(source: ContactGroup): LiveData<Boolean> {
        return resultsFor(source).requestStatus
    }

    /**
     * Returns an empty Observable when type is null or either owner string is empty, null for any
     * group other than PROSPECTS, CLIENTS and APP_USERS, and otherwise a query whose missing data
     * maps to an empty list.
     */
    fun fetchOwnerContacts(type: ContactGroup?, ownerGuid: String, ownerType: String): Observable<List<Contact>>? {
        // ownerType is matched ignoring case, so "SERVICER" becomes "ServicerProfile" and
        // "partner" becomes "Partner"; any other value is sent to the query as an empty string.
        return if (type != null && ownerGuid.isNotEmpty() && ownerType.isNotEmpty()) {
            // Owner type name as the query expects it
            val ownerTypeName = if (ownerType.equals("partner", ignoreCase = true)) {
                "Partner"
            } else if (ownerType.equals("servicer", ignoreCase = true)) {
                "ServicerProfile"
            } else {
                ""
            }
            
            when (type) {
                ContactGroup.PROSPECTS -> {
                    Rx2Apollo.from(snServiceProvider.queryClient.query(GetRecentContactsQuery(ownerGuid, ownerTypeName, "prospect")))
                        .map { it.data?.recentContacts?.contacts?.map { contact -> Contact.ProspectContact.fromRecentContact(contact) } ?: emptyList() }
                }
                // CLIENTS and APP_USERS run the same "app_user" query and both map to
                // AppUserContact.
                ContactGroup.CLIENTS, ContactGroup.APP_USERS -> {
                    Rx2Apollo.from(snServiceProvider.queryClient.query(GetRecentContactsQuery(ownerGuid, ownerTypeName, "app_user")))
                        .map { it.data?.recentContacts?.contacts?.map { contact -> Contact.AppUserContact.fromRecentContact(contact) } ?: emptyList() }
                }
                else -> null
            }
        } else {
            io.reactivex.Observable.empty()
        }
    }

    /**
     * postValue may be called from any thread and delivers the value to the result sets later,
     * while updateQuery reaches the repository at once.
     */
    fun search(queryString: String) {
        queryLiveData.postValue(queryString)
        contactsRepository.updateQuery(queryString)
    }

    /**
     * Refreshes first, then subscribes to the eviction on the main thread; any eviction error is
     * printed and swallowed, because logError always returns true.
     */
    fun syncSource(source: ContactGroup) {
        contactsRepository.refreshSource(source)
        contactsRepository.evictSource(source)
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete(this::logError)
            .subscribe()
    }

    private fun logError(it: Throwable): Boolean {
        it.printStackTrace()
        return true
    }

    private val disposables = CompositeDisposable()
}
