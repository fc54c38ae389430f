package com.ralmetia.ui.dialogs

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import androidx.annotation.StringRes
import com.ralmetia.loans.client.AppResources.R

/**
 * The app's modal "please wait" spinner. The constructors only build it; show() and the companion's
 * show functions put it on screen.
 */
class LoadingDialog(context: Context, message: CharSequence? = null) : ProgressDialog(context) {

    constructor(context: Context, @StringRes messageRes: Int) : this(context, context.getString(messageRes))

    init {
        isIndeterminate = true
        setCancelable(false)
        setMessage(message ?: context.getString(R.string.loading))
    }

    /** The same functions under the names callers use through LoadingDialog.DialogHelper. */
    object DialogHelper {
        fun create(context: Context) = Companion.create(context)
        fun create(context: Context, @StringRes messageRes: Int) = LoadingDialog(context, messageRes)
        fun show(context: Context) = Companion.show(context)
        fun show(context: Context, @StringRes messageRes: Int) = Companion.show(context, messageRes)
        fun show(context: Context, message: String) = Companion.show(context, message)
        fun showDefault(context: Context) = Companion.show(context)
        fun showWithText(context: Context, message: String) = Companion.show(context, message)
        fun showWithMessage(context: Context, @StringRes messageRes: Int) = Companion.show(context, messageRes)
        fun dismiss(dialog: Dialog?) = Companion.dismiss(dialog)
        fun dismissIfShowing(dialog: Dialog?) = Companion.dismiss(dialog)
    }

    companion object {
        fun create(context: Context) = LoadingDialog(context)
        fun show(context: Context) = LoadingDialog(context).also { it.show() }
        fun show(context: Context, @StringRes messageRes: Int) = LoadingDialog(context, messageRes).also { it.show() }
        fun show(context: Context, message: String) = LoadingDialog(context, message).also { it.show() }
        fun showLoading(context: Context, @StringRes messageRes: Int) = show(context, messageRes)
        fun showWithMessage(context: Context, @StringRes messageRes: Int) = show(context, messageRes)

        /** Dismisses a dialog that is showing; nothing happens for null or a closed dialog. */
        fun dismiss(dialog: Dialog?) {
            if (dialog?.isShowing == true) dialog.dismiss()
        }

        fun dismissSafely(dialog: Dialog?) = dismiss(dialog)
    }
}
