/*
 * Passes length and type through and lazily wraps the underlying source in a ProgressSource, so
 * every read publishes a download event carrying the running byte count.
 */
package com.ralmetia.di.config

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(private val identifier: String,
                           private val responseBody: ResponseBody,
                           private val progressBus: ProgressBus) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        // Built once and reused, so repeated source() calls share one buffer and one running
        // count; a second wrapper would restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = ProgressSource(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private inner class ProgressSource(delegate: Source) : ForwardingSource(delegate) {

        private var bytesRead = 0L

        /**
         * Publishes a zero-byte event as soon as source() is first called, before any read.
         */
        init {
            reportProgress()
        }

        private fun reportProgress() {
            progressBus.publish(
                ProgressEvent(
                    identifier, contentLength(),
                    bytesRead, 1
                )
            )
        }

        override fun read(sink: Buffer, byteCount: Long): Long {
            val result = super.read(sink, byteCount)
            // The value -1 marks the end of the stream and is not counted, but an event is still
            // published, so the final event repeats the full count.
            if (result != -1L) {
                bytesRead += result
            }
            reportProgress()
            return result
        }
    }
}
