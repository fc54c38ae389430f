/*
 * Builds a Contact.ProspectContact from the prospect nested inside a recent-contacts node, so a
 * null node and a null prospect both yield empty strings.
 */
package com.ralmetia.contacts

import com.ralmetia.ui.util.DateFormats
import unnamed.GetRecentContactsQuery

/** GetRecentContactsQuery.Node → Contact.ProspectContact */
object ProspectSummaryMapper : (GetRecentContactsQuery.Node?) -> Contact.ProspectContact {
    override fun invoke(node: GetRecentContactsQuery.Node?): Contact.ProspectContact {
        // DateFormats.format runs only when createdAt is non-null, giving "" otherwise. The title
        // stays empty, where ProspectDtoMapper uses "res:prospect". The ContactId's id is passed
        // without orEmpty, so it may be null.
        return Contact.ProspectContact(
            contactId = ContactId(
                ContactType.PROSPECT,
                node?.prospect?.guid.orEmpty(),
                node?.prospect?.id
            ),
            name = node?.prospect?.firstName.orEmpty(),
            lastName = node?.prospect?.lastName.orEmpty(),
            email = node?.prospect?.email.orEmpty(),
            companyName = node?.prospect?.unformattedPhone.orEmpty(),
            address = "",
            title = "",
            createdAt = node?.prospect?.createdAt?.let { DateFormats.format(it) }.orEmpty()
        )
    }
}
