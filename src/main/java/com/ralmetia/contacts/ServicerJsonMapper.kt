/*
 * Builds a Contact.LoContact from a JSON object whose fields mostly sit under servicer-prefixed
 * camelCase keys, acting as the JSON counterpart of ServicerDtoMapper. isPrimaryContact is read
 * with false as its fallback, and display_share_button with true, the same default the query
 * mapper uses.
 */
package com.ralmetia.contacts

import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.optStringOrDefault

import org.json.JSONObject

/** JSONObject → Contact.LoContact */
object ServicerJsonMapper : (JSONObject) -> Contact.LoContact {
    override fun invoke(it: JSONObject): Contact.LoContact {
        // The id comes from parseOrEmpty on guid and sid, the same keys ProspectJsonMapper reads.
        // effectiveCompanyName passes an explicit empty default to optStringOrDefault. Unlike
        // ServicerDtoMapper, privacyList and isPrimaryContact are read from the payload rather
        // than left empty or defaulted.
        return Contact.LoContact(
            contactId = it.parseOrEmpty(ContactType.SERVICER, idKey = "guid", legacyIdKey = "sid"),
            imgUrl = optString(it, "imgUrl"),
            name = optString(it, "servicerName"),
            lastName = optString(it, "servicerLastName"),
            companyName = optString(it, "servicerUnformattedPhone"),
            licenseNumber = optString(it, "servicerEmail"),
            email = optString(it, "servicerTitle"),
            address = optString(it, "servicerOfficeUnformattedPhone"),
            officePhone = optString(it, "servicerWebsite"),
            cellPhone = optString(it, "servicerLicense"),
            website = optString(it, "servicerFormattedAddress"),
            license = optString(it, "headerImgUrl"),
            title = optString(it, "servicerMsg"),
            privacyList = optString(it, "enrollmentStatus"),
            displayShareButton = optString(it, "shortUrl"),
            shortCode = optString(it, "defaultCode"),
            isPrimaryContact = optBoolean(it, "isPrimaryContact", false),
            displayShareButtonFlag = optBoolean(it, "display_share_button", true),
            effectiveCompanyName = optStringOrDefault(it, "effectiveCompanyName", "")
        )
    }
}
