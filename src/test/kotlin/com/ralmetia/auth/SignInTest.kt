package com.ralmetia.auth

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.ExpertChooserActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in with the stand-in server: the app's AuthSessionManager and its sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private fun attemptIn(sessions: AuthSessionManager, state: String) =
        run {
            waitUntil("the sign-in step $state") { sessions.authAttempts().value?.currentState == state }
            sessions.authAttempts().value!!
        }

    @Test
    fun aWrongPasswordIsRefusedWithTheErrorStateAndTheRightOneStoresTheSession() {
        val sessions = AuthTesting.sessionManager()
        val first = sessions.authAttempts().value!!
        first.parameters["email"] = AppTesting.LOAN_OFFICER
        first.parameters["password"] = "not-the-password"
        sessions.submitAttempt(first)

        val refused = attemptIn(sessions, "auth_password")
        assertFalse(refused.success)
        assertEquals("Incorrect email or password.", refused.challenge!!.errorMessage)
        assertFalse(sessions.isLoggedIn())

        refused.parameters["password"] = AppTesting.PASSWORD
        sessions.submitAttempt(refused)
        waitUntil("the session") { sessions.isLoggedIn() }
        val storage = sessions.sessionStorage
        assertEquals(AppTesting.LOAN_OFFICER, storage.getString("user_email"))
        assertEquals("user-lo-1", storage.getString("guid"))
        assertTrue(storage.getString("token")!!.isNotBlank())
    }

    /** The launcher's SIGN IN action leads to the server's email step, which the sign-in screen shows. */
    private fun openSignIn(): Pair<AuthSessionManager, AuthenticationMainActivity> {
        val sessions = AuthTesting.sessionManager()
        waitUntil("the first sign-in attempt") { sessions.authAttempts().value?.currentState == "auth_welcome" }
        val welcome = sessions.authAttempts().value!!
        welcome.parameters["action"] = "sign_in"
        sessions.submitAttempt(welcome)
        attemptIn(sessions, "auth_email")
        val screen = Robolectric.buildActivity(AuthenticationMainActivity::class.java, Intent()).setup().get()
        return sessions to screen
    }

    private fun AuthenticationMainActivity.field(hint: String): TextInputLayout {
        var found: TextInputLayout? = null
        waitUntil("the field $hint") {
            val list = findViewById<RecyclerView>(R.id.fieldsList)
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            found = (0 until list.childCount).map { list.getChildAt(it) as TextInputLayout }
                .firstOrNull { it.hint?.toString() == hint }
            found != null
        }
        return found!!
    }

    @Test
    fun theSignInScreenWalksTheServersStepsShowsTheirErrorsAndEndsSignedIn() {
        val (sessions, screen) = openSignIn()
        val primary = screen.findViewById<Button>(R.id.primaryButton)
        screen.field("Email address").editText!!.setText(AppTesting.BORROWER)
        assertEquals("NEXT", primary.text.toString())
        primary.performClick()

        screen.field("Password").editText!!.setText("wrong")
        waitUntil("the password step's button") { primary.text.toString() == "SIGN IN" }
        primary.performClick()
        val message = screen.findViewById<TextView>(R.id.messageText)
        waitUntil("the error") { message.text.toString() == "Incorrect email or password." }
        assertEquals(View.VISIBLE, screen.findViewById<ImageView>(R.id.errorIcon).visibility)
        assertFalse(sessions.isLoggedIn())

        screen.field("Password").editText!!.setText(AppTesting.PASSWORD)
        primary.performClick()
        val next = AuthTesting.nextStarted(screen, "the start screen after sign-in")
        assertEquals(RalmeTiaMain::class.java.name, next.component!!.className)
        assertTrue(sessions.isLoggedIn())
        assertEquals(AppTesting.BORROWER, sessions.sessionStorage.getString("user_email"))
    }

    @Test
    fun startOverTakesTheAttemptBackToTheFirstStep() {
        val (sessions, screen) = openSignIn()
        screen.field("Email address").editText!!.setText(AppTesting.PARTNER)
        screen.findViewById<Button>(R.id.primaryButton).performClick()
        attemptIn(sessions, "auth_password")
        val startOver = screen.findViewById<ImageView>(R.id.startOverButton)
        waitUntil("the start-over button") { startOver.visibility == View.VISIBLE }
        startOver.performClick()
        attemptIn(sessions, "auth_welcome")
        val next = AuthTesting.nextStarted(screen, "the start screen")
        assertEquals(RalmeTiaMain::class.java.name, next.component!!.className)
        assertFalse(sessions.isLoggedIn())
    }

    @Test
    fun withNoNetworkTheSignInScreenOffersToTryAgainAndThenGoesOn() {
        AppTesting.useLocalServer()
        val connectivity = AppTesting.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val main = Robolectric.buildActivity(RalmeTiaMain::class.java).setup().get()
        val signIn = AuthTesting.nextStarted(main, "the sign-in screen")
        assertEquals(AuthenticationMainActivity::class.java.name, signIn.component!!.className)
        val screen = Robolectric.buildActivity(AuthenticationMainActivity::class.java, signIn).setup().get()
        val primary = screen.findViewById<Button>(R.id.primaryButton)
        waitUntil("the try-again button") { primary.visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.try_again).uppercase(), primary.text.toString())
        val headline = screen.findViewById<TextSwitcher>(R.id.headlineSwitcher).currentView as TextView
        assertEquals(screen.getString(R.string.not_connected_message), headline.text.toString())

        shadowOf(connectivity).setActiveNetworkInfo(network)
        primary.performClick()
        val next = AuthTesting.nextStarted(screen, "the start screen once online")
        assertEquals(RalmeTiaMain::class.java.name, next.component!!.className)
    }

    @Test
    fun theLoanOfficerChosenInTheExpertChooserGivesTheAttemptItsCode() {
        val sessions = AuthTesting.sessionManager()
        val chooser = Robolectric.buildActivity(ExpertChooserActivity::class.java, Intent()).setup().get()
        chooser.findViewById<EditText>(R.id.expertSearch).setText("Ava")
        val list = chooser.findViewById<RecyclerView>(R.id.expertList)
        var ava: View? = null
        waitUntil("the loan officers the search finds") {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            ava = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.contactName).text.toString() == "Ava Lender" }
            ava != null
        }
        ava!!.performClick()
        val next = AuthTesting.nextStarted(chooser, "the sign-in screen")
        assertEquals(AuthenticationMainActivity::class.java.name, next.component!!.className)
        // Ava's activation code took the attempt past the code step.
        assertEquals("auth_email", sessions.authAttempts().value!!.currentState)
        assertEquals("AVA100", sessions.authAttempts().value!!.activationCode)
    }
}
