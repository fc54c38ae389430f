package com.ralmetia.forms

import android.view.View
import android.widget.Spinner
import com.ralmetia.borrower.BorrowerTesting
import com.ralmetia.forms.views.ValidatedInputLayout
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** Reads and seeds the stand-in server directly, as the loan officer's web tools would. */
object FormsTesting {
    private const val LO_TOKEN = "dev-token-lo"

    fun call(method: String, path: String, token: String = LO_TOKEN): JSONObject {
        val c = URL("http://localhost:3000$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Token token=$token")
        c.setRequestProperty("Accept", "application/json")
        return c.inputStream.use { JSONObject(it.readBytes().toString(Charsets.UTF_8)) }
    }

    /**
     * Signs in a user who has two-factor sign-in, as AppTesting.signIn does, with the code sent
     * along with the password.
     */
    fun signInWithCode(email: String, code: String) {
        AppTesting.signIn(email, extra = mapOf("two_factor_code" to code))
    }

    /** The shown form field under [root] whose title (its hint) starts with [title]. */
    fun field(root: View, title: String): ValidatedInputLayout =
        BorrowerTesting.views(root).filterIsInstance<ValidatedInputLayout>().firstOrNull { it.hint?.startsWith(title) == true }
            ?: throw AssertionError("no field \"$title\" in ${BorrowerTesting.texts(root)}")

    /** Types [text] into the form field titled [title], as the user does. */
    fun type(root: View, title: String, text: String) = field(root, title).editText!!.setText(text)

    /** Picks [label] in the form's one choice field under [root] (a state, say), as the user does. */
    fun pick(root: View, label: String) {
        val spinner = BorrowerTesting.views(root).filterIsInstance<Spinner>().single()
        waitUntil("the choices") { (spinner.adapter?.count ?: 0) > 0 }
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == label })
    }

    /** The form requests of the form requests of [loanGuid] on the server. */
    fun formRequests(loanGuid: String): List<JSONObject> {
        val list = call("GET", "/api/v1/form_requests?loan_guid=$loanGuid").getJSONArray("form_requests")
        return (0 until list.length()).map { list.getJSONObject(it) }
    }
}
