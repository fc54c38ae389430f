package com.ralmetia.contact.model

/**
 * Phone numbers and emails are lists of string pairs, so one result can hold several of each.
 */
data class ShareSearchResult(val lastName: String? = "",
                             val fullName: String? = "",
                             var phoneNumber: List<Pair<String, String>> = arrayListOf(),
                             var email: List<Pair<String, String>> = arrayListOf(),
                             var img: String? = "") {
    /** The emails and phone numbers as lists to add to while a contact is read. */
    val emails: MutableList<Pair<String, String>>
        get() = email as? ArrayList ?: email.toMutableList().also { email = it }
    val phoneNumbers: MutableList<Pair<String, String>>
        get() = phoneNumber as? ArrayList ?: phoneNumber.toMutableList().also { phoneNumber = it }

    companion object {
        /** A result for a contact known so far only by its display name. */
        operator fun invoke(name: String?) = ShareSearchResult(fullName = name)
    }
}
