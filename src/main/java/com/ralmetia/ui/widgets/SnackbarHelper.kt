package com.ralmetia.ui.widgets

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/**
 * Builds the app's snackbars: the text with an optional icon before it. The snackbar is returned
 * unshown, so callers add their action and duration and then call show().
 */
object SnackbarHelper {

    fun make(view: View, text: CharSequence, icon: Drawable? = null, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        val snackbar = Snackbar.make(view, text, duration)
        icon?.let {
            snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.apply {
                setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
                compoundDrawablePadding = resources.displayMetrics.density.times(8).toInt()
            }
        }
        return snackbar
    }

    fun show(view: View, text: CharSequence, icon: Drawable? = null, duration: Int = Snackbar.LENGTH_LONG) =
        make(view, text, icon, duration)

    fun makeSnackbar(view: View, text: CharSequence, icon: Drawable? = null, duration: Int = Snackbar.LENGTH_LONG) =
        make(view, text, icon, duration)

    fun makeSnackbarWithMessage(view: View, text: CharSequence) = make(view, text)

    fun showCustomSnackbar(view: View, text: CharSequence) = make(view, text)

    fun createSnackbar(view: View, text: CharSequence) = make(view, text)
}
