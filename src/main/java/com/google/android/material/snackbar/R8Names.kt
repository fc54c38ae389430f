// Bridges the R8-shortened names that the decompiled code uses to Material Components' real API.
package com.google.android.material.snackbar

/** show() */
fun Snackbar.R() = show()

/** dismiss() */
fun Snackbar.w() = dismiss()

/** setAction(text, listener) */
fun Snackbar.d0(text: CharSequence, listener: android.view.View.OnClickListener): Snackbar = setAction(text, listener)

/** setDuration(duration) */
fun Snackbar.N(duration: Int): Snackbar = setDuration(duration)
