/*
 * Fetches contacts by id, reading the cache first unless a reload is forced while online, and
 * otherwise querying the GraphQL or REST backend and writing each fetched contact into the cache.
 * Partner saves and deletes reach the backend before the cache. Paged lists come from cache
 * queries, each bound to a lazily created per-group pager that serves as boundary callback and
 * supplies error and loading state. The pager map is only read or changed under the repository's
 * own lock. Evicting a group drops its cached contacts and then its per-type paging metadata.
 */
package com.ralmetia.cache.dao

import unnamed.AppUserQuery
import unnamed.ExternalContactQuery
import unnamed.GetHermesContactQuery
import unnamed.GetPartnerQuery
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.Contact as AbstractContact
import com.ralmetia.contacts.ContactID
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.PagedContactsResult
import com.ralmetia.contacts.Profile
import com.ralmetia.contacts2.ContactLoader
import com.ralmetia.loans.client.repository.LoanSyncManager
import com.ralmetia.stats.StatsLogger
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Loads contacts from the local cache and from the backend, saves fetched contacts to the cache
 * and keeps one pager per contact source.
 */
class ContactRepository @Inject constructor(
    private val app: GlobalApplication,
    private val snServiceProvider: ApiServices,
    private val cache: ContactsRepository,
    private val pagedContactsHistory: ContactsMetaStore,
    private val loansPuller: LoanSyncManager,
    private val phoneContactsPuller: ContactLoader,
    private val profileProvider: ProfileRepository,
    private val logUtils: StatsLogger
) {
    /**
     * One pager per contact group, created on first use and reused by every later paged result for
     * that group, so searches, refreshes and error state are shared among them.
     */
    private val pagers: MutableMap<ContactGroup, ContactsViewModel> = mutableMapOf()

    /**
     * The value emitted is what the cache insert returns for the backend's reply, not the argument
     * passed in.
     */
    fun savePartner(partner: AbstractContact.PartnerContact): Maybe<AbstractContact.PartnerContact> {
        return snServiceProvider.snService.savePartner(partner)
            .flatMap { cache.insert(it) }
    }

    /**
     * The result lists cached contacts matching the query within the group's types; when the cache
     * runs out, more pages come from that group's shared pager.
     */
    fun searchContacts(source: ContactGroup, query: String): PagedContactsResult {
        return buildPagedResult(
            cache.searchAll(query, source.types),
            source
        )
    }

    /**
     * Only pagers already in the map receive the text; a pager created later starts with an empty
     * string as its last constructor argument.
     */
    fun search(search: String) {
        synchronized(this) {
            pagers.forEach {
                it.value.updateSearch(search)
            }
        }
    }

    /**
     * The cache is evicted only after the backend delete completes, so a failed delete leaves the
     * cached contact in place.
     */
    fun deletePartner(contactID: ContactID): Completable {
        return snServiceProvider.snService.deletePartner(contactID.guid)
            .andThen(cache.evict(contactID))
    }

    fun evictSource(source: ContactGroup): Completable {
        // The cached contacts are evicted, and only then the paging metadata of each type cleared,
        // so that the next load starts from the first page instead of resuming from a stored
        // cursor. A page that a load stores meanwhile goes with both: had its metadata (a last
        // page) outlived its contacts, the emptied list would never load again.
        return Completable.create {
            cache.evictAll(source.types)
            for (type in source.types)
                pagedContactsHistory.clear(type)
            // Completion is signalled after both steps, on the io scheduler.
            it.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Each id resolves to at most one contact, so the list can be shorter than the request, and
     * flatMap emits results as they finish rather than in request order.
     */
    fun getContacts(
        requestList: List<ContactID>,
        forceReload: Boolean
    ): Single<List<AbstractContact>> {
        return Observable
            .fromIterable(requestList)
            .flatMap { contactId ->
                val contact: Maybe<AbstractContact> = if (contactId.guid.isBlank()) {
                    // A blank guid yields no lookup and drops out of the result.
                    Maybe.empty()
                } else {
                    // concat subscribes to the network source only if the cache source is empty,
                    // and firstElement keeps the first hit; with forceReload true and online the
                    // cache filter fails, so the backend is asked, while offline or without
                    // forceReload the cache is tried first.
                    Maybe.concat(
                        Maybe.just(contactId)
                            .filter { !forceReload || !app.isConnected }
                            .flatMap(cache::getContact),
                        requestContact(contactId)
                            .flatMap { cache.insert(it) }
                    )
                        .filter {
                            return@filter true
                        }
                        .cast(AbstractContact::class.java)
                        .firstElement()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
                contact
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .toList()
    }

    /**
     * Uses the same cache-then-backend lookup as getContacts for one id.
     */
    fun getProfile(
        contactID: ContactID,
        forceReload: Boolean
    ): Maybe<Profile> {
        val contact: Maybe<AbstractContact> = if (contactID.guid.isBlank()) {
            Maybe.empty()
        } else {
            Maybe.concat(
                Maybe.just(contactID)
                    .filter { !forceReload || !app.isConnected }
                    .flatMap(cache::getContact),
                requestContact(contactID)
                    .flatMap { cache.insert(it) }
            )
                .filter {
                    return@filter true
                }
                .cast(AbstractContact::class.java)
                .firstElement() // load first value either from network or db
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        // A contact that is not a Profile makes cast emit an error rather than complete empty.
        return contact
            .cast(Profile::class.java)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** The cached or fetched contact with this id (as getContacts loads it), when it is of type T; empty otherwise. */
    inline fun <reified T : AbstractContact> getContact(contactID: ContactID, forceReload: Boolean): Maybe<T> =
        getContacts(listOf(contactID), forceReload)
            .flatMapMaybe { contacts -> contacts.firstOrNull()?.let { Maybe.just(it) } ?: Maybe.empty() }
            .ofType(T::class.java)

    /**
     * Builds the backend request for one contact from its type; the types mapped to empty exist
     * only in the cache.
     */
    private fun requestContact(contactID: ContactID): Maybe<out AbstractContact> {
        return when (contactID.contactType) {
            ContactType.BORROWER, ContactType.PROSPECT,
            ContactType.PHONE_CONTACT -> Maybe.empty<AbstractContact>()
            // Converts the app user fragment of the first query response.
            ContactType.APP_USER ->
                Rx2Apollo.from(
                    snServiceProvider.apolloService
                        .query(AppUserQuery(contactID.guid))
                )
                    .firstElement()
                    .map { AbstractContact.AppUserContact.gqlConverter.invoke(it.data?.app_user?.fragments?.loanAppUserFragment) }

            // Only the first edge's node is used and converted from its contact variant.
            ContactType.EXTERNAL ->
                Rx2Apollo.from(snServiceProvider.apolloService.query(ExternalContactQuery(contactID.guid)))
                    .firstElement()
                    .map {
                        val query = it.data?.contacts?.edges?.firstOrNull()?.node
                        AbstractContact.ExternalContact.fromExternalContactQuery(query?.asContact as ExternalContactQuery.AsContact) }

            ContactType.HERMES ->
                Rx2Apollo.from(snServiceProvider.apolloService.query(GetHermesContactQuery(contactID.guid)))
                    .firstElement()
                    .map { it.data?.hermesContactQuery?.fragments?.hermesContactFragment }
                    .map { AbstractContact.HermesContact.gqlConverter.invoke(it) }
            // Goes through the REST service instead of Apollo.
            ContactType.SERVICER ->
                snServiceProvider.snService.getPartnerContact(contactID.guid)
            // Queries by the numeric id, unlike every other type here, which sends the guid.
            ContactType.PARTNER ->
                Rx2Apollo.from(snServiceProvider.apolloService.query(GetPartnerQuery(contactID.id)))
                    .firstElement()
                    .map {
                        AbstractContact.PartnerContact.fromPartnersQuery(
                            it.data
                            ?.partner
                            ?.fragments
                            ?.partnerFragment
                        )
                    }
        }
    }

    /**
     * Checks the map again under the lock so that two callers never create two pagers for one
     * group.
     */
    private fun createPager(contactSource: ContactGroup): ContactsViewModel {
        synchronized(this) {
            var pager = pagers[contactSource]
            if (pager != null) return pager

            pager = ContactsViewModel(
                contactSource,
                snServiceProvider,
                cache,
                phoneContactsPuller,
                pagedContactsHistory,
                loansPuller,
                profileProvider,
                logUtils,
                ""
            )
            pagers[contactSource] = pager

            return pager
        }
    }

    /**
     * The nested call into createPager works because JVM monitors are reentrant.
     */
    private fun getPager(contactSource: ContactGroup): ContactsViewModel {
        synchronized(this) {
            var pager = pagers[contactSource]
            if (pager == null) {
                pager = createPager(contactSource)
            }
            return pager
        }
    }

    /**
     * Does nothing if no pager has been created for the group yet.
     */
    fun refreshSource(contactSource: ContactGroup) {
        synchronized(this) {
            pagers[contactSource]?.refreshAll()
        }
    }

    /**
     * Create live data paged list for the contact source
     */
    private fun buildPagedResult(
        ds: DataSource.Factory<Int, AbstractContact>,
        contactSource: ContactGroup
    ): PagedContactsResult {
        val pager = getPager(contactSource)
        val errorState = pager.getErrors()
        // Placeholders are on, with 15 items per page, for lists built from the cache.
        val memCacheConfig = PagedList.Config.Builder().apply {
            setEnablePlaceholders(true)
            setPageSize(15)
        }.build()

        // Errors and loading state come from the same pager that is registered as the boundary
        // callback.
        val list = LivePagedListBuilder(ds, memCacheConfig)
            .setBoundaryCallback(pager)
            .build()
        return PagedContactsResult(
            contactSource,
            list,
            errorState,
            pager.getLoading()
        )
    }

    companion object
}
