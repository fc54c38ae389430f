/*
 * Routes taps on document portal items to the matching screen, sheet, dialog or activity.
 * onDocumentClick records the fragment manager's last child fragment, then dispatches on the
 * item's subtype to one of three private handlers. Document cards branch on their documentType
 * string. Disclosure and closing documents first fetch a URL through an Apollo query inside the
 * activity's lifecycle scope, showing a loading dialog until the query finishes. Folders and the
 * "view all" button navigate to the same folder destination with different arguments.
 */
package com.ralmetia.documentPortal.cards

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.coroutines.await
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem
import com.ralmetia.borrower.documentPortal.views.DocumentPortalEditSheet
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.DocumentCallback as DocHandler
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import com.ralmetia.scanner.controllers.ScanModeDialogFragment
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.util.getLastChildFragment
import kotlinx.coroutines.launch
import javax.inject.Inject
import unnamed.DisclosureDocUrlQuery

/**
 * Injected collaborators: the Apollo client comes from snServiceProvider and the PDF picker intent
 * from scannerUtils; the other two are held but not read in the shown methods.
 */
class DocumentCardClickHandler @Inject constructor(
    private val assignmentProvider: AssignmentRepository,
    private val permission: PermissionChecker,
    private val snServiceProvider: ApiServices,
    private val scannerUtils: ScannerUtils
) {

    /**
     * Reassigned on every click, so it refers to whichever fragment was last on screen at the most
     * recent tap.
     */
    private var docHandler: DocHandler? = null

    /** Opens the tapped item, as the portal activity calls it. */
    fun handleClick(context: DocumentPortalActivity, documentPortalItem: DocumentPortalItem) =
        onDocumentClick(context, documentPortalItem)

    fun onDocumentClick(context: DocumentPortalActivity, documentPortalItem: DocumentPortalItem) {
        // Precondition: the last child fragment must implement DocHandler, otherwise this cast
        // throws before any dispatch happens.
        docHandler =
            context.supportFragmentManager.getLastChildFragment() as DocHandler

        // The when covers three item subtypes; any other subtype falls through without action.
        when (documentPortalItem) {
            is DocumentPortalItem.SmallButton -> handleActionItem(context, documentPortalItem)
            is DocumentPortalItem.Folder -> openFolder(context, documentPortalItem)
            is DocumentPortalItem.DocumentCard -> documentCardClick(
                context,
                documentPortalItem
            )
        }
    }


    private fun documentCardClick(
        context: DocumentPortalActivity,
        documentPortalItem: DocumentPortalItem.DocumentCard
    ) {
        val borrowerContext = context.documentPortalViewModel.currentBorrowerContext.value
        // At most one of loanAppGuid and loanGuid is non-null, chosen by the header's context
        // type. For example, a LOAN context with guid "g1" gives loanGuid "g1" and loanAppGuid
        // null, so the LoanDoc below gets only a loanID. A null context leaves both null.
        val loanAppGuid = if (borrowerContext?.contextType == PageHeader.ContextType.LOAN_APP) borrowerContext?.guid else null
        val loanGuid = if (borrowerContext?.contextType == PageHeader.ContextType.LOAN) borrowerContext?.guid else null
        // A null documentType does nothing. Any type other than the listed ones, and other than
        // "draft", reaches the empty else branch and is ignored.
        documentPortalItem.documentType?.let {
            when (it) {
                "econsent", "credit_authorization", "borrower" -> {
                    // These types open in-app through the nav graph. Missing name or guid values
                    // are passed as empty strings rather than null.
                    context.navController.navigate(
                        R.id.pdfViewerFragmentNew2,
                        bundleOf(
                            "loan_doc" to LoanDoc(
                                name = documentPortalItem.documentName ?: "",
                                guid = documentPortalItem.documentGuid ?: "",
                                loanID = if (loanGuid != null) LoanIdentifier(
                                    LoanType.LOAN,
                                    loanGuid
                                ) else null,
                                loanAppID = if (loanAppGuid != null) LoanIdentifier(
                                    LoanType.LOAN_APP,
                                    loanAppGuid
                                ) else null
                            )
                        )
                    )
                }

                "closing_doc", "disclosure_doc" -> {
                    val loadingDialog = LoadingDialog.show(
                        context,
                        R.string.disclosures_loading_esign
                    )
                    // Launched on the activity lifecycle scope, so the query is cancelled if the
                    // activity is destroyed. If the request fails, the dialog is dismissed and
                    // the viewer is not opened.
                    context.lifecycleScope.launch {
                        // The safe-call chain yields null when the response has no data, no
                        // completed disclosure doc or no imageUrl. Only ApolloException is caught
                        // here.
                        val imageUrl = try {
                            snServiceProvider.apolloService
                                .query(
                                    DisclosureDocUrlQuery(
                                        guid = documentPortalItem.documentGuid ?: "",
                                        loanGuid = loanGuid.toInput()
                                    )
                                )
                                .await()
                                .data
                                ?.completedDisclosureDoc
                                ?.imageUrl
                        } catch (e: ApolloException) {
                            // The dialog is dismissed before returning, so a failed request does
                            // not leave the loading dialog on screen.
                            loadingDialog.dismiss()
                            return@launch
                        }
                        loadingDialog.dismiss()
                        // URL_DIRECT set to true is passed to PdfViewerActivity together with the
                        // fetched URL.
                        context.startActivity(
                            Intent(context, PdfViewerActivity::class.java)
                                .putExtra("URL_EXTRA", imageUrl)
                                .putExtra("URL_DIRECT", true)
                        )
                    }
                }

                "draft" -> DocumentPortalEditSheet.newInstance(
                    context.supportFragmentManager,
                    documentPortalItem.documentName ?: "",
                    documentPortalItem.documentId
                )

                else -> {}
            }
        }
    }

    private fun openFolder(context: DocumentPortalActivity, folder: DocumentPortalItem.Folder) {
        context.navController.navigate(
            R.id.documentPortalFolderFragment,
            bundleOf("folder_guid" to folder.guid, "folder_name" to folder.name)
        )
    }

    /**
     * Unrecognised action strings are ignored because the when has no else branch.
     */
    private fun handleActionItem(context: DocumentPortalActivity, actionItem: DocumentPortalItem.SmallButton) {
        when (actionItem.action) {
            "scan_document" -> {
                // The scan dialog opens only after the user picks a folder, and it receives that
                // folder's name as its title argument.
                LoanDocFolderChooser.showFolderChooser(context.supportFragmentManager) { folder ->
                    ScanModeDialogFragment.show(
                        context.supportFragmentManager,
                        folder.name,
                        null,
                        null,
                        folder = folder
                    )
                }
            }

            "upload_document" -> context.startActivityForResult(
                scannerUtils.createPdfPickerIntent(),
                1
            )

            "view_all_documents" -> {
                // Reuses the folder destination with the fixed guid "view_all" instead of a real
                // folder guid.
                context.navController.navigate(
                    R.id.documentPortalFolderFragment,
                    bundleOf("folder_guid" to "view_all", "folder_name" to "All Documents")
                )
            }
        }
    }
}
