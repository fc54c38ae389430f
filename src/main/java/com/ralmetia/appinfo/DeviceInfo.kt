package com.ralmetia.appinfo

import android.os.Build

/** The device the app runs on, as the profile requests report it. */
data class DeviceInfo(
    val appVersion: String,
    val osVersion: String = Build.VERSION.RELEASE.orEmpty(),
    val deviceModel: String = Build.MODEL.orEmpty(),
    val deviceName: String = "${Build.MANUFACTURER} ${Build.MODEL}",
)
