/*
 * Builds a Contact.ProspectContact from a JSON object whose fields sit under servicer-prefixed
 * keys such as servicerName and servicerEmail.
 */
package com.ralmetia.contacts

import com.ralmetia.ui.util.optString

import org.json.JSONObject

/** JSONObject → Contact.ProspectContact */
object ProspectJsonMapper : (JSONObject) -> Contact.ProspectContact {
    override fun invoke(it: JSONObject): Contact.ProspectContact {
        // The id comes from parseOrEmpty on the guid and sid keys. createdAt is kept as the raw
        // JSON string instead of being formatted through DateFormats as the query mappers do.
        return Contact.ProspectContact(
            contactId = it.parseOrEmpty(ContactType.PROSPECT, idKey = "guid", legacyIdKey = "sid"),
            name = optString(it, "servicerName"),
            lastName = optString(it, "servicerLastName"),
            email = optString(it, "servicerEmail"),
            companyName = optString(it, "servicerUnformattedPhone"),
            address = optString(it, "imgUrl"),
            title = optString(it, "servicerTitle"),
            createdAt = optString(it, "createdAt")
        )
    }
}
