package com.ralmetia.calc.views

import com.ralmetia.auth.utils.EnvironmentManager

/** The server's base URL of the current environment, as the calculator view calls it. */
fun EnvironmentManager.baseUrl(): String = baseUrl
