/*
 * Shows a bottom sheet for one cell number, with a message option and a call option that are both
 * handled by the host ProfileActivity. newInstance puts the number in the arguments and shows the
 * sheet. onCreateDialog inflates call_message_bottom_sheet. refresh runs on each onResume, fills
 * in the number label and attaches the two click handlers.
 */
package com.ralmetia.contacts.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R

class CallMessageBottomSheet: SNBottomSheet() {
    /**
     * Empty string when no "cell" argument is present, so the label and both actions then get an
     * empty number.
     */
    private val cellPhone: String by lazy { arguments?.getString("cell") ?: "" }

    companion object Factory {
        fun newInstance(fm: FragmentManager, cellPhone: String): CallMessageBottomSheet {
            val callDialog = CallMessageBottomSheet()
            val bundle = Bundle()
            bundle.putString("cell", cellPhone)
            callDialog.arguments = bundle
            callDialog.show(fm, "CallBottomSheet")
            return callDialog
        }
    }

    /**
     * The message option goes through confirmAndCall (which opens the SMS app), the call option
     * dials the same number.
     */
    private val onMessageClick = { view: View -> (activity as ProfileActivity).confirmAndCall(cellPhone) }
    /**
     * Like onMessageClick, this casts activity at click time, so any host other than
     * ProfileActivity throws when tapped.
     */
    private val onCallClick = { view: View -> (activity as ProfileActivity).dialPhone(cellPhone) }


    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }


    override fun refresh(forceReload: Boolean) {
        // Returning early before the dialog exists leaves the views untouched until a later resume
        // fills them.
        val dialog = dialog ?: return

        dialog.apply {
            findViewById<TextView>(ViewIds.message_sheet_cell_phone).text = getString(R.string.cell_phone, cellPhone)
            findViewById<TextView>(ViewIds.message_option).setOnClickListener(onMessageClick)
            findViewById<TextView>(ViewIds.call_option).setOnClickListener(onCallClick)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext()).also {
            it.setContentView(LayoutInflater.from(requireContext()).inflate(R.layout.call_message_bottom_sheet, null))
            it.show()
        }
    }

    override fun onResume() {
        super.onResume()
        refresh(false)
    }
}
