package com.ralmetia.core.exceptions

import java.io.IOException

/** Raised instead of a request when the device has no network connection. */
class NotConnectedException : IOException("No network connection")
