package com.ralmetia.auth

import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.Button
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.chat.controllers.ChatActivityStandalone
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.loans.client.activities.LoanListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RalmeTiaMainTest {
    @Test
    fun withNoSessionTheSplashShowsTheServersSignInButtonsWhichOpenSignIn() {
        AppTesting.useLocalServer()
        val app = AppTesting.app
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(RalmeTiaMain::class.java.name, launch.component!!.className)

        val main = Robolectric.buildActivity(RalmeTiaMain::class.java, launch).setup().get()
        val signIn = main.findViewById<Button>(R.id.primaryBtn)
        // The buttons carry the labels of the server's first sign-in step.
        waitUntil("the sign-in buttons") { signIn.text.toString() == "SIGN IN" && signIn.isEnabled }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.buttonsContainer).visibility)
        assertEquals("I HAVE A CODE", main.findViewById<Button>(R.id.secondaryBtn).text.toString())
        AppTesting.screenshot(main, "start")

        signIn.performClick()
        var next: Intent? = null
        waitUntil("the sign-in screen") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(AuthenticationMainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun withAStoredSessionItRoutesToTheHomeScreenThatDynamicLinkResolverPicks() {
        // A loan officer has the activity feed; a borrower's home is HomeActivity once the
        // borrower context check has run.
        AuthTesting.signIn(AppTesting.LOAN_OFFICER)
        val launch = AppTesting.app.packageManager.getLaunchIntentForPackage(AppTesting.app.packageName)!!
        val main = Robolectric.buildActivity(RalmeTiaMain::class.java, launch).setup().get()
        val next = AuthTesting.nextStarted(main, "the home screen")
        assertEquals(ActivityFeedActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aBorrowerWithAStoredSessionGetsTheBorrowerHome() {
        AuthTesting.signIn(AppTesting.BORROWER)
        val main = Robolectric.buildActivity(RalmeTiaMain::class.java).setup().get()
        val next = AuthTesting.nextStarted(main, "the borrower's home screen")
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun withAStoredSessionAndAPasscodeItAsksForThePasscodeFirst() {
        AuthTesting.signIn(AppTesting.LOAN_OFFICER)
        val main = Robolectric.buildActivity(RalmeTiaMain::class.java).setup().get()
        waitUntil("the injection") { runCatching { main.passcodeUtils }.isSuccess }
        main.passcodeUtils.savePasscode("1357")
        AuthTesting.nextStarted(main, "the home screen without a passcode")
        AuthTesting.forgetStarted()
        val relaunched = Robolectric.buildActivity(RalmeTiaMain::class.java).setup().get()
        val next = AuthTesting.nextStarted(relaunched, "the passcode screen")
        assertEquals(PasscodeActivity::class.java.name, next.component!!.className)
        assertEquals("AUTHENTICATION_REQUIRED", next.getStringExtra("initialAuthenticationState"))
        assertTrue(main.passcodeUtils.verifyPasscode("1357"))
    }

    @Test
    fun theAppsShortcutsAndChatsReturnAreRoutedByTheLauncher() {
        AuthTesting.signIn(AppTesting.LOAN_OFFICER)
        AuthTesting.startApp()
        // The launcher published the loan officer's shortcuts; the pipeline one opens the loan list.
        val shortcuts = AppTesting.app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        val loans = shortcuts.map { it.intent!! }.first { it.getStringExtra("APP_SHORTCUT") == "SHORTCUT_LO_LOANS" }
        val fromShortcut = Robolectric.buildActivity(RalmeTiaMain::class.java, loans).setup().get()
        assertEquals(LoanListActivity::class.java.name, AuthTesting.nextStarted(fromShortcut, "the loan list").component!!.className)

        // Chat sends the user through the launcher with "init" when its cache is not ready yet.
        val fromChat = Robolectric.buildActivity(
            RalmeTiaMain::class.java, Intent(AppTesting.app, RalmeTiaMain::class.java).putExtra("init", true).putExtra("channel_guid", "ch-1")
        ).setup().get()
        val chat = AuthTesting.nextStarted(fromChat, "chat")
        assertEquals(ChatActivityStandalone::class.java.name, chat.component!!.className)
        assertEquals("ch-1", chat.getStringExtra("channel_guid"))
    }

    @Test
    fun aSessionTokenTheServerNoLongerKnowsEndsTheSessionAtTheFirstRequest() {
        val sessions = AuthTesting.signIn(AppTesting.LOAN_OFFICER)
        // As when the server has revoked the session: it answers 401 "Bad Token".
        sessions.sessionStorage.set("token", "revoked-token")
        Robolectric.buildActivity(RalmeTiaMain::class.java).setup()
        waitUntil("the session to end") { !sessions.isLoggedIn() }
        assertEquals(null, sessions.sessionStorage.getString("user_email"))
    }
}
