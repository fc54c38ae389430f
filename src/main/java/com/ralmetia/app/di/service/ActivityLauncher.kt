package com.ralmetia.app.di.service

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Base class for launching an activity
 */
abstract class ActivityLauncher {

    /**
     * Returning null makes launch do nothing, since no intent is built.
     */
    abstract fun getActivityClass(): Class<out Activity>?

    fun createIntent(context: Context) = getActivityClass()?.run {
        Intent(context, this)
    }

    /**
     * Uses the given context directly, so a non-Activity context may need extra intent flags.
     */
    open fun launch(context: Context) {
        createIntent(context)?.also {
            context.startActivity(
                it
            )
        }
    }

    /** The activity this launcher opens (getActivityClass), as the navigation calls it. */
    fun resolveActivity(): Class<out Activity>? = getActivityClass()

    fun activityClass(): Class<out Activity>? = getActivityClass()
}
