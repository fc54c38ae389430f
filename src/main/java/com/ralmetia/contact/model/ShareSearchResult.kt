package com.ralmetia.contact.model

/**
 * Phone numbers and emails are lists of string pairs, so one result can hold several of each.
 */
data class ShareSearchResult(val lastName: String? = "",
                             val fullName: String? = "",
                             var phoneNumber: List<Pair<String, String>> = arrayListOf(),
                             var email: List<Pair<String, String>> = arrayListOf(),
                             var img: String? = "")
