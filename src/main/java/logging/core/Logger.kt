package logging.core

import android.util.Log

/** Writes the app's diagnostic messages to the system log. */
object Logger {
    private const val TAG = "Ralmetia"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
