/*
 * Builds a plain GET request for the URL given at construction.
 */
package app.network.request

import okhttp3.Request

class UrlRequestProvider(private val url: String) : RequestProvider {

    override fun buildRequest(): Request {
        return Request.Builder().url(url).build()
    }
}
