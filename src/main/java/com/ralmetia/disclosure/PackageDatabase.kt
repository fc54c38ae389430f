/*
 * Storage contract for cached disclosure packages: looked up by loan guid, stored as a batch, and
 * cleared.
 */
package com.ralmetia.disclosure

import io.reactivex.Maybe

interface PackageDatabase {

    fun getPackagesForLoan(loanGUID: String): Maybe<List<DisclosurePackageEntity>>

    fun store(packages:List<DisclosurePackageEntity>)

    fun clear()

}
