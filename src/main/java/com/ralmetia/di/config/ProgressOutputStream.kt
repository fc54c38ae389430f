/*
 * Forwards every write to the delegate and, when the total length is known, adds the written count
 * and publishes an upload event after each write; a null delegate still counts progress.
 */
package com.ralmetia.di.config

import java.io.OutputStream

class ProgressOutputStream(private val identifier: String,
                           private val delegate: OutputStream?,
                           private val progressBus: ProgressBus,
                           private val totalLength: Long) : OutputStream() {

    private var bytesWritten: Long = 0

    private fun reportProgress() {
        progressBus.publish(
            ProgressEvent(
                identifier, totalLength,
                bytesWritten, 0
            )
        )
    }

    override fun close() {
        delegate?.close()
    }

    override fun flush() {
        delegate?.flush()
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        delegate?.write(b, off, len)

        // unknown content length: no progress to report
        if (totalLength < 0) {
            return
        }

        // Adds len, capped at the array length; for example, writing 100 bytes from an 8192-byte
        // array adds 100.
        bytesWritten += if (len < b.size) len else b.size
        reportProgress()
    }

    override fun write(b: Int) {
        delegate?.write(b)

        // unknown content length: no progress to report
        if (totalLength < 0) {
            return
        }

        bytesWritten++
        reportProgress()
    }
}
