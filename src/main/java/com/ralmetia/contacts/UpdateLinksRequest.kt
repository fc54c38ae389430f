/*
 * Carries the links to update for a contact and converts the request into a body map, writing each
 * link through its toMap.
 */
package com.ralmetia.contacts

import com.ralmetia.converters.mapRequestConverter

data class UpdateLinksRequest(
        val links: List<Link>,
        override val contactID: ContactId?,
        override val merged: Boolean = false
) : Actionable {
    companion object {
        /**
         * Because merged defaults to false, contact_only is sent as true unless the caller passes
         * merged true.
         */
        private val BODY_CONVERTER = mapRequestConverter<UpdateLinksRequest> {
            mapOf(
                    "links" to it.links.map(Link::toMap),
                    "contact_type" to it.contactID?.contactType?.key,
                    "contact_guid" to it.contactID?.guid,
                    "contact_only" to !it.merged
            )
        }

        val converter get() = BODY_CONVERTER
    }
}
