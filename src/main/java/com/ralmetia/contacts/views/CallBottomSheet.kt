/*
 * Shows a bottom sheet that offers to dial either a cell or an office number from a
 * ProfileActivity. Factory.newInstance stores both numbers in the fragment arguments and shows the
 * sheet. The lazy properties read the numbers back. Each onResume runs refresh, which writes the
 * labelled numbers into the inflated layout and wires each option to dialPhone on the host
 * activity.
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

class CallBottomSheet: SNBottomSheet() {
    /**
     * Read on first use, so the arguments must be set before the sheet first resumes. A missing
     * key gives an empty string rather than null.
     */
    private val cellPhone: String by lazy { arguments?.getString("cell") ?: "" }
    private val officePhone: String by lazy { arguments?.getString("office") ?: "" }

    companion object Factory {
        fun newInstance(fm: FragmentManager, cellPhone: String, officePhone: String): CallBottomSheet {
            val callDialog = CallBottomSheet()
            val bundle = Bundle()
            bundle.putString("cell", cellPhone)
            bundle.putString("office", officePhone)
            callDialog.arguments = bundle
            callDialog.show(fm, "CallBottomSheet")
            return callDialog
        }
    }

    /**
     * Casts the host activity at click time, so a host that is not a ProfileActivity throws
     * ClassCastException on tap.
     */
    private val onCellPhoneClick = { view: View -> (activity as ProfileActivity).dialPhone(cellPhone) }
    private val onOfficePhoneClick = { view: View -> (activity as ProfileActivity).dialPhone(officePhone) }


    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }


    /**
     * Does nothing while no dialog exists. Otherwise it rewrites both labels and replaces both
     * click listeners on every call.
     */
    override fun refresh(forceReload: Boolean) {
        dialog?.apply {
            findViewById<TextView>(ViewIds.cell_phone_option).text = getString(R.string.cell_phone, cellPhone)
            findViewById<TextView>(ViewIds.cell_phone_option).setOnClickListener(onCellPhoneClick)
            findViewById<TextView>(ViewIds.office_phone_option).text = getString(R.string.office_phone, officePhone)
            findViewById<TextView>(ViewIds.office_phone_option).setOnClickListener(onOfficePhoneClick)
        } ?: return
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext()).also {
            it.setContentView(LayoutInflater.from(requireContext()).inflate(R.layout.call_bottom_sheet, null))
            it.show()
        }
    }

    override fun onResume() {
        super.onResume()
        refresh(false)
    }
}
