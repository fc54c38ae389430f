package com.ralmetia.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ralmetia.ui.dialogs.LoadingDialog

/** The loading spinner as a DialogFragment, shown with show(fragmentManager, tag). */
class ProgressDialogConfig : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return LoadingDialog(requireContext())
    }

    companion object {
        fun newInstance() = ProgressDialogConfig()
        fun create() = ProgressDialogConfig()
    }
}
