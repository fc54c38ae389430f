/*
 * Turns a HermesContactFragment into a Contact.HermesContact, replacing each missing name, phone
 * or email field with an empty string.
 */
package com.ralmetia.contacts

import app.loan.fragment.HermesContactFragment

// HermesContactFragment → HermesContact
object HermesRecordMapper : (HermesContactFragment) -> Contact.HermesContact {
    override fun invoke(it: HermesContactFragment): Contact.HermesContact {
        return Contact.HermesContact(
            contactId = ContactId(ContactType.HERMES, it.guid, it.guid),
            imgUrl = "",
            name = it.firstName ?: "",
            lastName = it.lastName ?: "",
            companyName = it.cellPhone ?: "",
            licenseNumber = it.email ?: "",
            email = "",
            address = "",
            officePhone = it.cellPhone ?: "",
            cellPhone = it.cellPhone ?: ""
        )
    }
}
