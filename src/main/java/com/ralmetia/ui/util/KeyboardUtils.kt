package com.ralmetia.ui.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.Group

fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/** Shows html text (links and markup) in the view. */
fun TextView.setHtmlText(html: String) {
    text = html.fromHtml()
}

/** Keyboard, click and margin helpers for views. */
object KeyboardUtils {
    fun showKeyboard(view: View) = view.showKeyboard()
    fun hideKeyboard(view: View) = view.hideKeyboard()
    fun hide(view: View) = view.hideKeyboard()

    fun hideKeyboard(activity: Activity) {
        (activity.currentFocus ?: activity.window.decorView).hideKeyboard()
    }

    /** Touching the view or any of its children (other than text fields) hides the keyboard. */
    fun hideKeyboardOnTouch(view: View) = view.attachHideKeyboard()
    fun setup(view: View) = view.attachHideKeyboard()

    /** One click listener for every view the group references. */
    fun setClickListener(group: Group, listener: (View) -> Unit) = group.setClickListenerForReferencedIds(listener)
    fun setGroupClickListener(group: Group, listener: (View) -> Unit) = group.setClickListenerForReferencedIds(listener)

    fun setText(view: TextView, html: String) = view.setHtmlText(html)

    fun setStartMargin(view: View, px: Int) = view.updateMarginStart(px)
    fun setEndMargin(view: View, px: Int) = view.updateMarginEnd(px)
    fun setTopMargin(view: View, px: Int) = view.setMarginTop(px)

    fun setMargin(view: View, px: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(px, px, px, px)
        view.layoutParams = params
    }

    /** Pulls the view back over the one before it by px, so the views overlap. */
    fun applyOffset(view: View, px: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.marginStart = -px
        view.layoutParams = params
    }
}
