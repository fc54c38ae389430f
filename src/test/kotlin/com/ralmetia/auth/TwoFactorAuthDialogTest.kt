package com.ralmetia.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TwoFactorAuthDialogTest {
    @Test
    fun itAsksForAMethodSendsTheCodeAndChecksItBeforeTheDisclosureOpens() {
        AuthTesting.signIn("carla@ralmetia.test", mapOf("two_factor_code" to "123456"))
        AuthTesting.startApp()
        val prefs = AppPreferences(AppTesting.app)
        val tokenAtSignIn = prefs.getDeviceIdOrDefault(PreferenceKey2.TWO_FACTOR_AUTH_TOKEN).orEmpty()
        // As the loan details screen opens it before an e-sign disclosure.
        val esign = ActionOption(label = "Sign", type = "esign", style = "primary")
        val assignment = Assignment(guid = "da-3", label = "Loan Estimate", assignee = null, actionOptions = listOf(esign))
        val intent = Intent(AppTesting.app, TwoFactorAuthDialog::class.java)
            .putExtra("assignment", assignment).putExtra("actionOption", esign).putExtra("origin", 103)
        val controller = Robolectric.buildActivity(TwoFactorAuthDialog::class.java, intent).setup()
        val dialog = controller.get()

        val methods = dialog.findViewById<RadioGroup>(R.id.group)
        waitUntil("the server's two-factor methods") { methods.childCount == 2 }
        assertEquals("Text message", (methods.getChildAt(0) as TextView).text.toString())
        val primary = dialog.findViewById<Button>(R.id.primaryAction)
        val sendLabel = primary.text.toString()
        methods.check(0)
        primary.performClick()

        val code = dialog.findViewById<EditText>(R.id.code)
        assertEquals(View.VISIBLE, code.visibility)
        assertTrue(primary.text.toString() != sendLabel)
        code.setText("000000")
        primary.performClick()
        val error = dialog.findViewById<TextView>(R.id.twoFactorAuthError)
        waitUntil("the refusal of a wrong code") { error.visibility == View.VISIBLE }
        assertEquals(dialog.getString(R.string.invalid_code), error.text.toString())

        code.setText("123456")
        primary.performClick()
        // While Carla's phone is not verified (the server keeps that once done), the dialog asks to
        // confirm it before it finishes.
        waitUntil("the code check") { dialog.isFinishing || code.text.toString() == "2175550202" }
        if (!dialog.isFinishing) primary.performClick()
        waitUntil("the dialog to finish") { dialog.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)
        val result = shadowOf(dialog).resultIntent
        assertEquals("da-3", result.getParcelableExtra<Assignment>("assignment")!!.guid)
        assertEquals("esign", result.getParcelableExtra<ActionOption>("actionOption")!!.type)
        val token = prefs.getDeviceIdOrDefault(PreferenceKey2.TWO_FACTOR_AUTH_TOKEN).orEmpty()
        assertTrue(token.isNotBlank() && token != tokenAtSignIn)
    }
}
