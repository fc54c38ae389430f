/*
 * Adds progress reporting to requests that carry a non-blank progress-identifier header. The
 * request body is wrapped so that writing it publishes upload events. Binary responses get a
 * wrapped body so that reading it publishes download events. Both kinds of event are tagged with
 * the header value and go to the shared ProgressBus.
 */
package com.ralmetia.di.config

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(private val progressBus: ProgressBus) : Interceptor {

    private fun isBinaryResponse(response: Response): Boolean {
        // The whole content-type value is compared exactly, so a value with parameters such as a
        // charset does not match, and a missing header defaults to empty and never matches.
        return binaryContentTypes.contains(response.header("content-type", ""))
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val tag = request.header(TAG)

        val isProgressRequest = tag?.isNotBlank() == true

        if (isProgressRequest) {
            // Requests without a body are sent unchanged; otherwise the method is kept and only
            // the body is replaced.
            request.body?.let {
                request = request.newBuilder()
                    .method(request.method, ProgressRequestBody(tag!!, it, progressBus))
                    .build()
            }
        }

        val response = chain.proceed(request)

        if (isProgressRequest && isBinaryResponse(response)) {
            response.body?.let {
                // Download events start only once the caller reads the returned body.
                return response.newBuilder().body(ProgressResponseBody(tag!!, it, progressBus)).build()
            }
        }

        return response
    }

    companion object {
        private const val TAG = "sn-progress-identifier"
        private val binaryContentTypes = setOf("application/octet-stream", "application/pdf")
    }
}
