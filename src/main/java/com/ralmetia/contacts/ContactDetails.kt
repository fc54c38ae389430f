package com.ralmetia.contacts

interface ContactDetails {
    val contactId: ContactId
    val isStarred: Boolean
    val profileImgUrl: String
    val isPrimary: Boolean
    val firstName: String
    val firstName2: String
    val middleName: String
    val lastName: String
    val formattedName: String
    val notes: String
    val title: String
    val company: String
    val department: String
    val fullName: String
    val address: String
    val city: String
    val region: String
    val postalCode: String
    val unformattedPhone: String
    val unformattedPhone2: String
    val email: String

    /** The install link: the department holds the profile's short URL. */
    val shortUrl: String get() = department

    val contactID: ContactId get() = contactId

    /** The street address and the website, under the names the profile screens read. */
    val street1: String get() = firstName2
    val homepage: String get() = formattedName
    val avatarUrl: String get() = profileImgUrl

    // Falls back to the last name when no first name is set
    val displayName: String get() {
        // A whitespace-only first name counts as missing, so the last name is used even if it is
        // blank too.
        return if (firstName.isNotBlank()) firstName else lastName
    }
}
