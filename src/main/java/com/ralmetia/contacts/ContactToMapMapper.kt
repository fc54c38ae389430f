/*
 * Wraps AppUserContact.toRequestMap as a function object so it can be handed over as a mapper.
 */
package com.ralmetia.contacts

/** Contact.AppUserContact → toRequestMap */
object ContactToMapMapper : (Contact.AppUserContact) -> Map<String, Any?> {
    override fun invoke(it: Contact.AppUserContact): Map<String, Any?> {
        return it.toRequestMap()
    }
}
