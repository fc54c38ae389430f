/*
 * Offers three choices for a message that was not delivered: resend, discard or cancel. Resend and
 * discard report true or false through onClick before dismissing, and cancel only dismisses. The
 * companion builds the sheet, sets the callback and shows it under the class's simple name as its
 * tag, all in one call.
 */
package com.ralmetia.chat.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.loans.client.AppResources.R

class NotDeliveredBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned in newInstance before show(). A recreated sheet has no callback, so its options only dismiss.
     */
    lateinit var onClick: (Boolean) -> Unit

    companion object {
        /**
         * Same as newInstance, which both builds the sheet and shows it.
         */
        fun show(manager: FragmentManager, onClick: (resend: Boolean) -> Unit): NotDeliveredBottomSheet =
            newInstance(manager, onClick)

        fun newInstance(
            manager: FragmentManager,
            onClick: (resend: Boolean) -> Unit
        ): NotDeliveredBottomSheet {
            return NotDeliveredBottomSheet().apply {
                this.onClick = onClick
            }.also {
                it.show(manager, NotDeliveredBottomSheet::class.java.simpleName)
            }
        }
    }

    /**
     * Builds its own BottomSheetDialog and inflates the layout with no parent, then sets it as the
     * dialog's content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val context = requireContext()
        val bottomSheetDialog = BottomSheetDialog(context)
        val view = LayoutInflater.from(context).inflate(
            R.layout.chat_not_delivered_bottom_sheet, null
        )

        with(view) {
            findViewById<TextView>(R.id.resend_option).setOnClickListener {
                if (::onClick.isInitialized) onClick(true)
                dialog?.dismiss()
            }
            findViewById<TextView>(R.id.discard_option).setOnClickListener {
                if (::onClick.isInitialized) onClick(false)
                dialog?.dismiss()
            }
            findViewById<TextView>(R.id.cancel_option).setOnClickListener {
                dialog?.dismiss()
            }
        }

        with(bottomSheetDialog) {
            setContentView(view)
            show()
        }

        return bottomSheetDialog
    }
}
