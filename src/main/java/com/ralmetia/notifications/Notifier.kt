package com.ralmetia.notifications

import android.app.Activity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * The in-app satisfaction survey. Its settings (client id, account token, message) come with the
 * session's user and are kept in the preferences at login; a screen binds the survey to itself with
 * setup/attach and asks for it with showSurveyIfNeeded. No survey SDK is in the build, so a due
 * survey is only recorded in the log.
 */
@Singleton
class Notifier @Inject constructor(private val prefs: AppPreferences) {

    private var host: WeakReference<Activity>? = null

    /** The survey is configured when the session carried a client id and an account token. */
    val isConfigured: Boolean
        get() = !prefs[PreferenceKey2.WOOTRICS_CLIENT_ID].isNullOrBlank() &&
            !prefs[PreferenceKey2.WOOTTRICS_ACCOUNT_TOKEN].isNullOrBlank()

    /** Binds the survey to the screen that is starting. */
    fun setup(activity: Activity) {
        host = WeakReference(activity)
    }

    /** Binds the survey to the screen that is starting (setup). */
    fun attach(activity: Activity) = setup(activity)

    /** Binds the survey to the screen and asks for it when the session configured one. */
    fun showSurveyIfNeeded(activity: Activity) {
        setup(activity)
        if (isConfigured) {
            Timber.d("Survey due on %s: %s", activity.javaClass.simpleName, prefs[PreferenceKey2.WOOTRICS_MESSAGE])
        }
    }
}
