/*
 * Wraps AppUserContact.toRequestMap as a function object, just as ContactToMapMapper does.
 */
package com.ralmetia.contacts

object RecordToMapMapper : (Contact.AppUserContact) -> Map<String, Any?> {
    override fun invoke(it: Contact.AppUserContact): Map<String, Any?> {
        return it.toRequestMap()
    }
}
