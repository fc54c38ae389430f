/*
 * Pairs a disclosure package with its guid and loan guid, which are read from the package unless
 * passed explicitly.
 */
package com.ralmetia.disclosure

import com.ralmetia.loans.client.model.DisclosurePackage

data class DisclosurePackageEntity(
    val disclosurePackage: DisclosurePackage,
    val guid: String = disclosurePackage.guid,
    val loanGuid: String? = disclosurePackage.loanGuid
)
