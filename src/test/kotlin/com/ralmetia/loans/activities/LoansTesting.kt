package com.ralmetia.loans.activities

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.robolectric.Robolectric

/** Small helpers for the loans screens' tests. */
object LoansTesting {
    fun signIn(email: String) = AppTesting.signIn(email)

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

    /**
     * AppTesting.waitUntil that also moves the main looper's clock on, for screens that post
     * delayed work (AppTesting.waitUntil runs only what is due now).
     */
    fun waitUntilWithDelays(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(25)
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

    /** The shown text fields of a screen, in layout order. */
    fun editTexts(activity: Activity): List<android.widget.EditText> {
        val out = mutableListOf<android.widget.EditText>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is android.widget.EditText) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun shows(activity: Activity, text: String) = texts(activity).any { it.contains(text) }
}
