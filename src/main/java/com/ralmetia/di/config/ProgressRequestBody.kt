/*
 * Delegates length and type to the wrapped body; writeTo sends the wrapped body's bytes through a
 * ProgressOutputStream over the real sink, so each chunk publishes upload progress.
 */
package com.ralmetia.di.config

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer
import okio.sink

class ProgressRequestBody(private val identifier: String,
                          private val requestBody: RequestBody,
                          private val progressBus: ProgressBus) : RequestBody() {

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val bufferedSink = ProgressOutputStream(
            identifier, sink.outputStream(),
            progressBus, contentLength()
        ).sink().buffer()

        requestBody.writeTo(bufferedSink)
        // Pushes bytes still held in the okio buffer down to the real sink; without it the tail of
        // the body could stay unsent.
        bufferedSink.flush()
    }
}
