/*
 * Turns a contact into its JSON string for use as a key, and rebuilds a contact from such a
 * string, choosing a divider or a typed contact by its fields.
 */
package com.ralmetia.cache.dao

import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactType
import com.ralmetia.ui.util.getBooleanOrDefault
import com.ralmetia.ui.util.getStringOrNull
import com.ralmetia.ui.util.parseOrDefault
import org.json.JSONObject

/** Converts contacts to and from their JSON string form. */
class ContactCodec {
    companion object {
        @JvmStatic
        fun toKey(contact: Contact): String = contact.toJson()

        @JvmStatic
        fun parseContact(data: String): Contact {
            val json = JSONObject(data)
            val contactType = json.getStringOrNull("contact_type").parseOrDefault(ContactType.APP_USER)
            // A missing is_divider counts as false; every other entry is built by its type's
            // factory from the whole JSON object.
            return if (json.optBoolean("is_divider", false)) Contact.ContactDivider(contactType)
            else Contact.factory(contactType)(json)
        }
    }
}
