/*
 * Reports a stat entry of type "contact" whose message carries the given contact type string.
 */
package com.ralmetia.contacts

import com.ralmetia.stats.StatEntry

class ContactTypeRequest(private val contactType: String) : StatEntry() {

    companion object {}

    override fun getType(): String = "contact"
    override fun getMsg(): Map<String, Any> =
        mapOf("contact_type" to contactType)
}
