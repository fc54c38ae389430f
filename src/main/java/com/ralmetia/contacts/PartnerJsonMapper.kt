package com.ralmetia.contacts

import com.ralmetia.ui.util.optStringOrDefault

import org.json.JSONObject

/** JSONObject → Contact.PartnerContact */
object PartnerJsonMapper : (JSONObject) -> Contact.PartnerContact {
    /**
     * Title falls back to the "res:partner" marker. The share button and all four notification
     * flags default to true, and primaryContact to false.
     */
    override fun invoke(it: JSONObject): Contact.PartnerContact {
        // servicerContactId goes through parseOrNull on "servicer_guid" and "servicer_id", unlike
        // the partner's own id, which uses parseOrEmpty.
        return Contact.PartnerContact(
            contactId = it.parseOrEmpty(ContactType.PARTNER, idKey = "guid", legacyIdKey = "pid"),
            title = it.optStringOrDefault("title", "res:partner"),
            name = it.optString("name"),
            lastName = it.optString("last_name"),
            companyName = it.optString("formatted_phone"),
            address = it.optString("unformatted_phone"),
            officePhone = it.optString("formatted_office_phone"),
            cellPhone = it.optString("unformatted_office_phone"),
            email = it.optString("email"),
            website = it.optString("website"),
            title2 = it.optString("bio"),
            license = it.optString("license"),
            profileUrl = it.optString("profile_img_url"),
            headerImgUrl = it.optString("header_img_url"),
            street1 = it.optString("street1"),
            street2 = it.optString("street2"),
            city = it.optString("city"),
            state = it.optString("state"),
            zip = it.optString("zip"),
            isPrimaryContact = it.optBoolean("primaryContact", false),
            displayShareButton = it.optBoolean("display_share_button", true),
            shortCode = it.optString("shortUrl"),
            activationId = it.optString("id"),
            companySlogan = it.optString("formattedAddress"),
            privacyList = it.optString("enrollment_status"),
            pushReminders = it.optBoolean("send_install_notifications", true),
            emailLeads = it.optBoolean("email_milestone_progress", true),
            pushLeads = it.optBoolean("push_milestone_progress", true),
            pushAlerts = it.optBoolean("push_document_upload_notification", true),
            servicerContactId = it.parseOrNull(ContactType.SERVICER, "servicer_guid", "servicer_id"),
            servicerCompanyName = it.optString("company_name")
        )
    }
}
