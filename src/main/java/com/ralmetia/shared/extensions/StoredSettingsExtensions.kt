package com.ralmetia.shared.extensions

import com.ralmetia.core.data.StoredSettings
import com.ralmetia.ui.util.CrashReporter

/**
 * Applies the stored settings to the running app at start: the crash reports carry this device's
 * id and the installed profile (activation code), as the error log does.
 */
fun applyStoredSettings(settings: StoredSettings) {
    CrashReporter.setDeviceId(settings.deviceId)
    settings.activationCode?.let { CrashReporter.log(it, "Installed Profile") }
}
