/*
 * Carries the device, group and channel list for a messages request; CONVERTER maps them to the
 * keys device_id, group_id and channels.
 */
package com.ralmetia.message

import com.ralmetia.converters.mapRequestConverter

data class MessagesRequest(
    val deviceId: String,
    val groupId: String,
    val channels: List<String>,
) {
    companion object {
        val CONVERTER = mapRequestConverter<MessagesRequest> {
            mapOf(
                "device_id" to it.deviceId,
                "group_id" to it.groupId,
                "channels" to it.channels,
            )
        }
    }
}
