package com.ralmetia.chat.models

/**
 * fullName defaults from the names with a space, giving a single space when both are empty.
 */
data class User(
    val userId: Int = 0,
    val guid: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val fullName: String = "$firstName $lastName",
    val imageUrl: String = "",
    val isMe: Boolean = false,
    val email: String = "",
    val contactType: String = ""
)
