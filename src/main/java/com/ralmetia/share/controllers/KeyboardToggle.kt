package com.ralmetia.share.controllers

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Shows the soft keyboard if it is hidden, hides it if it is showing. */
@Suppress("DEPRECATION")
fun Activity.toggleKeyboard() {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}
