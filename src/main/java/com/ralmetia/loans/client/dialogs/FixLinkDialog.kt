package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds

/**
 * Asks for an optional message to send with the VOA fix link; Send hands the message (null when
 * left empty) to the callback, Cancel closes without sending.
 */
class FixLinkDialog : BaseDialogController() {

    private var onSend: ((String?) -> Unit)? = null

    override fun inject(component: UiInjector) = component.inject(this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = requireActivity().layoutInflater.inflate(R.layout.message_dialog, null)
        val messageInput = dialogView.findViewById<EditText>(ViewIds.messageInput)
        messageInput.hint = getString(R.string.voa_fix_link_message_hint)
        return AlertDialog.Builder(activity)
            .setView(dialogView)
            .setMessage(R.string.voa_fix_link_title)
            .setPositiveButton(R.string.send_camel_case) { _, _ ->
                onSend?.invoke(messageInput.text.toString().ifBlank { null })
            }
            .setNegativeButton(R.string.basic_cancel) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        fun newInstance(onSend: (String?) -> Unit): FixLinkDialog =
            FixLinkDialog().apply { this.onSend = onSend }
    }
}
