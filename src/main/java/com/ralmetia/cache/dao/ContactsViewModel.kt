/*
 * Fetches contacts page by page for every contact type in a ContactGroup, acting as the boundary
 * callback of a PagedList. When the list is empty or reaches its end, every per-type loader
 * resolves the current profile, picks its GraphQL query or loader by type, and reads its stored
 * paging meta to get the next cursor. Each response becomes a new GraphqlMeta in the meta store
 * and a PagedContactsResponse passed to the repository. The loaders share the error and loading
 * LiveData and the current search string. updateSearch and refreshAll reset every stored meta, so
 * the next boundary call starts each type from its first page.
 */
package com.ralmetia.cache.dao

import unnamed.AppUsersQuery
import unnamed.ExternalContactsQuery
import unnamed.GetHermesContactsQuery
import unnamed.PartnersQuery
import unnamed.ProspectsQuery
import unnamed.ServicerProfilesQuery

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.lifecycle.MutableLiveData
import com.ralmetia.api.ApiServices
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.PagedContactsResponse
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.contacts2.ContactLoader
import com.ralmetia.apiconfig.GraphqlMeta
import com.ralmetia.loans.client.repository.LoanSyncManager
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.stats.StatsLogger

import com.apollographql.apollo.api.Input

import app.filter.ContactOwner
import types.SnContactOwnerType
import app.filter.HermesContactsQueryFilter
import types.HermesContactsQueryOrderableFields
import types.HermesContactsQueryOrdering
import types.OrderDirectionEnum
import io.reactivex.schedulers.Schedulers
import com.apollographql.apollo.rx2.Rx2Apollo

/**
 * The search string can change through updateSearch while requests are in flight. Loaders compare
 * the search they were started with against this field before saving paging meta.
 */
class ContactsViewModel(
    source: ContactGroup,
    private val snServiceProvider: ApiServices,
    private val cache: ContactsRepository,
    private val phoneContactsPuller: ContactLoader,
    private val pagedContactsHistory: ContactsMetaStore,
    private val loansPuller: LoanSyncManager,
    private val profileProvider: ProfileRepository,
    private val logUtils: StatsLogger,
    private var search: String
) : PagedList.BoundaryCallback<Contact>() {
    /**
     * Every failed page load except borrower loads posts its throwable here. postValue is used
     * because failures arrive on io scheduler threads, not the main thread.
     */
    private val errors = MutableLiveData<Throwable>()
    /**
     * An aggregate flag that is true while at least one ContactTypeLoader is busy. Each loader's
     * setter recomputes it.
     */
    private val loading = MutableLiveData<Boolean>()
    /**
     * Holds one loader per type in the group. toMap keys by type, so a type listed twice ends up
     * with a single loader.
     */
    private var loaders = source.types.map { it to ContactTypeLoader(it) }.toMap()

    /**
     * Inner, so each loader can reach the outer services, stores, error LiveData and aggregate
     * loading flag. Each loader tracks busy state for its own contact type only.
     */
    private inner class ContactTypeLoader(
        val contactType: ContactType
    ) {
        // This flag shadows the outer loading LiveData, which is why the setter qualifies the
        // outer one with this@ContactsViewModel.
        private var loading: Boolean = false
            set(value) {
                field = value
                // Recomputed over all loaders on every change. Example: SERVICER finishes and sets
                // false while PARTNER is still true, so true is posted. Only when the last busy
                // loader clears does false go out.
                this@ContactsViewModel.loading.postValue(loaders.values.any { it.loading })
            }

        // Drops the call while this type already has a request in flight, so repeated boundary
        // callbacks don't fetch the same cursor twice. A profile lookup failure is only logged: it
        // is not posted to errors and leaves loading unchanged.
        fun refresh(search: String) {
            if (loading) return
            profileProvider.getProfile(false).subscribe(
                { this.onOwnerResolved(it, search) },
                { logUtils.logError(it) }
            )
        }

        // Only APP_USER and HERMES loads use the servicer profile guid. The other types ignore it.
        private fun onOwnerResolved(loProfile: LoProfile, search: String) {
            loadPage(search, loProfile.servicerProfile.guid)
        }

        // Picks the load for this loader's type. Types not listed fall into the else branch and
        // load nothing.
        private fun loadPage(search: String, servicerGuid: String) {
            when (contactType) {
                ContactType.SERVICER -> loadServicers(search)
                ContactType.PARTNER -> loadPartners(search)
                ContactType.APP_USER -> loadAppUsers(search, servicerGuid)
                // Phone contacts are loaded all at once, so only the total count is stored here;
                // no cursor or hasNext is kept, and a load that fails clears loading and reports the error.
                ContactType.PHONE_CONTACT -> {
                    loading = true
                    phoneContactsPuller.load()
                        .subscribe({ loaded ->
                            pagedContactsHistory
                                .saveContactsMeta(
                                    contactType,
                                    GraphqlMeta(loaded.totalCount)
                                )
                            loading = false
                        }, {
                            loading = false
                            errors.postValue(it)
                        })
                }
                // Borrowers are refreshed by the loan sync manager. This loader's flag is not set,
                // and no paging meta is stored for this type.
                ContactType.BORROWER -> loansPuller.refresh(LoanListSection.LOANS)
                ContactType.PROSPECT -> loadProspects(search)
                ContactType.EXTERNAL -> loadExternalContacts(search)
                ContactType.HERMES -> loadHermesContacts(servicerGuid)
                else -> Unit
            }
        }

        // Unlike the other paged types, this query takes no search text. It is scoped to the
        // servicer profile as owner, sorted by first name ascending and limited to CRM-only
        // contacts. Its meta is saved whatever the current search is.
        private fun loadHermesContacts(servicerGuid: String) {
            val meta = pagedContactsHistory.getContactsMeta(contactType)
            // A stored page that reports no further results ends the paging
            if (meta?.hasNext == false) return

            loading = true
            Rx2Apollo.from(
                snServiceProvider.apolloService.query(
                    GetHermesContactsQuery(
                        owner = Input.fromNullable(ContactOwner(servicerGuid, SnContactOwnerType.SERVICER_PROFILE)),
                        order = Input.fromNullable(
                            HermesContactsQueryOrdering(
                                HermesContactsQueryOrderableFields.FIRST_NAME,
                                OrderDirectionEnum.ASC
                            )
                        ),
                        filters = Input.fromNullable(HermesContactsQueryFilter(crmOnlyContacts = Input.fromNullable(true))),
                        first = Input.fromNullable(20),
                        after = Input.fromNullable(meta?.nextCursor ?: "")
                    )
                )
            )
                .map { it.data?.hermesContacts }
                .flatMapCompletable { result ->
                    val hermesContacts = result!!
                    // Builds the next meta. The end cursor becomes the next page's after value,
                    // with "" when absent. The page size of 20 matches first. The page number
                    // comes from the stored meta, or 1 on the first load.
                    val pageInfo = hermesContacts.pageInfo
                    val newMeta = GraphqlMeta(
                        hermesContacts.totalCount,
                        pageInfo.endCursor ?: "",
                        20,
                        pageInfo.hasNextPage,
                        meta?.page ?: 1
                    )
                    // Stored before the repository write, so the next refresh resumes after
                    // endCursor. Once hasNextPage is false, the early return above stops further
                    // Hermes requests until the meta is reset.
                    pagedContactsHistory.saveContactsMeta(contactType, newMeta)
                    // flatMapCompletable waits for the repository's Completable, so loading clears
                    // only after the page has been handed off.
                    cache.wrap(
                        PagedContactsResponse(
                            newMeta,
                            ContactType.HERMES,
                            hermesContacts.nodes?.filterNotNull()?.map {
                                // Null entries in nodes are dropped before mapping; a null nodes
                                // list gives an empty page.
                                Contact.HermesContact.mapper(it.fragments.hermesContactFragment)
                            } ?: emptyList()
                        )
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        onHermesComplete()
                    },
                    {
                        onHermesError(it)
                    }
                )
        }

        // Clearing loading lets a later boundary call retry. If the query itself failed, no new
        // meta was saved, so the retry uses the same cursor.
        private fun onHermesError(throwable: Throwable) {
            loading = false
            throwable.printStackTrace()
            errors.postValue(throwable)
        }

        private fun onHermesComplete() {
            loading = false
        }

        // Search is sent as an optional input. guid is sent as absent, so the query is not
        // narrowed to one contact.
        private fun loadExternalContacts(search: String) {
            val meta = pagedContactsHistory.getContactsMeta(contactType)
            if (meta?.hasNext == false) return

            loading = true
            Rx2Apollo.from(
                snServiceProvider.apolloService.query(
                    ExternalContactsQuery(
                        first = Input.fromNullable(20),
                        after = Input.fromNullable(meta?.nextCursor ?: ""),
                        search = Input.optional(search),
                        guid = Input.absent()
                    )
                )
            ).flatMapCompletable { result ->
                val externalContacts = result.data?.externalContacts
                // When data or the connection is missing, the defaults give totalCount 0 and
                // hasNext false. Once saved, that stops paging this type until the meta is reset.
                val pageInfo = externalContacts?.pageInfo
                val newMeta = GraphqlMeta(
                    externalContacts?.totalCount ?: 0,
                    pageInfo?.endCursor ?: "",
                    20,
                    pageInfo?.hasNextPage ?: false,
                    meta?.page ?: 1
                )
                // Saves meta only if the search has not changed since the request started.
                // Example: "an" is in flight, then updateSearch("ann") resets the meta. The "an"
                // response arrives, fails the comparison, and leaves the reset meta in place,
                // although its contacts are still passed to the repository.
                if (search == this@ContactsViewModel.search) pagedContactsHistory.saveContactsMeta(contactType, newMeta)
                cache.wrap(
                    PagedContactsResponse(
                        newMeta,
                        ContactType.EXTERNAL,
                        externalContacts?.edges?.map {
                            // A null node or one that is not an AsContact makes this cast throw.
                            // That fails the whole page through onExternalError.
                            Contact.ExternalContact.mapper(it?.node?.asContact as ExternalContactsQuery.AsContact)
                        } ?: emptyList()
                    )
                )
            }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        onExternalComplete()
                    },
                    {
                        onExternalError(it)
                    }
                )
        }

        // Same recovery as the other types: clear the flag, print the trace and post the throwable
        // so observers of getErrors see it.
        private fun onExternalError(throwable: Throwable) {
            loading = false
            throwable.printStackTrace()
            errors.postValue(throwable)
        }

        private fun onExternalComplete() {
            loading = false
        }

        // Unlike the Hermes and external queries, first and after are passed here as plain values
        // rather than Input wrappers.
        private fun loadProspects(search: String) {
            val meta = pagedContactsHistory.getContactsMeta(contactType)
            if (meta?.hasNext == false) return

            loading = true
            Rx2Apollo.from(
                snServiceProvider.apolloService.query(
                    ProspectsQuery(
                        first = 20,
                        after = meta?.nextCursor ?: "",
                        search = Input.optional(search),
                        order = Input.fromNullable("sort_val ASC number LAST")
                    )
                )
            ).flatMapCompletable { result ->
                val prospects = result.data?.prospects
                val pageInfo = prospects?.pageInfo
                val newMeta = GraphqlMeta(
                    prospects?.totalCount ?: 0,
                    pageInfo?.endCursor ?: "",
                    20,
                    pageInfo?.hasNextPage ?: false,
                    meta?.page ?: 1
                )
                // Same stale-search rule: meta from a superseded search is not saved, but its
                // prospects still reach the repository.
                if (search == this@ContactsViewModel.search) pagedContactsHistory.saveContactsMeta(contactType, newMeta)
                cache.wrap(
                    PagedContactsResponse(
                        newMeta,
                        ContactType.PROSPECT,
                        prospects?.nodes?.map {
                            Contact.ProspectContact.mapper(it)
                        } ?: emptyList()
                    )
                )
            }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        onProspectsComplete()
                    },
                    {
                        onProspectsError(it)
                    }
                )
        }

        private fun onProspectsError(it: Throwable) {
            loading = false
            it.printStackTrace()
            errors.postValue(it)
        }

        private fun onProspectsComplete() {
            loading = false
        }

        // Partners sit one level deeper, under partnersResult, in the response. A missing
        // partnersResult is treated like an empty result.
        private fun loadPartners(search: String) {
            val meta = pagedContactsHistory.getContactsMeta(contactType)
            if (meta?.hasNext == false) return

            loading = true
            Rx2Apollo.from(
                snServiceProvider.apolloService.query(
                    PartnersQuery(
                        first = 20,
                        after = meta?.nextCursor ?: "",
                        search = Input.optional(search),
                        order = Input.fromNullable("sort_val ASC number LAST"),
                        servicerId = Input.absent()
                    )
                )
            ).flatMapCompletable { result ->
                val partners = result.data?.partnersResult?.partners
                val pageInfo = partners?.pageInfo
                val newMeta = GraphqlMeta(
                    partners?.totalCount ?: 0,
                    pageInfo?.endCursor ?: "",
                    20,
                    pageInfo?.hasNextPage ?: false,
                    meta?.page ?: 1
                )
                // Meta is saved only when the request's search still matches the current one.
                if (search == this@ContactsViewModel.search) pagedContactsHistory.saveContactsMeta(contactType, newMeta)
                cache.wrap(
                    PagedContactsResponse(
                        newMeta,
                        ContactType.PARTNER,
                        partners?.nodes?.map {
                            // Null nodes are not filtered here, so a null node passes a null
                            // fragment to the mapper.
                            Contact.PartnerContact.mapper(it?.fragments?.partnerFragment)
                        } ?: emptyList()
                    )
                )
            }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(
                    {
                        onPartnersComplete()
                    },
                    {
                        onPartnersError(it)
                    }
                )
        }

        private fun onPartnersError(e: Throwable) {
            loading = false
            e.printStackTrace()
            errors.postValue(e)
        }

        private fun onPartnersComplete() {
            loading = false
        }

        // Matches the search text against email, name and last_name. The request is limited to
        // users of the servicer profile resolved in refresh.
        private fun loadAppUsers(search: String, servicerGuid: String) {
            val meta = pagedContactsHistory.getContactsMeta(contactType)
            if (meta?.hasNext == false) return
            loading = true
            Rx2Apollo.from(
                snServiceProvider.apolloService
                    .query(AppUsersQuery(
                        first = 20,
                        after = meta?.nextCursor ?: "",
                        search = Input.optional(search),
                        search_fields = Input.fromNullable(listOf("email", "name", "last_name")),
                        order = Input.fromNullable("sort_val ASC number LAST"),
                        servicerProfileGuid = servicerGuid
                    ))
            )
                .flatMapCompletable {
                    val appUsers = it.data?.appUsers
                    val pageInfo = appUsers?.pageInfo
                    val newMeta = GraphqlMeta(
                        appUsers?.totalCount ?: 0,
                        pageInfo?.endCursor ?: "",
                        20,
                        pageInfo?.hasNextPage ?: false,
                        meta?.page ?: 1
                    )
                    // Same stale-search rule as the other searched types.
                    if (search == this@ContactsViewModel.search) pagedContactsHistory.saveContactsMeta(contactType, newMeta)
                    cache.wrap(
                        PagedContactsResponse(
                            newMeta,
                            ContactType.APP_USER,
                            appUsers?.nodes?.map { contact ->
                                Contact.AppUserContact.mapper(contact)
                            } ?: emptyList()
                        )
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        onAppUsersComplete()
                    },
                    {
                        onAppUsersError(it)
                    }
                )
        }

        private fun onAppUsersComplete() {
            loading = false
        }

        private fun onAppUsersError(e: Throwable) {
            loading = false
            e.printStackTrace()
            errors.postValue(e)
        }

        // Servicer profiles are searched and sorted with the same order string as the prospects,
        // partners and app users queries.
        private fun loadServicers(search: String) {
            val meta = pagedContactsHistory.getContactsMeta(contactType)
            if (meta?.hasNext == false) return

            loading = true
            Rx2Apollo.from(
                snServiceProvider.apolloService.query(
                    ServicerProfilesQuery(
                        first = 20,
                        after = meta?.nextCursor ?: "",
                        search = Input.optional(search),
                        order = Input.fromNullable("sort_val ASC number LAST")
                    )
                )
            ).flatMapCompletable {
                val servicerProfiles = it.data?.servicerProfiles
                val pageInfo = servicerProfiles?.pageInfo
                val newMeta = GraphqlMeta(
                    servicerProfiles?.totalCount ?: 0,
                    pageInfo?.endCursor ?: "",
                    20,
                    pageInfo?.hasNextPage ?: false,
                    meta?.page ?: 1
                )
                // Meta is kept only for the search still current when the response arrives.
                if (search == this@ContactsViewModel.search) pagedContactsHistory.saveContactsMeta(contactType, newMeta)
                cache.wrap(
                    PagedContactsResponse(
                        newMeta,
                        ContactType.SERVICER,
                        servicerProfiles?.nodes?.map { contact ->
                            Contact.ServicerContact.mapper(contact)
                        } ?: emptyList()
                    )
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        onServicersComplete()
                    },
                    {
                        onServicersError(it)
                    }
                )
        }

        private fun onServicersError(e: Throwable) {
            loading = false
            e.printStackTrace()
            errors.postValue(e)
        }

        private fun onServicersComplete() {
            loading = false
        }

    }

    /**
     * An empty list asks every loader for its first page. Each loader still skips the call if it
     * is busy or its meta says no pages remain.
     */
    override fun onZeroItemsLoaded() {
        loaders.values.forEach { it.refresh(search) }
    }

    /**
     * Exposed as read-only LiveData so observers cannot post into it.
     */
    fun getErrors(): LiveData<Throwable> = errors

    fun getLoading(): LiveData<Boolean> = loading

    /**
     * Reaching the end asks every type for its next page, not just the type of itemAtEnd. Types
     * that are busy or have no further pages skip the call.
     */
    override fun onItemAtEndLoaded(itemAtEnd: Contact) {
        loaders.values.forEach { it.refresh(search) }
    }

    /**
     * Only resets the stored meta and starts no request. The next boundary callback then loads
     * each type from its first page with the current search.
     */
    fun refreshAll() {
        loaders.values.forEach {
            pagedContactsHistory.saveContactsMeta(it.contactType, GraphqlMeta())
        }
    }

    /**
     * The field is assigned before the meta is reset. Requests already running under the old
     * search then fail the search comparison and cannot overwrite the reset meta.
     */
    fun updateSearch(search: String) {
        this.search = search
        loaders.values.forEach {
            pagedContactsHistory.saveContactsMeta(it.contactType, GraphqlMeta())
        }
    }

    companion object

}
