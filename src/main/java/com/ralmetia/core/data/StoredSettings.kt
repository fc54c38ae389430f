package com.ralmetia.core.data

/** What the preferences keep that the running app applies at start (see applyStoredSettings). */
data class StoredSettings(
    val deviceId: String,
    val activationCode: String?,
)
