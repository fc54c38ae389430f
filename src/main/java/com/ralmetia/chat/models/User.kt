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

/**
 * A user under the argument names the GraphQL mappers use: isCurrentUser is isMe. The local row id
 * (userId) is left for the database to assign; a missing name is an empty one.
 */
fun User(
    guid: String,
    firstName: String?,
    lastName: String?,
    fullName: String = "${firstName.orEmpty()} ${lastName.orEmpty()}",
    imageUrl: String,
    isCurrentUser: Boolean,
    email: String,
    contactType: String
): User = User(0, guid, firstName.orEmpty(), lastName.orEmpty(), fullName, imageUrl, isCurrentUser, email, contactType)
