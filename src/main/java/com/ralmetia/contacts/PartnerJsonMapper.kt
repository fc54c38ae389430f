/*
 * Builds a Contact.PartnerContact from a JSON object by reading each field under its own key with
 * a fallback. The title falls back to the literal "res:partner". Booleans carry explicit defaults:
 * false for primaryContact, and true for display_share_button and the four notification
 * preferences. Unlike PartnerDtoMapper, displayShareButton comes from the payload rather than
 * being fixed.
 */
package com.ralmetia.contacts

import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.optStringOrDefault

import org.json.JSONObject

/** JSONObject → Contact.PartnerContact */
object PartnerJsonMapper : (JSONObject) -> Contact.PartnerContact {
    override fun invoke(it: JSONObject): Contact.PartnerContact {
        // The partner ContactId comes from parseOrEmpty on the guid and pid keys, while the
        // servicer ContactId comes from parseOrNull on servicer_guid and servicer_id. The keys mix
        // snake_case with camelCase (primaryContact, shortUrl, formattedAddress, id) and must
        // match the payload exactly as written.
        return Contact.PartnerContact(
            contactId = it.parseOrEmpty(ContactType.PARTNER, idKey = "guid", legacyIdKey = "pid"),
            title = optStringOrDefault(it, "title", "res:partner"),
            name = optString(it, "name"),
            lastName = optString(it, "last_name"),
            companyName = optString(it, "formatted_phone"),
            address = optString(it, "unformatted_phone"),
            officePhone = optString(it, "formatted_office_phone"),
            cellPhone = optString(it, "unformatted_office_phone"),
            email = optString(it, "email"),
            website = optString(it, "website"),
            title2 = optString(it, "bio"),
            license = optString(it, "license"),
            profileUrl = optString(it, "profile_img_url"),
            headerImgUrl = optString(it, "header_img_url"),
            street1 = optString(it, "street1"),
            street2 = optString(it, "street2"),
            city = optString(it, "city"),
            state = optString(it, "state"),
            zip = optString(it, "zip"),
            isPrimaryContact = optBoolean(it, "primaryContact", false),
            displayShareButton = optBoolean(it, "display_share_button", true),
            shortCode = optString(it, "shortUrl"),
            activationId = optString(it, "id"),
            companySlogan = optString(it, "formattedAddress"),
            privacyList = optString(it, "enrollment_status"),
            pushReminders = optBoolean(it, "send_install_notifications", true),
            emailLeads = optBoolean(it, "email_milestone_progress", true),
            pushLeads = optBoolean(it, "push_milestone_progress", true),
            pushAlerts = optBoolean(it, "push_document_upload_notification", true),
            servicerContactId = it.parseOrNull(ContactType.SERVICER, "servicer_guid", "servicer_id"),
            servicerCompanyName = optString(it, "company_name")
        )
    }
}
