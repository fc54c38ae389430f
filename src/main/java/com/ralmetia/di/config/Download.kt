/*
 * Streams a Retrofit response body into a file through a buffered okio sink, closing both
 * afterwards; a null body leaves the file untouched.
 */
package com.ralmetia.di.config

import java.io.File
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import retrofit2.Response

fun Response<ResponseBody>.writeBodyToFile(destination: File) {
    this.body()?.use { body ->
        destination.sink().buffer().use { sink ->
            sink.writeAll(body.source())
        }
    }
}
