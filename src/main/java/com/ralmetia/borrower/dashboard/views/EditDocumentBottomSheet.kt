/*
 * Shows a bottom sheet for managing one draft document: renaming it, sending it now, reviewing it
 * again or deleting it. newInstance stores the current name and the draft, serialized into a
 * nested bundle, in the arguments. onResume calls reloadContent, which rebuilds the draft from
 * that bundle and wires each option. Any pending rename is saved through saveDocument before
 * closing, sending or editing, and also on cancel. Renaming and sending both go through the
 * dashboardViewModel of the topmost child fragment, which must be a
 * BorrowerDashboardFolderFragment.
 */
package com.ralmetia.borrower.dashboard.views

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.docs.Document
import com.ralmetia.cards.Card
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.DeleteDocumentDialog
import com.ralmetia.scanner.controllers.DocReviewActivity
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.getLastChildFragment
import com.ralmetia.ui.util.setGone
import kotlinx.android.synthetic.main.dashboard_edit_doc_bottom_sheet.*

class EditDocumentBottomSheet : SNBottomSheet() {

    companion object {
        fun newInstance(
            manager: FragmentManager,
            docName: String,
            draft: Document?
        ): EditDocumentBottomSheet {
            val frag = EditDocumentBottomSheet()
            val draftBundle = Bundle()
            // A null draft leaves the nested bundle empty.
            draft?.writeToBundle(draftBundle)
            val args = Bundle()
            args.putString("NAME", docName)
            args.putBundle("DRAFT", draftBundle)
            frag.arguments = args
            frag.show(manager, frag.tag)
            return frag
        }
    }

    // dismiss() does not trigger onCancel, so the close button has to save the rename itself.
    private fun onDraftCloseClick(docData: Document?, view: View) {
        if (docData != null) {
            saveDocument(docData)
        }
        dismiss()
    }

    private fun onClearNameClick(
        dialog: Dialog,
        v: View
    ) {
        dialog.findViewById<SNUIInput>(ViewIds.doc_name_input).text = ""
        dialog.findViewById<SNUIInput>(ViewIds.doc_name_input).requestFocus()
    }

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    fun saveDocument(docData: Document) {
        val oldName = arguments?.getString("NAME")
        val editedName =
            dialog?.findViewById<SNUIInput>(ViewIds.doc_name_input)?.text ?: ""

        // Only a changed, non-blank name is saved: keeping Pay stub as Pay stub, or replacing it
        // with spaces, sends nothing.
        if (oldName != editedName && !editedName.isBlank()) {
            val aFrag = (requireActivity().supportFragmentManager)
            // The cast throws if the topmost child fragment is not a
            // BorrowerDashboardFolderFragment.
            val fragment = getLastChildFragment(aFrag) as BorrowerDashboardFolderFragment
            fragment.setActionsEnabledDefaults(false)

            val folderViewModel = fragment.dashboardViewModel

            folderViewModel.editDraftName(
                docData,
                dialog?.findViewById<SNUIInput>(ViewIds.doc_name_input)?.text ?: ""
            )
        }
    }

    override fun reloadContent(forceReload: Boolean) {
        val dialog = dialog ?: return

        // The draft is rebuilt from the arguments on every reload, and the name field is reset to
        // the stored name, so text typed before the sheet was paused is replaced on resume.
        val draft = Document.DocumentFactory.fromBundle(arguments?.getBundle("DRAFT"))
        dialog.findViewById<SNUIInput>(ViewIds.doc_name_input).text =
            arguments?.getString("NAME") ?: ""

        dialog.abtnClose.setOnClickListener {
            onDraftCloseClick(draft, it)
        }

        dialog.findViewById<Button>(ViewIds.clear_name_button).setOnClickListener {
            onClearNameClick(dialog, it)
        }

        KeyboardUtils.setGroupClickListener(dialog.send_now_group) {
            // Saving first requests the rename before the draft is submitted.
            if (draft != null) {
                saveDocument(draft)
            }

            val aFrag = (requireActivity().supportFragmentManager)
            val fragment = getLastChildFragment(aFrag) as BorrowerDashboardFolderFragment

            val folderViewModel = fragment.dashboardViewModel

            val drafts = folderViewModel.drafts.value
            // Drafts are matched by timestamp, so the submitted card is the loaded draft whose
            // docData timestamp equals this draft's; a null draft matches only a card whose
            // docData or timestamp is null.
            var draftCard: Card.Document? = drafts?.find { it.docData?.timestamp == draft?.timestamp }

            // nothing is submitted when the draft is not among the loaded drafts
            if (draftCard != null) {
                fragment.setActionsEnabledDefaults(false)
                // Only the matched card is submitted, and the failure message is suppressed.
                folderViewModel.submitDrafts(mutableListOf(draftCard), showFailMessage = false)
            }
            // The sheet closes whether or not a card was found.
            dismiss()
        }

        // Comparing with false hides the edit option both when the draft has an external path and
        // when there is no draft, because null is not false.
        if (draft?.hasExternalPath() == false) {
            KeyboardUtils.setGroupClickListener(dialog.edit_group) {
                if (draft != null) {
                    saveDocument(draft)
                }
                val i = Intent(
                    this.activity,
                    DocReviewActivity::class.java
                )
                draft?.writeToIntent(i)
                // The sheet stays open while the review screen runs.
                startActivity(i)
            }
        } else {
            dialog.edit_group.setGone()
            dialog.vSpacerTwo.setGone()
        }

        KeyboardUtils.setGroupClickListener(dialog.delete_group) {
            if (draft != null) {
                // The delete dialog is shown on the activity's manager rather than as a child of
                // this sheet, so dismissing the sheet right after does not remove it.
                DeleteDocumentDialog.newInstance(
                    draft
                ).show(requireActivity().supportFragmentManager, "DeleteDocumentDialog")
            }
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Pressing back or tapping outside also keeps the rename, just as the close button does.
        val draft = Document.DocumentFactory.fromBundle(arguments?.getBundle("DRAFT"))
        if (draft != null) {
            saveDocument(draft)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = this.activity
            ?: throw RuntimeException("Activity not found")

        val view = activity.layoutInflater.inflate(
            R.layout.dashboard_edit_doc_bottom_sheet,
            null
        )
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // The listeners and the name field are set again on each resume, once the dialog exists.
        reloadContent(false)
    }
}
