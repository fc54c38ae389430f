/*
 * Decorates outgoing OkHttp requests and watches their responses for a rejected session. For hosts
 * accepted by isApiHost, intercept does three things: it adds a group_id query parameter when
 * missing, adds fixed app and device headers, and adds the session and two-factor tokens when they
 * are stored. Requests to other hosts pass through unchanged. After the call proceeds, any 401
 * response from any host whose path does not contain logout has its body scanned for Bad Token. A
 * match calls sessionChanges.onBadToken, and the response is still returned to the caller.
 */
package com.ralmetia.di.session

import android.os.Build
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionChanges
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2 as PreferenceKey
import com.ralmetia.ui.util.CrashReporter
import com.ralmetia.ui.util.getDeviceNameAscii
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.nio.charset.Charset

class AuthInterceptor(
    private val application: GlobalApplication,
    private val sessionStorage: SessionStorage,
    private val sessionChanges: SessionChanges,
    private val prefs: AppPreferences
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        var url = chain.request().url
        // Matches the host exactly or as a subdomain: api.loanportal.example passes,
        // loanportal.example.net does not.
        if (isApiHost(url.host)) {
            // Appends only when the query text lacks group_id anywhere, so a query x=1 becomes
            // x=1&group_id= followed by the configured group id.
            if (url.query.isNullOrEmpty() || !url.query!!.contains("group_id")) {
                url =
                    url
                        .newBuilder()
                        .addQueryParameter("group_id", application.config.groupId)
                        .build()
                requestBuilder.url(url)
            }
            CrashReporter.log(url.toString(), "Request URL")

            with(requestBuilder) {
                // addHeader appends rather than replaces, so a header of the same name already on
                // the request stays alongside; with versionName 2.3 and versionCode 45 the agent
                // reads Android/v2.3/45.
                addHeader(
                    "User-Agent",
                    "Android/v" + application.config.versionName + "/" +
                        application.config.versionCode
                )
                addHeader("sn-app-version", application.config.versionName)
                addHeader("sn-device-type", getDeviceNameAscii())
                addHeader("sn-device-os", "android")
                addHeader("sn-device-os-version", Build.VERSION.RELEASE)
                addHeader("sn-group-id", application.config.groupId)
                addHeader("sn-unique-app-id", "com.example.loans.client.app")

                // A missing or blank token adds no Authorization header, so the request goes out
                // without one.
                sessionStorage.getString("token")?.let { token ->
                    if (token.isNotBlank()) {
                        addHeader("Authorization", "Token token=$token")
                    }
                }

                prefs.getDeviceIdOrDefault(PreferenceKey.TWO_FACTOR_AUTH_TOKEN)?.let { token ->
                    if (token.isNotBlank()) {
                        addHeader("sn-two-factor-auth-token", token)
                    }
                }
            }
        }

        val response = chain.proceed(requestBuilder.build())
        CrashReporter.log(response.code.toString(), "Response Code")
        // Checks the possibly rewritten url; paths containing logout are skipped so a 401 from a
        // logout request never calls onBadToken.
        if (response.code == 401 && !url.encodedPath.contains("logout")) {
            // Read a copy of the buffered body so the caller can still consume the original
            response.body?.source()?.apply {
                // Forces the entire body into memory first, since the buffer holds only what has
                // been read so far.
                request(Long.MAX_VALUE)
                val bufferClone = buffer.clone()
                val body =
                    bufferClone.readString(
                        charset = Charset.forName("UTF-8")
                    )
                if (body.contains("Bad Token")) {
                    sessionChanges.onBadToken()
                }
            }
        }
        return response
    }

    // Only requests to the app's own backend get the session headers
    private fun isApiHost(host: String): Boolean =
        (host == "localhost" || host == "loanportal.example" || host.endsWith(".loanportal.example") ||
            host == "loanportal-staging.example" || host.endsWith(".loanportal-staging.example"))
}
