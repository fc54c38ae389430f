package com.ralmetia.loans.activities

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.robolectric.Robolectric

/** Small helpers for the loans screens' tests. */
object LoansTesting {
    /**
     * AppTesting.signIn, waiting first for the launcher's injection (which runs off the main
     * thread) so its session manager is there to read.
     */
    fun signIn(email: String) {
        AppTesting.useLocalServer()
        val main = Robolectric.buildActivity(RalmeTiaMain::class.java).setup().get()
        var sessions: AuthSessionManager? = null
        waitUntil("the launcher's injection") {
            sessions = try { main.sessionUtils } catch (e: UninitializedPropertyAccessException) { null }
            sessions != null
        }
        val s = sessions!!
        waitUntil("the first sign-in attempt") { s.authAttempts().value != null }
        val attempt = s.authAttempts().value!!
        attempt.parameters["email"] = email
        attempt.parameters["password"] = AppTesting.PASSWORD
        s.submitAttempt(attempt)
        waitUntil("the session of $email") { s.isLoggedIn() }
        main.finish()
    }

    /** The texts of every shown TextView (and subclass) under [view]. */
    fun texts(view: View, all: Boolean = false): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!all && v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /**
     * The host has no browser with a Custom Tabs service (as a device without one): binding to it
     * fails, as the app's bindCustomTabs expects, instead of Robolectric's nameless connection.
     */
    fun withoutCustomTabsBrowser() {
        org.robolectric.Shadows.shadowOf(AppTesting.app)
            .declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
    }

    /**
     * Runs [block] (e.g. starting a screen) with the app's Rx background work (network, database)
     * held until it returns; the main thread's work goes on.
     */
    fun <T> withBackgroundWorkHeld(block: () -> T): T {
        val gate = java.util.concurrent.CountDownLatch(1)
        io.reactivex.plugins.RxJavaPlugins.setScheduleHandler { run ->
            Runnable {
                if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) gate.await()
                run.run()
            }
        }
        try {
            return block()
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(null)
            gate.countDown()
        }
    }

    /** Taps the shown row (the nearest clickable view) that holds [text]. */
    fun clickText(activity: Activity, text: String) {
        fun find(v: View): TextView? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View? = find(activity.window.decorView) ?: throw AssertionError("no \"$text\" shown")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun shows(activity: Activity, text: String) = texts(activity).any { it.contains(text) }
}
