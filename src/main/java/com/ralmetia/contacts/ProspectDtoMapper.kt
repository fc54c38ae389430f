/*
 * Converts a prospects-query node into a Contact.ProspectContact, turning a null node or null
 * field into an empty string. The address is always empty and the title is always the literal
 * "res:prospect".
 */
package com.ralmetia.contacts

import com.ralmetia.ui.util.DateFormats
import unnamed.ProspectsQuery

/** ProspectsQuery.Node → Contact.ProspectContact */
object ProspectDtoMapper : (ProspectsQuery.Node?) -> Contact.ProspectContact {
    override fun invoke(node: ProspectsQuery.Node?): Contact.ProspectContact {
        // createdAt is handed to DateFormats.format even when it is null.
        return Contact.ProspectContact(
            contactId = ContactId(ContactType.PROSPECT, node?.guid.orEmpty(), node?.id.orEmpty()),
            name = node?.firstName.orEmpty(),
            lastName = node?.lastName.orEmpty(),
            email = node?.email.orEmpty(),
            companyName = node?.unformattedPhone.orEmpty(),
            address = "",
            title = "res:prospect",
            createdAt = DateFormats.format(node?.createdAt),
        )
    }
}
