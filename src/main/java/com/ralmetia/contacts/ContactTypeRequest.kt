package com.ralmetia.contacts

import com.ralmetia.stats.StatEntry

/**
 * The stat carries one field, the raw contact type string, unvalidated.
 */
class ContactTypeRequest(private val contactType: String) : StatEntry() {

    companion object

    override val type = "contact"
    override val msg: Map<String, String>
        get() = mapOf("contact_type" to contactType)
}
