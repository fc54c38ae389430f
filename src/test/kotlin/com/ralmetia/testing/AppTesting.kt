package com.ralmetia.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.AuthenticationMainActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.loans.client.AppResources.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * What the tests share: the app pointed at the stand-in server (stubs/backend, started by
 * tools/backend.sh) by its own setting, sign-in through the app's own session manager, and waiting
 * for the app's background work.
 */
object AppTesting {
    const val PASSWORD = "Password1!"
    const val LOAN_OFFICER = "lo@ralmetia.test"
    const val BORROWER = "borrower@ralmetia.test"
    const val PARTNER = "partner@ralmetia.test"

    val app: GlobalApplication
        get() = RuntimeEnvironment.getApplication() as GlobalApplication

    /** Selects the app's own "local" environment, http://localhost:3000. */
    fun useLocalServer() {
        app.envCache.execute("env.set", "local")
    }

    /** Runs the main looper (and lets background threads work) until [condition] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(25)
        }
    }

    /**
     * Starts the launcher (with no session) and runs it, letting the main looper's clock run on,
     * until it shows its sign-in buttons or starts the sign-in screen, as a person first can sign
     * in: it has then started its sign-in (a new attempt stream and its default request) and has
     * the answer, the attempt that a sign-in is sent with.
     */
    fun launcher(): ActivityController<RalmeTiaMain> {
        val controller = Robolectric.buildActivity(RalmeTiaMain::class.java).setup()
        val buttons = controller.get().findViewById<View>(R.id.buttonsContainer)
        waitUntil("the sign-in buttons or screen") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            buttons.visibility == View.VISIBLE ||
                shadowOf(controller.get()).peekNextStartedActivity()?.component?.className == AuthenticationMainActivity::class.java.name
        }
        return controller
    }

    /**
     * Signs in with the stand-in server through the app's own AuthSessionManager, as the sign-in
     * screens do: the attempt that the launcher shows gets the email, password and [extra] answers
     * and is sent.
     */
    fun signIn(email: String, password: String = PASSWORD, extra: Map<String, String> = emptyMap()) {
        useLocalServer()
        val main = launcher().get()
        submitSignIn(main.sessionUtils, email, password, extra)
        main.finish()
    }

    /**
     * Sends the current sign-in attempt (the launcher's, once it shows its sign-in buttons) with
     * the email, password and [extra] answers, and waits until it is published with a session:
     * once the session is stored and the logged-in handler (profile, permissions, feature
     * settings) has run, as the sign-in screens see it.
     */
    fun submitSignIn(sessions: AuthSessionManager, email: String, password: String = PASSWORD, extra: Map<String, String> = emptyMap()) {
        val attempt = sessions.authAttempts().value!!
        attempt.parameters["email"] = email
        attempt.parameters["password"] = password
        attempt.parameters.putAll(extra)
        sessions.submitAttempt(attempt)
        waitUntil("the session of $email") {
            sessions.isLoggedIn() && sessions.authAttempts().value.let { it !== attempt && it?.session?.isValid() == true }
        }
    }

    /** Draws the activity's window and saves it as a PNG under target/. */
    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshots.dir", "target"), "$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
