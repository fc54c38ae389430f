/*
 * Bottom sheet for acting on one draft document: renaming it, submitting it, reopening it for
 * review, or deleting it. newInstance stores the name under "NAME" and the Document under "DRAFT",
 * then shows the sheet. onCreateDialog builds a BottomSheetDialog from the layout, and each
 * onResume calls refreshContent to rebuild the Document and rewire the controls. The typed name is
 * saved through saveDocument on close, cancel, submit and edit. Every action reaches the drafts
 * through the view model of the DocumentPortalFolderFragment returned as the activity's last child
 * fragment.
 */
package com.ralmetia.borrower.documentPortal.views

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalFolderFragment
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.docs.Document
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem.DocCardItem as DocumentPortalItem
import com.ralmetia.injection.UiInjector
import com.ralmetia.scanner.controllers.DocReviewActivity
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.getLastChildFragment
import com.ralmetia.ui.util.setGone

class DocumentPortalEditSheet : SNBottomSheet() {
    // region injection

    override fun injectComponent(appComponent: UiInjector) = appComponent.inject(this)

    // endregion injection

    fun saveDocument(docData: Document) {
        // The name is saved only when it differs from the name passed in and is not blank. With
        // "Pay stub" passed in, typing "" or "Pay stub" saves nothing, while "Pay stub 2" is sent
        // to editDraftName. Because the comparison is always with the argument, the same new name
        // can be sent more than once.
        val originalName = arguments?.getString("NAME")
        val documentName = dialog?.findViewById<SNUIInput>(ViewIds.doc_name_input)?.text ?: ""
        if (!(originalName == documentName || documentName.isBlank())) {
            // save the new name on the draft
            val controller = requireActivity()
                .supportFragmentManager
            val expandableFragment = (
                getLastChildFragment(
                    controller
                ) as DocumentPortalFolderFragment
                )
            expandableFragment.getViewModel().editDraftName(docData, dialog?.findViewById<SNUIInput>(ViewIds.doc_name_input)?.text ?: "")
        }
    }

    override fun refreshContent(forceReload: Boolean) {
        // Nothing is wired until the dialog exists.
        val dialog = dialog ?: return
        val draftBundle = arguments?.getBundle("DRAFT")
        val doc = Document.DocumentFactory.fromBundle(draftBundle)
        // This runs on every resume, so returning from DocReviewActivity puts the argument name
        // back into the input even after a rename was saved; the listeners are reattached each
        // time as well.
        dialog.findViewById<SNUIInput>(ViewIds.doc_name_input).text = (
            arguments?.getString(
                "NAME"
            )
                .orEmpty()
        )

        dialog.findViewById<ImageButton>(ViewIds.abtnClose).setOnClickListener { v -> onConfirmClicked(doc, v) }

        dialog.findViewById<Button>(ViewIds.clear_name_button).setOnClickListener { v -> onClearClicked(dialog, v) }

        val dialogSubmitGroup = dialog.findViewById<Group>(ViewIds.send_now_group)
        KeyboardUtils.setGroupClickListener(dialogSubmitGroup) {
            if (doc != null) saveDocument(doc)
            val expandableFragment =
                getLastChildFragment(requireActivity().supportFragmentManager) as DocumentPortalFolderFragment
            // Finds the card item whose draft has the same timestamp as this document; if none
            // matches, an empty DocumentPortalItem is submitted. With a null document both sides
            // are null, so the first card item without a draft timestamp matches.
            val draft =
                expandableFragment.getViewModel().drafts.value?.firstOrNull { it is DocumentPortalItem && it.draft?.timestamp == doc?.timestamp }

            expandableFragment.getViewModel().submitDraft(if (draft == null) DocumentPortalItem() else draft as DocumentPortalItem)
            dismiss()
        }

        // Editing through DocReviewActivity is offered only for a non-null document without an
        // external path; otherwise the edit group and its spacer are hidden.
        if (doc?.hasExternalPath() == false) {
            val dialogResubmitGroup = dialog.findViewById<Group>(ViewIds.edit_group)
            KeyboardUtils.setGroupClickListener(dialogResubmitGroup) {
                if (doc != null) saveDocument(doc)
                val intent = Intent(activity, DocReviewActivity::class.java)
                    .also { doc?.writeToIntent(it) }
                startActivity(intent)
            }
        } else {
            setGone(dialog.findViewById<Group>(ViewIds.edit_group))
            setGone(dialog.findViewById<View>(ViewIds.vSpacerTwo))
        }
        val dialogDeleteGroup = dialog.findViewById<Group>(ViewIds.delete_group)
        KeyboardUtils.setGroupClickListener(dialogDeleteGroup) {
            // The delete confirmation is shown on the activity's fragment manager, and this sheet
            // dismisses right after; a null document just closes the sheet.
            doc?.let {
                DocumentPortalDeleteDialog.newInstance(it)
                    .show(requireActivity().supportFragmentManager, "DeleteDocumentDialog")
            }
            dismiss()
        }
    }

    private fun onConfirmClicked(docData: Document?, view: View) {
        if (docData != null) {
            saveDocument(docData)
        }
        dismiss()
    }

    private fun onClearClicked(dialog: Dialog, view: View) {
        val documentNameInput =
            dialog.findViewById<SNUIInput>(ViewIds.doc_name_input)
        documentNameInput.text = ""
        documentNameInput.requestFocus()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val activity = activity ?: throw RuntimeException("Activity not found")
        val dialogView = activity.layoutInflater.inflate(com.ralmetia.loans.client.AppResources.R.layout.dashboard_edit_doc_bottom_sheet, null)
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(dialogView)
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        refreshContent(false)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling by back press or an outside tap also saves a changed name.
        val draftBundle = arguments?.getBundle("DRAFT")
        val doc = Document.DocumentFactory.fromBundle(draftBundle)
        doc?.let {
            saveDocument(it)
        }
    }

    companion object {
        fun newInstance(
            manager: FragmentManager,
            docName: String,
            doc: Document?
        ): DocumentPortalEditSheet {
            val fragment = DocumentPortalEditSheet()
            val draftBundle = Bundle()
            // A null document leaves the DRAFT bundle empty.
            doc?.writeToBundle(draftBundle)
            val args = Bundle()
            args.putString("NAME", docName)
            args.putBundle("DRAFT", draftBundle)
            fragment.arguments = args
            fragment.show(manager, fragment.tag)
            return fragment
        }
    }
}
