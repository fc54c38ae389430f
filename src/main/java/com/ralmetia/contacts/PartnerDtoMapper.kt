/*
 * Converts a possibly null partner fragment into a Contact.PartnerContact, falling back field by
 * field. Strings become empty through orEmpty and isPrimaryContact falls back to false. The four
 * notification preferences fall back to true, so a missing preference reads as enabled. The nested
 * servicerActivationCode supplies the share short code and activation id, and servicerProfile
 * supplies the servicer's ContactId and company name.
 */
package com.ralmetia.contacts

import app.loan.fragment.PartnerFragment
import com.ralmetia.ui.util.formatPhoneNumber

/** PartnerFragment → Contact.PartnerContact */
object PartnerDtoMapper : (PartnerFragment?) -> Contact.PartnerContact {
    /**
     * With a null fragment the partner id becomes ContactId(PARTNER, "", null), because the id is
     * passed without orEmpty. The servicer ContactId instead gets empty strings for both its guid
     * and its id.
     */
    override fun invoke(fragment: PartnerFragment?): Contact.PartnerContact {
        // officePhone runs the unformatted office phone through formatPhoneNumber only when it is
        // present, while cellPhone keeps that value as it is. displayShareButton is fixed at true
        // here instead of being read from the fragment.
        return Contact.PartnerContact(
            contactId = ContactId(ContactType.PARTNER, fragment?.guid.orEmpty(), fragment?.id),
            title = fragment?.title.orEmpty(),
            name = fragment?.name.orEmpty(),
            lastName = fragment?.lastName.orEmpty(),
            companyName = fragment?.phone.orEmpty(),
            address = fragment?.unformattedPhone.orEmpty(),
            officePhone = fragment?.unformattedOfficePhone?.formatPhoneNumber.orEmpty(),
            cellPhone = fragment?.unformattedOfficePhone.orEmpty(),
            email = fragment?.email.orEmpty(),
            website = fragment?.website.orEmpty(),
            title2 = fragment?.bio.orEmpty(),
            license = fragment?.license.orEmpty(),
            profileUrl = fragment?.profileImgUrl.orEmpty(),
            headerImgUrl = fragment?.headerImgUrl.orEmpty(),
            street1 = fragment?.street1.orEmpty(),
            street2 = fragment?.street2.orEmpty(),
            city = fragment?.city.orEmpty(),
            state = fragment?.state.orEmpty(),
            zip = fragment?.zip.orEmpty(),
            isPrimaryContact = fragment?.primaryContact ?: false,
            displayShareButton = true,
            shortCode = fragment?.servicerActivationCode?.shortUrl.orEmpty(),
            activationId = fragment?.servicerActivationCode?.id.orEmpty(),
            companySlogan = fragment?.formattedAddress.orEmpty(),
            privacyList = fragment?.enrollmentStatus.orEmpty(),
            pushReminders = fragment?.sendInstallNotifications ?: true,
            emailLeads = fragment?.emailMilestoneProgress ?: true,
            pushLeads = fragment?.pushMilestoneProgress ?: true,
            pushAlerts = fragment?.pushDocumentUploadNotification ?: true,
            servicerContactId = ContactId(ContactType.SERVICER,
                fragment?.servicerProfile?.guid.orEmpty(),
                fragment?.servicerProfile?.id.orEmpty()),
            servicerCompanyName = fragment?.servicerProfile?.effectiveCompanyName.orEmpty()
        )
    }
}
