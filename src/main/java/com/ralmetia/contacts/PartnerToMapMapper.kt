/*
 * Wraps PartnerContact.toRequestMap as a function object; unlike the AppUserContact mappers, its
 * map values are non-null.
 */
package com.ralmetia.contacts

/** Contact.PartnerContact → toRequestMap */
object PartnerToMapMapper : (Contact.PartnerContact) -> Map<String, Any> {
    override fun invoke(it: Contact.PartnerContact): Map<String, Any> {
        return it.toRequestMap()
    }
}
