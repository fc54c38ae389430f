/*
 * Shows a bottom sheet with two ways to add a document to a loan folder: taking a picture or
 * sending a file. newInstance packs the folder into the fragment arguments and shows the sheet.
 * onCreateDialog builds the dialog and picks the DocHandler, and onResume then calls reloadContent
 * to wire the buttons. Each option passes the stored folder and a fixed label string to the
 * handler, then dismisses the sheet.
 */
package com.ralmetia.borrower.dashboard.views

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.store.DocumentCallback as DocHandler
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.getLastChildFragment
import kotlinx.android.synthetic.main.dashboard_add_document_bottom_sheet.*

class AddDocumentBottomSheet : SNBottomSheet() {

    // Receives the scan or upload request; the click handlers use the value that onCreateDialog
    // assigns.
    private var docHandler: DocHandler? = null

    // the handler is the host activity, the parent fragment or the topmost fragment
    init {
        docHandler = activity as? DocHandler
            ?: parentFragment as? DocHandler
                    ?: activity?.supportFragmentManager?.run { fragments.last() as? DocHandler }
    }

    companion object {
        fun newInstance(
            manager: FragmentManager,
            loanDocFolderGuid: String,
            applicationId: String?,
            oktaId: String?,
            partnerGuid: String?
        ): AddDocumentBottomSheet {
            val frag = AddDocumentBottomSheet()
            val args = Bundle()
            // Each identifier is built only when its id is present, so a folder may carry a loan
            // id, an application id, both or neither; a missing partnerGuid becomes an empty name.
            val appIdentifier = if (applicationId != null) LoanIdentifier(LoanType.LOAN_APP, applicationId) else null
            val loanIdentifier = if (oktaId != null) LoanIdentifier(LoanType.LOAN, oktaId) else null
            args.putParcelable(
                "FOLDER",
                LoanDocFolder(
                    guid = loanDocFolderGuid,
                    name = partnerGuid ?: "",
                    loanId = loanIdentifier,
                    loanAppId = appIdentifier
                )
            )
            frag.arguments = args
            // The sheet is shown before it is returned, so callers get an instance that is already
            // being added to the manager.
            frag.show(manager, "ADD_DOCUMENT_BOTTOM_SHEET")
            return frag
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun reloadContent(forceReload: Boolean) {
        // The listeners need the dialog made in onCreateDialog; without it there is nothing to
        // wire, so the call does nothing.
        val dialog = dialog ?: return
        dialog.abtnClose.setOnClickListener(this::onCloseClick)
        KeyboardUtils.setGroupClickListener(dialog.take_picture_group) {
            // The folder is read back from the arguments at click time, under the same key that
            // newInstance wrote it with.
            this.docHandler?.scanDocument(
                arguments?.getParcelable("FOLDER"),
                "DOCS_add_new_take_picture"
            )
            this.dismiss()
        }
        KeyboardUtils.setGroupClickListener(dialog.select_file_group) {
            this.docHandler?.uploadDocument(
                arguments?.getParcelable("FOLDER"),
                "DOCS_add_new_send_file"
            )
            this.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val aFrag = activity?.supportFragmentManager
        // This is a plain cast, so creating the dialog throws if the topmost child fragment is not
        // a DocHandler or if there is no activity.
        this.docHandler = aFrag?.let { getLastChildFragment(it) } as DocHandler
        val activity = this.activity
            ?: throw RuntimeException("Activity not found")

        val view = activity.layoutInflater.inflate(
            R.layout.dashboard_add_document_bottom_sheet,
            null
        )
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the listeners are set again each time the sheet returns to
        // the foreground.
        reloadContent(false)
    }
}
