package com.ralmetia.contacts

/** Other names the code uses for contact types of this package. */
typealias Profile = ContactDetails
typealias ContactID = ContactId
typealias LoContact = Contact.LoContact
typealias PartnerContact = Contact.PartnerContact
typealias LoProfile = LOProfile
typealias LicenseInfo = LOLicense
typealias AbstractContact = Contact
typealias AssignmentContact = Contact.AssignmentContact
typealias AppUserContact = Contact.AppUserContact
