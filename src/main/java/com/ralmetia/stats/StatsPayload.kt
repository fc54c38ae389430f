/*
 * Request body for a stats upload: toMap renders the device fields and each entry's own map under
 * snake_case keys with a fixed app_id, and converter serializes payloads through that map.
 */
package com.ralmetia.stats

import com.ralmetia.converters.mapRequestConverter

data class StatsPayload(
    val deviceModel: String,
    val deviceOS: String,
    val activationCode: String,
    val deviceID: String,
    val deviceType: String,
    val stats: List<StatEntry>
) {
    fun toMap() =
        mapOf(
            "device_model" to deviceModel,
            "device_os" to deviceOS,
            "activation_code" to activationCode,
            "device_id" to deviceID,
            "app_id" to "mtg",
            "device_type" to deviceType,
            "activities" to stats.map { it.toMap() }
        )

    companion object {
        val converter = mapRequestConverter(StatsPayload::toMap)
    }
}
