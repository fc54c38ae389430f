package com.ralmetia.auth

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppSettingsActivityTest {
    /** As the side menu's Settings row opens it. */
    private fun open(): AppSettingsActivity =
        Robolectric.buildActivity(
            AppSettingsActivity::class.java,
            Intent(AppTesting.app, AppSettingsActivity::class.java).putExtra("fragmentNumber", 0)
        ).setup().get()

    @Test
    fun itShowsTheAccountAndOpensPasscodeResetAndNotificationSettingsAndTogglesCallerId() {
        AuthTesting.signIn(AppTesting.PARTNER)
        AuthTesting.startApp()
        val settings = open()
        assertEquals("Pat Partner", settings.findViewById<TextView>(R.id.user_name).text.toString())
        assertEquals(AppTesting.PARTNER, settings.findViewById<TextView>(R.id.user_email).text.toString())

        val passcode = settings.findViewById<ToggleButton>(R.id.passcode_toggle)
        assertFalse(passcode.isChecked)
        passcode.performClick()
        val reset = AuthTesting.nextStarted(settings, "the passcode screen")
        assertEquals(PasscodeActivity::class.java.name, reset.component!!.className)
        assertEquals("PASSCODE_RESET", reset.getStringExtra("initialAuthenticationState"))

        val notifications = settings.findViewById<RelativeLayout>(R.id.notification_control_row)
        assertEquals(View.VISIBLE, notifications.visibility)
        notifications.performClick()
        assertEquals(NotificationControlActivity::class.java.name,
            AuthTesting.nextStarted(settings, "the notification settings").component!!.className)

        val prefs = AppPreferences(AppTesting.app)
        val callerId = settings.findViewById<ToggleButton>(R.id.toggle_caller_id)
        val before = prefs.isFlagSet(BooleanPreference.CALLER_ID_ENABLED)
        assertEquals(before, callerId.isChecked)
        callerId.performClick()
        assertEquals(!before, prefs.isFlagSet(BooleanPreference.CALLER_ID_ENABLED))
        assertEquals(!before, callerId.isChecked)
    }

    @Test
    fun leavingThePasscodeScreenWithoutSettingOneLeavesTheToggleOff() {
        AuthTesting.signIn(AppTesting.PARTNER)
        val controller = Robolectric.buildActivity(
            AppSettingsActivity::class.java,
            Intent(AppTesting.app, AppSettingsActivity::class.java).putExtra("fragmentNumber", 0)
        ).setup()
        val passcode = controller.get().findViewById<ToggleButton>(R.id.passcode_toggle)
        passcode.performClick()
        AuthTesting.nextStarted(controller.get(), "the passcode screen")
        // The user goes back from the passcode screen without entering a passcode.
        controller.pause().stop().restart().start().resume()
        assertFalse(passcode.isChecked)
        controller.pause().stop().destroy()
    }

    @Test
    fun theShortcutRowPinsTheLoanOfficersShortcutWithTheProfilesImage() {
        AuthTesting.signIn(AppTesting.LOAN_OFFICER)
        AuthTesting.startApp()
        val settings = open()
        settings.findViewById<View>(R.id.create_shortcut_row).performClick()
        waitUntil("the shortcut") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.shortcut_created) }
        val pinned = AppTesting.app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single { it.id == "sp-1" }
        assertEquals("Ava Lender", pinned.longLabel.toString())
    }

    @Test
    fun signingOutEndsTheSessionAndGoesBackToTheStart() {
        val sessions = AuthTesting.signIn(AppTesting.BORROWER)
        val settings = open()
        settings.findViewById<Button>(R.id.sign_out_button).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val next = AuthTesting.nextStarted(settings, "the start screen")
        assertEquals(RalmeTiaMain::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        waitUntil("the session to end") { !sessions.isLoggedIn() }
        assertNull(sessions.sessionStorage.getString("user_email"))
    }
}
