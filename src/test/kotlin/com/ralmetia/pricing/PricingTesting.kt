package com.ralmetia.pricing

import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL

/**
 * What the tests of the pricing part (verification, credit, pricing, underwriting, calculators)
 * share: reading the stand-in server's store as the loan officer, to check what a screen's action
 * changed there.
 */
object PricingTesting {
    private const val BASE = "http://localhost:3000"
    private const val LO_TOKEN = "dev-token-lo"

    /**
     * Signs in as the loan officer (as AppTesting.signIn does) and then fetches the user's feature
     * settings and the pricing vendor with the launcher's own SettingsRepository, as RalmeTiaMain's
     * startAppFlow does for a signed-in loan officer.
     */
    fun signInWithSettings() {
        AppTesting.useLocalServer()
        val main = AppTesting.launcher().get()
        AppTesting.submitSignIn(main.sessionUtils, AppTesting.LOAN_OFFICER)
        var done = 0
        main.featureUtils.refreshFeatures().subscribe { done++ }
        main.featureUtils.refreshLoanOfficerFeatures().subscribe { done++ }
        waitUntil("the feature settings and the pricing vendor") { done == 2 }
        main.finish()
    }

    /**
     * Like AppTesting.waitUntil, but also moves the main looper's clock on, so that work the
     * screens post with a delay (progress animations, polling) runs while waiting, [stepMs] at a time.
     */
    fun waitRunning(what: String, timeoutMs: Long = 20_000, stepMs: Long = 100, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(25)
        }
    }

    /** GETs [path] from the stand-in server as the loan officer and returns the JSON answer. */
    fun getJson(path: String): JSONObject {
        val connection = URL(BASE + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Token token=$LO_TOKEN")
        return connection.inputStream.bufferedReader().use { JSONObject(it.readText()) }
    }

    /** POSTs to [path] on the stand-in server with the [token] of a seeded user and returns the JSON answer. */
    fun postJson(path: String, token: String = LO_TOKEN): JSONObject {
        val connection = URL(BASE + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Token token=$token")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("{}".toByteArray()) }
        return connection.inputStream.bufferedReader().use { JSONObject(it.readText()) }
    }

    /** POSTs a GraphQL [query] with [variables] as the loan officer and returns its data. */
    fun graphql(query: String, variables: JSONObject = JSONObject()): JSONObject {
        val connection = URL("$BASE/graphql").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Token token=$LO_TOKEN")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write(JSONObject().put("query", query).put("variables", variables).toString().toByteArray())
        }
        return connection.inputStream.bufferedReader().use { JSONObject(it.readText()) }.getJSONObject("data")
    }
}
