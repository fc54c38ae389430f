package com.ralmetia.contacts

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the contacts and share tests share, beside the shared harness AppTesting. */
object ContactsTesting {
    /** AppTesting.signIn, on a device with no custom-tabs browser. */
    fun signIn(email: String) {
        noCustomTabsBrowser()
        flushLeftoverCustomTabsBind()
        AppTesting.signIn(email)
    }

    /**
     * The test device has no browser that offers custom tabs: binding to that service fails, as on
     * a phone without one (Robolectric otherwise "connects" it with no component).
     */
    fun noCustomTabsBrowser() {
        shadowOf(AppTesting.app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
    }

    /** Asks the stand-in server's GraphQL endpoint [query] with the seeded token of [who] ("lo", "borrower", "partner"). */
    fun graphql(who: String, query: String): org.json.JSONObject {
        val c = java.net.URL("http://localhost:3000/graphql").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Token token=dev-token-$who")
        c.outputStream.use { it.write(org.json.JSONObject().put("query", query).toString().toByteArray()) }
        return org.json.JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data")
    }

    /**
     * A screen of the previous test may have bound the custom-tabs service on a background thread
     * (ui/util bindCustomTabs) after Robolectric reset the app and before [noCustomTabsBrowser] ran:
     * Robolectric then "connects" it with a null name on this test's main looper. That leftover of
     * the previous test is run here, and only its crash is dropped.
     */
    private fun flushLeftoverCustomTabsBind() {
        try {
            shadowOf(android.os.Looper.getMainLooper()).idle()
        } catch (e: NullPointerException) {
            if (e.stackTrace.none { it.methodName == "onCustomTabsServiceConnected" }) throw e
        }
    }

    /** The texts of the views with [id] in each child of [group]. */
    fun texts(group: ViewGroup, id: Int) =
        (0 until group.childCount).mapNotNull { group.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** Every text shown by TextViews under [view] (visible or not). */
    fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps [view] as a user does: an SNUICircularButton takes its clicks on its inner button. */
    fun tap(view: View) {
        if (view is com.ralmetia.snui.widget.SNUICircularButton) view.findViewById<View>(com.ralmetia.loans.client.AppResources.R.id.button).performClick()
        else view.performClick()
    }

    /** [view] and every view under it. */
    fun descendants(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { descendants(view.getChildAt(it)) } else emptyList()

    /** The child of [group] whose view [id] shows [text]. */
    fun childWith(group: ViewGroup, id: Int, text: String): View =
        (0 until group.childCount).map { group.getChildAt(it) }
            .first { it.findViewById<TextView>(id)?.text?.toString() == text }

    /** The next screen [activity] starts. */
    fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        waitUntil("a started screen") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }
}
