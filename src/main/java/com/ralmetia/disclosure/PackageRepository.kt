/*
 * Serves a loan's disclosure packages from the local database when it holds some, and otherwise
 * from the network service, whose results are written back to the database. loadPackages builds a
 * disk source and a network source and returns the first list either one produces, delivered on
 * the main thread.
 */
package com.ralmetia.disclosure

import com.ralmetia.api.ApiServices
import com.ralmetia.loans.client.model.DisclosurePackage
import com.ralmetia.loans.client.model.LoanRequest
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PackageRepository(
    private val packageDB: PackageDatabase,
    private val snServiceProvider: ApiServices
) {

    fun clear() {
        packageDB.clear()
    }

    fun loadPackages(loanID: LoanRequest, forceReload: Boolean): Maybe<List<DisclosurePackage>> {
        // Empty when forceReload is true or the database has no packages for the guid, which lets
        // the network source run.
        val disk = Maybe.just(loanID.guid)
                .filter{!forceReload}
                .flatMap { packageDB.getPackagesForLoan(it) }
                .filter { it.isNotEmpty() }
                .map { convertToPackages(it) }

        val network = snServiceProvider.snService.getDisclosures(loanID.guid)
                .map { it.packages }
                .doOnSuccess { store(it) }

        // Concat subscribes to the network source only after the disk source completes empty, and
        // firstElement stops at the first list. With forceReload false and three cached entities,
        // three packages come back and no request is made. With forceReload true, the network list
        // is fetched, stored, then returned.
        return Maybe.concat(disk, network)
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun convertToPackages(list:List<DisclosurePackageEntity>): List<DisclosurePackage> {
        return list.map { it.disclosurePackage }
    }

    private fun store(list:List<DisclosurePackage>) {
        packageDB.store(list.map { DisclosurePackageEntity(it) })
    }

}
