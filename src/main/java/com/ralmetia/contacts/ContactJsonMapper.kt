/*
 * Builds a Contact.PhoneContact from one JSON object, passing -1 as the fallback for the phone
 * contact id.
 */
package com.ralmetia.contacts

import android.net.Uri
import com.ralmetia.ui.util.optLong
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.optStringList

import org.json.JSONObject

/** JSONObject → Contact.PhoneContact */
object ContactJsonMapper : (JSONObject) -> Contact.PhoneContact {
    override fun invoke(it: JSONObject): Contact.PhoneContact {
        // The thumbnail string is passed through Uri.parse, which does not validate its input, so
        // a malformed value still produces a Uri.
        return Contact.PhoneContact(
            phoneContactId = optLong(it, "phone_contact_id", -1L),
            displayName = optString(it, "display_name"),
            thumbnailUrl = Uri.parse(optString(it, "thumbnail_url")),
            emails = optStringList(it, "emails").toList(),
            phones = optStringList(it, "phones").toList()
        )
    }
}
