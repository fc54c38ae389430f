package com.ralmetia.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Yes/no confirmation dialogs; the action runs only when the user confirms. */
object ConfirmDialogs {

    fun show(
        fragmentManager: FragmentManager,
        @StringRes messageResId: Int,
        @StringRes okButtonResId: Int = android.R.string.ok,
        @StringRes cancelButtonResId: Int = android.R.string.cancel,
        onConfirm: () -> Unit
    ) {
        ConfirmDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("message", messageResId)
                putInt("ok", okButtonResId)
                putInt("cancel", cancelButtonResId)
            }
            this.onConfirm = onConfirm
        }.show(fragmentManager, "ConfirmDialog")
    }

    class ConfirmDialogFragment : DialogFragment() {
        var onConfirm: (() -> Unit)? = null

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
