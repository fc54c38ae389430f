/*
 * Supplies a contact's links, social links and calculator links from three layers. The layers are
 * a five-entry in-memory LRU cache, the SQLite LinksDatabase, and a network fetch that zips a REST
 * call with a GraphQL calculator-links query. Every network result, including those from updates
 * and deletes, is written to the database and then to the memory cache before it is emitted.
 * loadLinks also records a per-request timestamp in preferences. From a forced reload, that
 * timestamp's age and network availability, it chooses between going straight to the network and
 * falling through the layers, and it delivers results on the main thread.
 */
package com.ralmetia.contact.share

import android.util.LruCache
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.ui.util.maybe
import com.ralmetia.api.ApiServices
import com.ralmetia.contacts.Actionable
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.DeleteLinksRequest
import com.ralmetia.contacts.GetLinksRequest
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinkType
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.UpdateLinksRequest
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.core.data.CacheNamespace as StringPrefixKey
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import com.apollographql.apollo.api.Response
import unnamed.CalculatorLinksQuery

/** The signed-in user's contact. */
private val SessionStorage.contactId: ContactId get() = getContactInfo()

class LinksRepository(private val prefs: AppPreferences,
                      private val linksDb: LinksDatabase,
                      private val serviceProvider: ApiServices,
                      private val sessionStorage: SessionStorage,
                      private val userPermissions: PermissionChecker,
                      private val app: GlobalApplication) {
    private val linkCache: LinkCache = LinkCache()


    private class LinkCache {
        private val lruCache: LinkLruCache = LinkLruCache()

        // sizeOf returns 1, so the capacity of 5 counts entries rather than bytes. Whether a
        // lookup hits depends on Actionable's equals and hashCode.
        private class LinkLruCache : LruCache<Actionable, LinksResponse>(5) {

            override fun sizeOf(key: Actionable, value: LinksResponse): Int {
                return 1
            }
        }

        fun clear() {
            this.lruCache.evictAll()
        }

        operator fun get(key: Actionable): LinksResponse? {
            return this.lruCache.get(key)
        }

        fun put(key: Actionable, o: LinksResponse) {
            lruCache.put(key, o)
        }
    }

    fun updateLinks(links: List<Link>, abstractContact: Contact): Single<List<Link>> {
        return updateLinksForContactId(links, abstractContact!!.contactId)
    }

    // Sends the update, stores the server's response in the database and then the memory cache,
    // and emits its links. If the service emits nothing, an empty list is returned instead.
    fun updateLinksForContactId(links: List<Link>, contactID: ContactId): Single<List<Link>> {
        val request = UpdateLinksRequest(links, contactID)
        return serviceProvider.snService.updateLinks(request)
                .flatMap { linksDb.put(request, it) }
                .flatMap { cache(request, it) }
                .map { it.links }
                .toSingle(listOf())
    }

    // The memory cache is emptied at once. The database clear runs unobserved with its errors
    // swallowed, so the caller is not told when it finishes.
    fun clearCache() {
        linkCache.clear()
        linksDb.clearAll().onErrorComplete().subscribe()
    }

    // Deletes the given link ids on the server and stores the server's returned response in the
    // database and memory. If the server emits nothing, the result is empty.
    fun deleteLinks(contactID: ContactId, linkIds: List<String>): Maybe<LinksResponse> {
        val request = DeleteLinksRequest(linkIds, contactID, false)
        return serviceProvider.snService.deleteLinks(request)
                .flatMap { linksDb.put(request, it) }
                .flatMap { cache(request, it) }
    }

    // Link types come through the same layered load. When no layer produces a response, the result
    // is an empty list.
    fun getLinkTypes(forceReload: Boolean): Single<List<LinkType>> {
        return getLinksResponse(forceReload)
                .map { it.linkTypes }
                .toSingle(listOf())
    }

    fun getLinksResponse(forceReload: Boolean): Maybe<LinksResponse> {
        val request = GetLinksRequest(sessionStorage.contactId)
        return loadLinks(request, forceReload)
    }

    /** The current user's links, under the other names the screens load them by. */
    fun getLinksResponse2(forceReload: Boolean) = getLinksResponse(forceReload)

    fun loadLinks(forceReload: Boolean) = getLinksResponse(forceReload)

    fun getLinksResponse(request: Actionable, forceReload: Boolean) = loadLinks(request, forceReload)

    /** loadLinks as a Single: emits emptyResponse when no source has links. */
    fun loadLinks(request: Actionable, forceUpdate: Boolean, emptyResponse: LinksResponse = LinksResponse()): Single<LinksResponse> =
        loadLinks(request, forceUpdate).toSingle(emptyResponse)

    // Builds the memory, database and network sources as separate Maybes, then picks either the
    // network alone or the first layer that yields a value.
    fun loadLinks(request: Actionable, forceReload: Boolean): Maybe<LinksResponse> {
        // On a forced reload the filter drops the request, so the memory layer contributes
        // nothing.
        val memCache =
                maybe(request)
                        .filter { !forceReload }
                        .flatMap { maybe(linkCache[it]) }
        // A stored response that is empty is skipped. A usable one is copied into the memory cache
        // on its way out.
        val db =
                maybe(request)
                        .filter { !forceReload }
                        .flatMap { linksDb.get(it) }
                        .filter(LinksResponse::isNotEmpty)
                        .flatMap { cache(request, it) }
        val restCall =serviceProvider.snService.getLinks(
                request.contactID?.contactType?.key ?: "",
                request.contactID?.guid ?: "",
                !request.merged,
                prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE)?:"")
        // The calculator-links query runs only when the named permission is absent. When the
        // permission is present, an empty response is zipped in instead, which leaves the
        // calculator links empty.
        val graphQLCall =
        if (!userPermissions.hasPermission("web_calcs_19_9_0_enabled")) {
            Rx2Apollo.from(serviceProvider.apolloService.query(CalculatorLinksQuery(servicerGUID = request.contactID?.guid ?: "")))
                    .firstElement()
                    .map { LinksResponse(calcLinks = it.convert()) }
        } else {
            Maybe.just(LinksResponse())
        }
        // zip needs a value from both calls. If either completes empty, the combined result is
        // empty, and an error in either call fails the whole fetch.
        val webAndApp = Maybe.zip(restCall, graphQLCall, LinksZipper())
                .subscribeOn(Schedulers.io())
                .flatMap { linksDb.put(request, it) }
                .flatMap { cache(request, it) }
                .doAfterSuccess {
                    // The timestamp is keyed by the request's hashCode, so requests with equal
                    // hashes share one update time.
                    prefs[StringPrefixKey.LAST_LINKS_UPDATE, request.hashCode().toString()] =
                            System.currentTimeMillis().toString()
                }

        // A missing timestamp reads as 0, which always counts as stale. Otherwise data is stale
        // when the last update is more than 86,400,000 ms (24 hours) old. For example, an update
        // 25 hours ago sends an online load straight to the network.
        val overDaysOld = (prefs.getPrefixedString(StringPrefixKey.LAST_LINKS_UPDATE, request
                .hashCode().toString())?.toLong() ?: 0L) < System.currentTimeMillis() - 86400000L

        // When online, a forced reload or data older than 24 hours goes straight to the network;
        // otherwise the first source that has data wins: memory, then disk, then network.
        val chosenSource = if (
                (forceReload || overDaysOld) &&
                        app.isNetworkAvailable()) {
            webAndApp
        } else {
            // concat subscribes to each source only after the previous one completes empty, and
            // firstElement stops at the first value. Offline with forceReload, the memory and
            // database layers are filtered out, so only the network fetch is tried.
            Maybe.concat(memCache, db, webAndApp).firstElement()
        }
        // Whichever source is chosen, its result is delivered on the Android main thread.
        return chosenSource.observeOn(AndroidSchedulers.mainThread())
    }

    // Takes links, social links and both of their type lists from the REST response. Takes only
    // the calculator links and their types from the GraphQL side.
    private class LinksZipper : BiFunction<LinksResponse, LinksResponse, LinksResponse> {
        override fun apply(
                web: LinksResponse,
                app: LinksResponse): LinksResponse {
            return LinksResponse(web.links, web.socialLinks, app.calcLinks, web.linkTypes, web.socialLinkTypes, app.calcLinkTypes)
        }
    }

    // Puts the response into memory at the moment the chain reaches this step, then re-emits that
    // same response.
    private fun cache(request: Actionable, response: LinksResponse): Maybe<LinksResponse> {
        linkCache.put(request, response)
        return maybe(response)
    }

    /**
     * Calculator links from the GraphQL query, as links; entries without data are skipped.
     */
    private fun Response<CalculatorLinksQuery.Data>.convert(): List<Link> =
            data?.calcLinks?.filterNotNull()?.map {
                // The guid becomes the link id. A missing url, link text or description becomes an
                // empty string.
                Link(id = it.guid, linkUrl = it.url.orEmpty(), label = it.linkText.orEmpty(), description = it.description.orEmpty())
            } ?: emptyList()

    companion object {
    }
}
