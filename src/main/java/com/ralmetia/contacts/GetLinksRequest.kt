package com.ralmetia.contacts

/**
 * The defaults differ from the update request: merged is true and contactID is null.
 */
data class GetLinksRequest(
        override val contactID: ContactId? = null,
        override val merged: Boolean = true
) : Actionable {
    companion object {
        /** getContactLinks false asks for the contact's own links only (merged false). */
        operator fun invoke(contactId: ContactId?, getContactLinks: Boolean) =
            GetLinksRequest(contactID = contactId, merged = getContactLinks)
    }
}
