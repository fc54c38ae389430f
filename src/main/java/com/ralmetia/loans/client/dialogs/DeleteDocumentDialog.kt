/*
 * Asks the user to confirm deleting a draft document and, on confirmation, hands it to the
 * dashboard folder screen's view model. newInstance writes the document into a nested bundle under
 * DOCUMENT_ID, and onCreateDialog reads it back lazily and rebuilds the Document with
 * DocumentFactory.fromBundle, so it is kept in the fragment's arguments. Both buttons hide the
 * keyboard through the base activity when the host is one, then dismiss.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager

import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.core.controllers.BaseActivity as SNAppCompatActivity
import com.ralmetia.docs.Document
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.getLastChildFragment

class DeleteDocumentDialog : BaseDialogController() {

    /**
     * Read on first use and cached; the !! throws if the fragment was built without newInstance's
     * arguments.
     */
    private val documentIdLazy = lazy { arguments?.getParcelable<Bundle>(DOCUMENT_ID)!! }

    private val documentId: Bundle
        get() = documentIdLazy.value

    override fun inject(component: UiInjector) {
        component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val doc = Document.DocumentFactory.fromBundle(documentId)

        val dlg = AlertDialog.Builder(activity)

        dlg.setMessage(R.string.doc_delete).setPositiveButton(R.string.delete) { dialog1, id -> onDeleteConfirmed(doc, dialog1, id) }
            .setNegativeButton(R.string.basic_cancel) { dialog1, id -> onDeleteCancelled(dialog1, id) }


        return dlg.create().apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
    }

    private fun onDeleteConfirmed(document: Document?, dialog: DialogInterface, id: Int) {
        if (activity is SNAppCompatActivity) {
            (activity as SNAppCompatActivity).hideKeyboard()
        }

        // This requires a BorrowerDashboardActivity host whose last child fragment is a
        // BorrowerDashboardFolderFragment, as the cast on the next line expects.
        val actualHostFrag =
            (activity as? BorrowerDashboardActivity)?.supportFragmentManager?.let { getLastChildFragment(it) }

        val viewModel = (actualHostFrag as BorrowerDashboardFolderFragment).dashboardViewModel
        // A null document still closes the dialog without deleting anything.
        if (document != null) {
            viewModel.deleteDraft(document)
        }

        dismiss()
    }

    private fun onDeleteCancelled(dialog: DialogInterface, id: Int) {
        if (activity is SNAppCompatActivity) {
            (activity as SNAppCompatActivity).hideKeyboard()
        }
        dismiss()
    }

    companion object {

        private const val DOCUMENT_ID = "document_id"

        fun newInstance(docData: Document): DeleteDocumentDialog {
            val fragment = DeleteDocumentDialog()
            val bundle = Bundle()
            docData.writeToBundle(bundle)
            val args = Bundle()
            args.putBundle(DOCUMENT_ID, bundle)
            fragment.arguments = args
            return fragment
        }
    }
}
