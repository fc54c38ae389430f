package com.ralmetia.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import android.os.Looper
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.robolectric.Robolectric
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

    /**
     * AppTesting.signIn, waiting first for RalmeTiaMain's injection (it runs off the main thread;
     * on the first test of a run it may not be done when the screen is set up).
     */
    fun signIn(email: String) {
        AppTesting.useLocalServer()
        val main = Robolectric.buildActivity(RalmeTiaMain::class.java).setup().get()
        waitUntil("the start screen's injection") { runCatching { main.sessionUtils }.isSuccess }
        val sessions = main.sessionUtils
        waitUntil("the first sign-in attempt") { sessions.authAttempts().value != null }
        val attempt = sessions.authAttempts().value!!
        attempt.parameters["email"] = email
        attempt.parameters["password"] = AppTesting.PASSWORD
        sessions.submitAttempt(attempt)
        waitUntil("the session of $email") { sessions.isLoggedIn() }
        main.finish()
    }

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
