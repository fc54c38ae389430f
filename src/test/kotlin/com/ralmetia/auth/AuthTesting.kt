package com.ralmetia.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the auth part's tests share, on top of AppTesting. */
object AuthTesting {
    /**
     * The app's one AuthSessionManager, as the launcher gets it injected, with no session: the
     * launcher is run until it shows the sign-in buttons (its attempt is then the current one)
     * and closed again.
     */
    fun sessionManager(): AuthSessionManager {
        AppTesting.useLocalServer()
        val controller = AppTesting.launcher()
        idleFor(1800)
        val sessions = controller.get().sessionUtils
        controller.pause().stop().destroy()
        forgetStarted()
        return sessions
    }

    /** Forgets the screens started so far, so that nextStarted sees only later ones. */
    fun forgetStarted() = shadowOf(AppTesting.app).clearNextStartedActivities()

    /**
     * Signs in like AppTesting.signIn, with the answers of the sign-in steps given at once
     * (e.g. a two-factor code for a user who has it).
     */
    fun signIn(email: String, extra: Map<String, String> = emptyMap()): AuthSessionManager {
        val sessions = sessionManager()
        AppTesting.submitSignIn(sessions, email, extra = extra)
        forgetStarted()
        return sessions
    }

    /** Waits, letting the main looper's clock run on, until [activity] starts another screen. */
    fun nextStarted(activity: Activity, what: String, timeoutMs: Long = 20_000): Intent {
        var next: Intent? = null
        waitUntil(what, timeoutMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.also { next = it } != null
        }
        return next!!
    }

    /** Lets the main looper's clock run on by [ms] (posted delays, animations). */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Runs the launcher with the stored session until it opens the home screen, so the session
     * holds what the start flow refreshes (feature settings, profile). Returns that screen's intent.
     */
    fun startApp(): Intent {
        val controller = Robolectric.buildActivity(RalmeTiaMain::class.java).setup()
        val home = nextStarted(controller.get(), "the home screen")
        controller.pause().stop().destroy()
        forgetStarted()
        return home
    }
}
