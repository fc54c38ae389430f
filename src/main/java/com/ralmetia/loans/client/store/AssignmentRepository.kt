/*
 * Loads a user's assignments and assignment redirects from snService, caching the
 * incomplete-assignments response under the "incomplete" key. fetchAssignments either goes
 * straight to the network or serves a cached response first. Both paths deliver results on the
 * Android main thread.
 */
package com.ralmetia.loans.client.store

import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.cache.ResponseCache
import com.ralmetia.ui.util.maybe
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.AssignmentRedirectResponse
import com.ralmetia.scanner.utils.ScannerUtils
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

class AssignmentRepository(
    private val application: GlobalApplication,
    private val serviceProvider: ApiServices,
    val assignmentsCache: ResponseCache,
    private val scannerUtils: ScannerUtils
) {

    companion object;

    /**
     * After this call, the next non-forced fetch has to go to the network.
     */
    fun clearCache() {
        assignmentsCache.clear()
    }

    fun fetchAssignmentRedirect(assignment: Assignment): Maybe<AssignmentRedirectResponse> {
        return serviceProvider.snService.getAssignmentRedirect(assignment.guid)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getAssignmentRedirect(assignment: Assignment): Maybe<AssignmentRedirectResponse> = fetchAssignmentRedirect(assignment)

    /**
     * forceReload true means networkOnly, which skips the cache.
     */
    fun getIncompleteAssignments(forceReload: Boolean): Maybe<List<Assignment>> = fetchAssignments(forceReload)

    /**
     * Otherwise concat with firstElement returns the cached response when it holds at least one
     * assignment. If the cached response is empty or absent, the network is queried, and its
     * success overwrites the cache so the next non-forced call needs no request.
     */
    fun fetchAssignments(networkOnly: Boolean): Maybe<List<Assignment>> {
        val cached = maybe(assignmentsCache["incomplete"])
            .filter { it.assignments.isNotEmpty() }

        val network =
            serviceProvider.snService.requestIncompleteAssignments()
                .doOnSuccess { assignmentsCache.put("incomplete", it) }

        // observes results even if there are no incomplete assignments
        val observables = (
                if (networkOnly) {
                    network
                } else {
                    Maybe
                        .concat(cached, network)
                        .firstElement()
                }
                )

        return observables
            .map { it.assignments }
            .observeOn(AndroidSchedulers.mainThread())
    }

}
