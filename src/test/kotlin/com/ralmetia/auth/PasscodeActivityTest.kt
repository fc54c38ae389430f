package com.ralmetia.auth

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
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

@RunWith(RobolectricTestRunner::class)
class PasscodeActivityTest {
    private val keys = listOf(
        R.id.passcodeKey0, R.id.passcodeKey1, R.id.passcodeKey2, R.id.passcodeKey3, R.id.passcodeKey4,
        R.id.passcodeKey5, R.id.passcodeKey6, R.id.passcodeKey7, R.id.passcodeKey8, R.id.passcodeKey9
    )

    /** Opens the passcode screen the way RalmeTiaMain and AppSettingsActivity do. */
    private fun open(state: PasscodeActivity.PasscodeState): PasscodeActivity =
        Robolectric.buildActivity(
            PasscodeActivity::class.java,
            Intent(AppTesting.app, PasscodeActivity::class.java).putExtra("initialAuthenticationState", state.name)
        ).setup().get()

    private fun PasscodeActivity.type(digits: String) {
        digits.forEach { findViewById<TextView>(keys[it - '0']).performClick() }
        AuthTesting.idleFor(200)
    }

    private fun PasscodeActivity.shows(text: Int) = getString(text) == findViewById<TextView>(R.id.primary_description).text.toString()

    @Test
    fun aNewPasscodeIsSetByEnteringItTwiceAndThenChecked() {
        AuthTesting.signIn(AppTesting.BORROWER)
        val set = open(PasscodeActivity.PasscodeState.PASSCODE_RESET)
        assertTrue(set.shows(R.string.set_new_passcode))
        set.type("2580")
        assertTrue(set.shows(R.string.confirm_new_passcode))
        set.type("2581")
        assertTrue(set.shows(R.string.confirm_new_passcode_invalid))
        set.type("2580")
        set.type("2580")
        assertTrue(set.shows(R.string.new_passcode_created))
        assertTrue(set.authUtils.isPasscodeSet())
        assertEquals(RalmeTiaMain::class.java.name, AuthTesting.nextStarted(set, "the start screen").component!!.className)

        val check = open(PasscodeActivity.PasscodeState.AUTHENTICATION_REQUIRED)
        assertTrue(check.shows(R.string.passcode_authentication_required))
        check.type("1111")
        assertTrue(check.shows(R.string.passcode_invalid))
        assertEquals(check.getString(R.string.attempts_left, 3), check.findViewById<TextView>(R.id.secondary_description).text.toString())
        check.type("2580")
        assertTrue(check.shows(R.string.authentication_success))
        val next = AuthTesting.nextStarted(check, "the start screen after the passcode")
        assertEquals(RalmeTiaMain::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("SKIP_SPLASH_ANIM", false))
        assertFalse(check.authUtils.isPasscodeRequired())
    }

    @Test
    fun eachDigitFillsADotAndTheScreenClosesOnceThePasscodeIsSet() {
        AuthTesting.signIn(AppTesting.BORROWER)
        val set = open(PasscodeActivity.PasscodeState.PASSCODE_RESET)
        set.type("25")
        val dots = set.findViewById<LinearLayout>(R.id.passcode_container)
        val checked = R.drawable.ic_radio_button_checked_black_24dp
        val unchecked = R.drawable.ic_radio_button_unchecked_black_24dp
        assertEquals(listOf(checked, checked, unchecked, unchecked),
            (0 until dots.childCount).map { shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId })
        set.type("80")
        set.type("2580")
        AuthTesting.nextStarted(set, "the start screen")
        assertTrue(set.isFinishing)
    }

    @Test
    fun fourWrongPasscodesEndTheSession() {
        val sessions = AuthTesting.signIn(AppTesting.BORROWER)
        val screen = open(PasscodeActivity.PasscodeState.PASSCODE_RESET)
        screen.authUtils.savePasscode("2580")
        val check = open(PasscodeActivity.PasscodeState.AUTHENTICATION_REQUIRED)
        repeat(3) { check.type("1111") }
        assertTrue(check.shows(R.string.passcode_invalid))
        check.type("1111")
        assertTrue(check.shows(R.string.locked_out_status))
        val next = AuthTesting.nextStarted(check, "the start screen after the lock-out")
        assertEquals(RalmeTiaMain::class.java.name, next.component!!.className)
        waitUntil("the session to end") { !sessions.isLoggedIn() }
        assertFalse(check.authUtils.isPasscodeSet())
    }

    @Test
    fun onlyFourDigitsMakeAPasscodeAndOnceEnteredItIsNotAskedForAgainAtOnce() {
        AuthTesting.signIn(AppTesting.BORROWER)
        val utils = open(PasscodeActivity.PasscodeState.PASSCODE_RESET).authUtils
        utils.savePasscode("12a4")
        utils.savePasscode("12345")
        assertFalse(utils.isPasscodeSet())
        utils.savePasscode("2580")
        assertTrue(utils.isPasscodeSet())
        assertFalse(utils.verifyPasscode("258"))
        assertTrue(utils.verifyPasscode("2580"))
        assertTrue(utils.isPasscodeRequired())

        open(PasscodeActivity.PasscodeState.AUTHENTICATION_REQUIRED).type("2580")
        AuthTesting.idleFor(600)
        assertFalse(utils.isPasscodeRequired())
    }
}
