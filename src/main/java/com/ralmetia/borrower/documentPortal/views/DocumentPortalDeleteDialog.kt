/*
 * Asks the user to confirm deleting a document draft and, on confirmation, passes that draft to
 * the view model of the folder fragment currently shown. newInstance writes the Document into a
 * nested bundle under "document_id". onCreateDialog rebuilds the Document from that bundle and
 * wires both buttons. Either button hides the keyboard and then dismisses the dialog.
 */
package com.ralmetia.borrower.documentPortal.views

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalFolderFragment
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.docs.Document
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.getLastChildFragment

class DocumentPortalDeleteDialog : BaseDialogController() {

    /**
     * Reads the nested bundle stored by newInstance; Bundle is Parcelable, so getParcelable
     * returns it, and the !! throws if the dialog was created without newInstance's arguments.
     */
    private val documentArgs: Bundle by lazy {
        arguments?.getParcelable<Bundle>("document_id")!!
    }

    companion object {
        fun newInstance(docData: Document): DocumentPortalDeleteDialog {
            val fragment = DocumentPortalDeleteDialog()
            val docBundle = Bundle()
            docData.writeToBundle(docBundle)
            val args = Bundle()
            args.putBundle("document_id", docBundle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun inject(component: UiInjector) {
        return component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val doc = Document.DocumentFactory.fromBundle(documentArgs)
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(com.ralmetia.loans.client.AppResources.R.string.doc_delete)
            .setPositiveButton(com.ralmetia.loans.client.AppResources.R.string.delete) { dialog, id -> onDeleteConfirmed(doc, dialog, id) }
            .setNegativeButton(com.ralmetia.loans.client.AppResources.R.string.basic_cancel) { dialog, id -> onDeleteCancelled(dialog, id) }
        val dialog = builder.create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return dialog
    }

    private fun onDeleteConfirmed(doc: Document?, dialog: DialogInterface, id: Int) {
        (activity as? BaseActivity)?.hideKeyboard()
        val activity = activity as? DocumentPortalActivity
        // The cast is not a safe cast, so this works only inside DocumentPortalActivity whose last
        // child fragment is a DocumentPortalFolderFragment; any other host makes this line throw.
        val expandableFragment = activity?.supportFragmentManager?.let { getLastChildFragment(it) } as DocumentPortalFolderFragment
        val vm = expandableFragment.getViewModel()
        // A null document still dismisses the dialog, just without deleting anything.
        if (doc != null) {
            vm.deleteDraft(doc)
        }
        dismiss()
    }

    private fun onDeleteCancelled(dialog: DialogInterface, id: Int) {
        (activity as? BaseActivity)?.hideKeyboard()
        dismiss()
    }
}
