/*
 * Describes a request to delete links by id for a contact and converts it into a request body map.
 */
package com.ralmetia.contacts

import com.ralmetia.converters.mapRequestConverter

data class DeleteLinksRequest(
        val linkIds: List<String>,
        override val contactID: ContactId?,
        override val merged: Boolean
) : Actionable {
    companion object {
        private val CONVERTER = mapRequestConverter<DeleteLinksRequest> {
            // contact_only is the inverse of merged, so merged true sends false; a null contactID
            // sends null for both contact_type and contact_guid.
            mapOf(
                    "link_ids" to it.linkIds,
                    "contact_type" to it.contactID?.contactType?.key,
                    "contact_guid" to it.contactID?.guid,
                    "contact_only" to !it.merged
            )
        }

        val converter get() = CONVERTER
    }
}
