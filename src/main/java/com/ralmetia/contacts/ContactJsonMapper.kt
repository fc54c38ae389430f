package com.ralmetia.contacts

import android.net.Uri
import com.ralmetia.ui.util.optStringList

import org.json.JSONObject

/** JSONObject → Contact.PhoneContact */
object ContactJsonMapper : (JSONObject) -> Contact.PhoneContact {
    /**
     * A missing phone_contact_id becomes -1. thumbnailUrl is always a Uri, parsed from whatever
     * string optString returns.
     */
    override fun invoke(it: JSONObject): Contact.PhoneContact {
        return Contact.PhoneContact(
            phoneContactId = it.optLong("phone_contact_id", -1L),
            displayName = it.optString("display_name"),
            thumbnailUrl = Uri.parse(it.optString("thumbnail_url")),
            emails = it.optStringList("emails").toList(),
            phones = it.optStringList("phones").toList()
        )
    }
}
