/*
 * Links one channel id to one user id and holds no other data.
 */
package com.ralmetia.chat.models

data class CrossRef(
    val channelId: Int,
    val userId: Int
)
