/*
 * Converts a servicer-profiles node into a Contact.LoContact, turning a null node or null field
 * into an empty string, with the share-button flag defaulting to true.
 */
package com.ralmetia.contacts

import unnamed.ServicerProfilesQuery

/** ServicerProfilesQuery.Node → Contact.LoContact */
object ServicerDtoMapper : (ServicerProfilesQuery.Node?) -> Contact.LoContact {
    override fun invoke(node: ServicerProfilesQuery.Node?): Contact.LoContact {
        // The ContactId's id stays nullable while the guid is never null. A title that is null,
        // empty or whitespace only, such as "  ", is replaced by the literal "res:loan_officer".
        // defaultCode supplies both its short URL and its id, and isPrimaryContact is left to the
        // constructor's default.
        return Contact.LoContact(
            contactId = ContactId(ContactType.SERVICER, node?.guid.orEmpty(), node?.id),
            imgUrl = node?.profileUrl.orEmpty(),
            name = node?.name.orEmpty(),
            lastName = node?.lastName.orEmpty(),
            companyName = node?.unformattedPhone.orEmpty(),
            licenseNumber = node?.user?.email.orEmpty(),
            email = if (node?.title.isNullOrBlank()) "res:loan_officer" else node?.title.orEmpty(),
            address = node?.officeUnformattedPhone.orEmpty(),
            officePhone = node?.website.orEmpty(),
            cellPhone = node?.displayLicense.orEmpty(),
            website = node?.formattedAddress.orEmpty(),
            license = node?.headerImgUrl.orEmpty(),
            title = node?.effectiveBio?.bio.orEmpty(),
            privacyList = "",
            displayShareButton = node?.defaultCode?.shortUrl.orEmpty(),
            displayShareButtonFlag = node?.displayShareButton ?: true,
            shortCode = node?.defaultCode?.id.orEmpty(),
            effectiveCompanyName = node?.effectiveCompanyName.orEmpty()
        )
    }
}
