package com.ralmetia.contacts

/*
 * The values of a profile, a contact id and a link under their getter names, as the profile
 * screens read them (getPostalCode() for postalCode, and so on).
 */

fun ContactDetails.getContactId(): ContactId = contactId
fun ContactDetails.getFirstName(): String = firstName
fun ContactDetails.getLastName(): String = lastName
fun ContactDetails.getFullName(): String = fullName
fun ContactDetails.getTitle(): String = title
fun ContactDetails.getCompany(): String = company
fun ContactDetails.getEmail(): String = email
fun ContactDetails.getPostalCode(): String = postalCode
fun ContactDetails.getCity(): String = city
fun ContactDetails.getUnformattedPhone(): String = unformattedPhone
fun ContactDetails.getMiddleName(): String = middleName
fun ContactDetails.getAvatarUrl(): String = avatarUrl

fun ContactId.getContactType(): ContactType = contactType
fun ContactId.getGuid(): String = guid

fun Link.getLinkTypeId(): String = linkTypeId
fun Link.getLabel(): String = label

fun LOProfile.getDisplayProfile(): ContactDetails = displayProfile
fun LOProfile.getPartner(): PartnerContact? = partner
fun LOProfile.shouldCreateShortcut(): Boolean = shouldCreateShortcut
