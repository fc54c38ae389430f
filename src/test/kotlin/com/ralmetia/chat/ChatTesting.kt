package com.ralmetia.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import android.os.Looper
import com.ralmetia.testing.AppTesting
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf

/** Helpers shared by the chat, feed and messages tests. */
object ChatTesting {
    /**
     * As on a device without a Custom Tabs browser: binding its service fails (Robolectric would
     * otherwise "connect" every bind, with no component and no binder).
     */
    fun noCustomTabsBrowser() {
        shadowOf(AppTesting.app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
    }

    fun signIn(email: String) = AppTesting.signIn(email)

    /** Lets [ms] of the main looper's clock pass (delayed work, e.g. the splash's 1.7 s). */
    fun elapse(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The texts of the visible text views under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}

/** Asks the stand-in server's GraphQL endpoint directly, as the user of a fixed test token (what a job changed there). */
object Server {
    fun graphql(token: String, query: String): org.json.JSONObject {
        val body = org.json.JSONObject().put("query", query).toString()
        val request = okhttp3.Request.Builder().url("http://localhost:3000/graphql")
            .header("Authorization", "Token token=$token")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { return org.json.JSONObject(it.body!!.string()).getJSONObject("data") }
    }
}
