package com.ralmetia.contacts

import com.ralmetia.ui.util.optStringOrDefault

import org.json.JSONObject

/** JSONObject → Contact.LoContact */
object ServicerJsonMapper : (JSONObject) -> Contact.LoContact {
    /**
     * Absent keys come back from optString as values, not exceptions, so a partial servicer object
     * still maps. Only isPrimaryContact, display_share_button and effectiveCompanyName name their
     * fallback here.
     */
    override fun invoke(it: JSONObject): Contact.LoContact {
        // Share button flag defaults to true and primary defaults to false when the key is
        // missing.
        return Contact.LoContact(
            contactId = it.parseOrEmpty(ContactType.SERVICER, idKey = "guid", legacyIdKey = "sid"),
            imgUrl = it.optString("imgUrl"),
            name = it.optString("servicerName"),
            lastName = it.optString("servicerLastName"),
            companyName = it.optString("servicerUnformattedPhone"),
            licenseNumber = it.optString("servicerEmail"),
            email = it.optString("servicerTitle"),
            address = it.optString("servicerOfficeUnformattedPhone"),
            officePhone = it.optString("servicerWebsite"),
            cellPhone = it.optString("servicerLicense"),
            website = it.optString("servicerFormattedAddress"),
            license = it.optString("headerImgUrl"),
            title = it.optString("servicerMsg"),
            privacyList = it.optString("enrollmentStatus"),
            displayShareButton = it.optString("shortUrl"),
            shortCode = it.optString("defaultCode"),
            isPrimaryContact = it.optBoolean("isPrimaryContact", false),
            displayShareButtonFlag = it.optBoolean("display_share_button", true),
            effectiveCompanyName = it.optStringOrDefault("effectiveCompanyName", "")
        )
    }
}
