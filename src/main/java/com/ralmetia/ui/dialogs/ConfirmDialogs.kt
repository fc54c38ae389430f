package com.ralmetia.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Yes/no confirmation dialogs; the action runs only when the user confirms. */
object ConfirmDialogs {

    /**
     * The confirm button's text goes by several names among the callers (okButtonResId,
     * confirmText, positiveButtonRes), and the action by two (the trailing onConfirm, listener).
     */
    fun show(
        fragmentManager: FragmentManager,
        @StringRes messageResId: Int,
        @StringRes okButtonResId: Int = android.R.string.ok,
        @StringRes cancelButtonResId: Int = android.R.string.cancel,
        @StringRes confirmText: Int = okButtonResId,
        @StringRes positiveButtonRes: Int = confirmText,
        listener: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null
    ) {
        ConfirmDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("message", messageResId)
                putInt("ok", positiveButtonRes)
                putInt("cancel", cancelButtonResId)
            }
            this.onConfirm = onConfirm ?: listener
        }.show(fragmentManager, "ConfirmDialog")
    }

    fun showConfirmDialog(
        fragmentManager: FragmentManager,
        @StringRes messageResId: Int,
        @StringRes deleteButtonTextRes: Int = android.R.string.ok,
        onConfirm: () -> Unit
    ) = show(fragmentManager, messageResId, okButtonResId = deleteButtonTextRes, onConfirm = onConfirm)

    class ConfirmDialogFragment : DialogFragment() {
        var onConfirm: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A dialog that the system makes again, as after a rotation, has no action to run on
            // confirm; it closes, and the user asks again from the screen.
            if (onConfirm == null) dismiss()
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            return AlertDialog.Builder(requireContext())
                .setMessage(args.getInt("message"))
                .setPositiveButton(args.getInt("ok")) { _, _ -> onConfirm?.invoke() }
                .setNegativeButton(args.getInt("cancel"), null)
                .create()
        }
    }
}
