/*
 * Classifies a throwable as a connectivity failure when it is one of the listed exception types or
 * a subclass of one; null yields false.
 */
package com.ralmetia.ui.util

import com.ralmetia.core.exceptions.NotConnectedException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@Suppress("RedundantIf")
fun isConnectionError(e: Throwable?): Boolean {
    // ConnectException is a SocketException subclass, so the last check already covers it.
    return if (e is NotConnectedException
        || e is UnknownHostException
        || e is ConnectException
        || e is SocketTimeoutException
        || e is SocketException) {
        true
    } else {
        false
    }
}
