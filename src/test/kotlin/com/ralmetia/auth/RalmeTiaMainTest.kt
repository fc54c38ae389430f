package com.ralmetia.auth

import android.content.Intent
import android.view.View
import android.widget.Button
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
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
}
