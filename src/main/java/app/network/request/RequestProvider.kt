/*
 * Lets callers get an OkHttp Request without knowing how it is built.
 */
package app.network.request

import okhttp3.Request

interface RequestProvider {

    fun buildRequest(): Request

}
