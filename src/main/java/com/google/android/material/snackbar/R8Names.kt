// Bridges the R8-shortened names that the decompiled code uses to Material Components' real API.
package com.google.android.material.snackbar

/** show() */
fun Snackbar.R() = show()

/** dismiss() */
fun Snackbar.w() = dismiss()
