/*
 * Shows one loan assignment in a bottom sheet and forwards the action the user taps to a
 * RequestHandler. Factory.newInstance stores the assignment as JSON in the arguments and shows the
 * sheet, and the lazy assignment property parses that JSON back on first use. The handler is
 * looked up in onAttach, and again in onCreateDialog if none was found. onResume and reload both
 * call refreshContent, which fills the dialog's views and wires each button to onActionClick,
 * which dismisses the sheet and calls the handler.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.converters.mapToJsonString
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.ui.util.getLastChildFragment
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.gone
import com.ralmetia.ui.util.visible
import com.ralmetia.ui.util.toShortDate
import org.json.JSONObject

class DisclosureAssignmentBottomSheet : SNBottomSheet {

    /**
     * Callback that receives the assignment together with the option the user tapped; the host
     * activity or a fragment implements it.
     */
    interface RequestHandler {
        fun onActionSelected(
            assignment: Assignment,
            actionOption: ActionOption
        )
    }

    constructor()

    /**
     * Parsed on first access from the JSON string that newInstance puts under "assignment", so it
     * needs the arguments to be set first.
     */
    private val assignment: Assignment by lazy {
        Assignment.CREATOR.fromJson(JSONObject(arguments?.getString("assignment") ?: ""))
    }

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    private var requestHandler: RequestHandler? = null

    // Resolve the handler from the host activity, the parent fragment or the last attached fragment
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The checks run in order: activity first, then parent fragment, then the last fragment in
        // the activity's manager, and the first one that implements RequestHandler wins.
        val act = activity as? RequestHandler
        if (act == null) {
            val frag = parentFragment as? RequestHandler
            if (frag == null) {
                activity?.supportFragmentManager?.fragments?.let {
                    requestHandler = it.last() as? RequestHandler
                }
            } else {
                requestHandler = frag
            }
        } else {
            requestHandler = act
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Second lookup for when onAttach found no handler; it tries the last child fragment
        // first, and otherwise accepts the last top-level fragment only if it is a
        // LoanDocumentsFragment.
        if (requestHandler == null) {
            val fm = activity?.supportFragmentManager
            val fr = fm?.getLastChildFragment()
            if (fr != null) {
                requestHandler = fr as RequestHandler
            } else {
                // If there are no fragments, or the last one is not a LoanDocumentsFragment, the
                // safe casts give null and the handler stays unset.
                fm?.fragments?.lastOrNull().let {
                    requestHandler = (it as? LoanDocumentsFragment) as? RequestHandler
                }
            }
        }
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(
            LayoutInflater.from(requireContext()).inflate(R.layout.disclosure_assignment_bottom_sheet, null)
        )
        dialog.show()
        return dialog
    }

    override fun reload(forceReload: Boolean) = refreshContent(forceReload)

    override fun onResume() {
        super.onResume()
        refreshContent(false)
    }

    override fun refreshContent(forceReload: Boolean) {
        // Does nothing until the dialog exists, so the onResume call only fills views once
        // onCreateDialog has run.
        dialog?.apply {
            findViewById<TextView>(ViewIds.assignmentLabel).apply {
                text = assignment.getLabel()
            }
            assignment.getSubLabel().let { subLabelToShow ->
                if (subLabelToShow.isMeaningful()) {
                    findViewById<TextView>(ViewIds.assignmentSubLabel).apply {
                        text = subLabelToShow
                        visible()
                    }
                } else {
                    findViewById<TextView>(ViewIds.assignmentSubLabel).gone()
                }
            }
            assignment.getTypeLabel().let { typeLabelToShow ->
                if (typeLabelToShow.isMeaningful()) {
                    findViewById<TextView>(ViewIds.assignmentTypeLabel).apply {
                        text = typeLabelToShow
                        visible()
                    }
                } else {
                    findViewById<TextView>(ViewIds.assignmentTypeLabel).gone()
                }
            }
            // Each of these views is hidden first, so only the options in the current assignment
            // show up again below and nothing left over from an earlier refresh stays visible.
            findViewById<TextView>(ViewIds.esignButton).gone()
            findViewById<TextView>(ViewIds.viewButton).gone()
            findViewById<TextView>(ViewIds.extraActionButton).gone()
            findViewById<TextView>(ViewIds.printButton).gone()
            findViewById<TextView>(ViewIds.scanButton).gone()
            findViewById<TextView>(ViewIds.uploadButton).gone()
            findViewById<TextView>(ViewIds.assignmentDueDate).gone()

            assignment.getDueDate().let { dueDate ->
                if (dueDate.isMeaningful()) {
                    findViewById<TextView>(ViewIds.assignmentDueDate).apply {
                        visible()
                        text = getString(R.string.due, dueDate.toShortDate())
                    }
                }
            }
            // Several types share one button, for example "esign" and "accept", or "scan" and
            // "scan_disclosure_doc". If both appear, the later option in the list sets that
            // button's label and click listener. Unknown types map to null and are skipped.
            assignment.actionOptions.forEach { actionOption ->
                val view = when (actionOption.type) {
                    "view" -> findViewById<TextView>(ViewIds.viewButton)
                    "esign" -> findViewById<TextView>(ViewIds.esignButton)
                    "accept" -> findViewById<TextView>(ViewIds.esignButton)
                    "contact" -> findViewById<TextView>(ViewIds.contactButton)
                    "scan" -> findViewById<TextView>(ViewIds.scanButton)
                    "upload" -> findViewById<TextView>(ViewIds.uploadButton)
                    "scan_disclosure_doc" -> findViewById<TextView>(ViewIds.scanButton)
                    "upload_disclosure_doc" -> findViewById<TextView>(ViewIds.uploadButton)
                    "print" -> findViewById<TextView>(ViewIds.printButton)
                    else -> null
                }
                view?.apply {
                    visible()
                    text = actionOption.label
                    setOnClickListener { clickView ->
                        onActionClick(actionOption, clickView)
                    }
                }
            }
        }
    }

    /**
     * The sheet is dismissed before the handler runs; with no handler the tap only closes the
     * sheet.
     */
    private fun onActionClick(actionOption: ActionOption, view: View?) {
        dismiss()
        requestHandler?.onActionSelected(
            assignment,
            actionOption
        )
    }

    companion object Factory {

        /**
         * The assignment travels as a JSON string built from toMap, while the loan id is stored as
         * a parcelable only when it is non-null. The sheet is shown right away under a fixed tag.
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            abstractLoanId: LoanIdentifier?,
            assignment: Assignment
        ): DisclosureAssignmentBottomSheet =
            DisclosureAssignmentBottomSheet().apply {
                val bundle = Bundle()
                bundle.putString("assignment", assignment.toMap().mapToJsonString())
                abstractLoanId?.let {
                    bundle.putParcelable(
                        "abstract_loan_id",
                        it
                    )
                }
                arguments = bundle
                show(fragmentManager, "DisclosureAssignmentBottomSheet")
            }
    }
}
