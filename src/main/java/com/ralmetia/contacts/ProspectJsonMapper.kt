package com.ralmetia.contacts

import org.json.JSONObject

/** JSONObject → Contact.ProspectContact */
object ProspectJsonMapper : (JSONObject) -> Contact.ProspectContact {
    /**
     * Prospects reuse the servicer-style keys, with "sid" as the legacy id. createdAt stays the
     * raw string.
     */
    override fun invoke(it: JSONObject): Contact.ProspectContact {
        return Contact.ProspectContact(
            contactId = it.parseOrEmpty(ContactType.PROSPECT, idKey = "guid", legacyIdKey = "sid"),
            name = it.optString("servicerName"),
            lastName = it.optString("servicerLastName"),
            email = it.optString("servicerEmail"),
            companyName = it.optString("servicerUnformattedPhone"),
            address = it.optString("imgUrl"),
            title = it.optString("servicerTitle"),
            createdAt = it.optString("createdAt")
        )
    }
}
