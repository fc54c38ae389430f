package com.ralmetia.common.views.dialogs

import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar

/** Shows a spinner that the user cannot dismiss; the caller dismisses it when the work is done. */
fun createProgressDialog(context: Context): AlertDialog =
    AlertDialog.Builder(context)
        .setView(ProgressBar(context))
        .setCancelable(false)
        .show()
