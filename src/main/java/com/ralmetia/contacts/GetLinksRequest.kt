package com.ralmetia.contacts

/**
 * The defaults differ from the update request: merged is true and contactID is null.
 */
data class GetLinksRequest(
        override val contactID: ContactId? = null,
        override val merged: Boolean = true
) : Actionable
