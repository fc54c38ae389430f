package com.ralmetia.pdf

/**
 * Outcome of sending a letter; SendLetterError may carry a null message.
 */
sealed class SendLetterResult {
    object SendLetterIdle : SendLetterResult()

    object SendLetterSuccess : SendLetterResult()

    data class SendLetterError(val error: String?) : SendLetterResult()

    /** The server's answer lacked the send result. */
    object InvalidResponse : SendLetterResult()
}

