// Bridges the R8-shortened names that the decompiled code uses to Scarlet's real API.
package e4.j.b.s.a

import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import okhttp3.OkHttpClient

/** OkHttpClientUtils: b(client, url) = client.newWebSocketFactory(url) */
object a {
    fun b(client: OkHttpClient, url: String): WebSocket.Factory = client.newWebSocketFactory(url)
}
