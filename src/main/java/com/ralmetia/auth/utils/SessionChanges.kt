/*
 * Keeps session listeners keyed by string, each bound to one SessionChange and flagged synchronous
 * or not. On a change, the matching synchronous listeners run on the calling thread, and the
 * asynchronous ones are then started on the RxJava io scheduler without waiting for them. A manual
 * logout fires MANUAL_LOGGED_OUT and then LOGGED_OUT. Each listener's failure is caught and
 * logged, and its false result is ignored.
 */
package com.ralmetia.auth.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SessionChanges {

    enum class SessionChange {
        LOGGED_IN,
        LOGGED_OUT,
        MANUAL_LOGGED_OUT,
    }

    private data class SessionChangeListener(
            private val key: String,
            private val synchronous: Boolean,
            val sessionChange: SessionChange,
            private val op: () -> Unit,
    ) {
        /**
         * Catching Throwable keeps one failing operation from stopping the remaining listeners.
         */
        fun run(): Boolean {
            try {
                Timber.d("Starting Process for $key")
                op.invoke()
                Timber.d("Finished Process for $key")
                return true
            } catch (e: Throwable) {
                Timber.e(e)
                return false
            }
        }

        val isSynchronous: Boolean get() = synchronous
    } 

    /**
     * Registering an existing key replaces that listener. The insertion-ordered map keeps its
     * original position.
     */
    private val listeners: MutableMap<String, SessionChangeListener> = mutableMapOf()

    private fun notifySessionChange(sessionChange: SessionChange) {
        when (sessionChange) {
            SessionChange.LOGGED_OUT -> Timber.d("Starting Logged out")
            SessionChange.LOGGED_IN -> Timber.d("Starting Logged in")
            SessionChange.MANUAL_LOGGED_OUT -> Timber.d("Starting Manual Logged out")
        }
        // Listeners are picked by event type, in registration order.
        val selected = listeners.values.filter { it.sessionChange == sessionChange }
        val synchronous_listeners = selected.filter { it.isSynchronous }
        val asynchronous_listeners = selected.filter { !it.isSynchronous }

        // These finish before notifySessionChange returns.
        synchronous_listeners.forEach { it.run() }

        if (asynchronous_listeners.isNotEmpty()) {
            // The subscription is not kept, so nothing waits for or cancels these listeners.
            Observable.fromIterable(asynchronous_listeners)
                    .flatMap { toSingle(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ result -> onListenerResult(result) }, { error -> logError(error) })
        }
        // Logged once the synchronous listeners are done, possibly before the asynchronous ones
        // finish.
        when (sessionChange) {
            SessionChange.LOGGED_OUT -> Timber.d("Finished Logged out")
            SessionChange.LOGGED_IN -> Timber.d("Finished Logged in")
            SessionChange.MANUAL_LOGGED_OUT -> Timber.d("Finished Manual Logged out")
        }
    }

    private fun onListenerResult(result: Boolean) {
    }

    private fun toSingle(listener: SessionChangeListener): ObservableSource<Boolean> {
        // listener.run() executes when flatMap calls this, which is on the io thread chosen by
        // subscribeOn.
        return Observable.just(listener.run())
    }

    private fun logError(t: Throwable) {
        t.printStackTrace()
    }

    fun onLoggedIn() {
        notifySessionChange(SessionChange.LOGGED_IN)
    }
    fun onLoggedOut() {
        notifySessionChange(SessionChange.LOGGED_OUT)
    }
    fun onManualLogout() {
        notifySessionChange(SessionChange.MANUAL_LOGGED_OUT)
        // Manual-logout listeners therefore run before the ordinary logout listeners.
        notifySessionChange(SessionChange.LOGGED_OUT)
    }
    /**
     * The operation is stored for later and is not run at registration.
     */
    fun registerListener(key: String, synchronous: Boolean, sessionChange: SessionChange , op: () -> Unit) {
        listeners.put(key, SessionChangeListener(key, synchronous, sessionChange, op))
        Timber.d("Registered listener for $key")
    }

    // The names the session's callers use for these.
    object Event {
        val LOGGED_IN = SessionChange.LOGGED_IN
        val LOGGED_OUT = SessionChange.LOGGED_OUT
        val MANUAL_LOGGED_OUT = SessionChange.MANUAL_LOGGED_OUT
    }

    fun register(key: String, synchronous: Boolean, sessionChange: SessionChange, op: () -> Unit) =
        registerListener(key, synchronous, sessionChange, op)

    fun notifyLoggedIn() = onLoggedIn()

    fun logout() = onLoggedOut()

    fun logOut() = onManualLogout()

    // A server answer that the token is no longer good ends the session.
    fun onBadToken() = onLoggedOut()
}
