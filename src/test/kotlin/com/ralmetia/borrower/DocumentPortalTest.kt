package com.ralmetia.borrower

import android.app.AlertDialog
import android.content.Intent
import com.ralmetia.borrower.documentPortal.views.DocumentPortalDeleteDialog
import com.ralmetia.borrower.documentPortal.views.DocumentPortalEditSheet
import com.ralmetia.docs.Document
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.borrower.BorrowerTesting.shows
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalFolderFragment
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalMainFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.chat.ChatTesting
import com.ralmetia.chat.Server
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The borrower's document portal, started as the bottom navigation starts it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentPortalTest {

    private fun openPortal(): DocumentPortalActivity {
        ChatTesting.signIn(AppTesting.BORROWER)
        val intent = Intent(RuntimeEnvironment.getApplication(), DocumentPortalActivity::class.java)
        val screen = Robolectric.buildActivity(DocumentPortalActivity::class.java, intent).setup().get()
        assertTrue(BorrowerTesting.current(screen, R.id.document_portal_host_fragment) is DocumentPortalMainFragment)
        waitUntil("the portal's folders") { shows(screen, "Bank statements") }
        return screen
    }

    @Test
    fun thePortalShowsTheBorrowersFoldersAndAFolderOpensWithItsDocuments() {
        val screen = openPortal()
        AppTesting.screenshot(screen, "document-portal")
        assertTrue(shows(screen, "Pay stubs (last 30 days)"))

        BorrowerTesting.click(screen, "Bank statements")
        waitUntil("the folder screen") { BorrowerTesting.current(screen, R.id.document_portal_host_fragment) is DocumentPortalFolderFragment }
        waitUntil("the folder's documents") { shows(screen, "Checking statement December") }
        assertTrue(shows(screen, "Savings statement December"))
    }

    @Test
    fun aDraftInNotSentIsDeletedThroughTheEditSheetAndTheDeleteDialog() {
        val screen = openPortal()
        // A scan kept to be sent later, as the portal's file picker saves it.
        screen.scannerUtils.savePendingDocument(Document().apply {
            name = "Bank letter"; loanId = "loan-1"; loanDocFolderGuid = "folder-2"; folderName = "Bank statements"
        }).let(BorrowerTesting::await)
        BorrowerTesting.click(screen, "Not sent")
        waitUntil("the drafts") { shows(screen, "Bank letter") && shows(screen, "Not sent (1)") }

        fun editSheet(name: String): DocumentPortalEditSheet {
            BorrowerTesting.click(screen, name)
            var sheet: DocumentPortalEditSheet? = null
            waitUntil("the edit sheet") {
                sheet = screen.supportFragmentManager.fragments.filterIsInstance<DocumentPortalEditSheet>().firstOrNull()
                sheet?.dialog?.isShowing == true
            }
            return sheet!!
        }
        // Renamed in the sheet: the folder still counts the one draft it lists.
        editSheet("Bank letter").dialog!!.let {
            it.findViewById<SNUIInput>(R.id.doc_name_input).text = "Bank letter signed"
            it.findViewById<android.view.View>(R.id.abtnClose).performClick()
        }
        waitUntil("the renamed draft") { shows(screen, "Bank letter signed") }
        assertTrue(BorrowerTesting.texts(screen).toString(), shows(screen, "Not sent (1)"))
        waitUntil("the sheet to close") { screen.supportFragmentManager.fragments.none { it is DocumentPortalEditSheet } }

        val sheet = editSheet("Bank letter signed")
        BorrowerTesting.click(sheet.dialog!!.window!!.decorView, "Delete")
        var confirm: DocumentPortalDeleteDialog? = null
        waitUntil("the delete dialog") {
            confirm = screen.supportFragmentManager.findFragmentByTag("DeleteDocumentDialog") as DocumentPortalDeleteDialog?
            confirm?.dialog?.isShowing == true
        }
        (confirm!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the draft to be gone") {
            BorrowerTesting.await(screen.scannerUtils.getDocsByPair(null, "loan-1")).isEmpty() && !shows(screen, "Bank letter")
        }
        assertTrue(BorrowerTesting.texts(screen).toString(), !shows(screen, "Not sent (1)"))
    }

    @Test
    fun aDraftSubmittedFromNotSentReachesTheServer() {
        val screen = openPortal()
        val title = "Gift letter ${System.nanoTime()}"
        screen.scannerUtils.savePendingDocument(Document().apply {
            name = title; loanId = "loan-1"; loanDocFolderGuid = "folder-2"; folderName = "Bank statements"
        }).let(BorrowerTesting::await)
        BorrowerTesting.click(screen, "Not sent")
        waitUntil("the draft") { shows(screen, title) }
        BorrowerTesting.click(screen, title)
        var sheet: DocumentPortalEditSheet? = null
        waitUntil("the edit sheet") {
            sheet = screen.supportFragmentManager.fragments.filterIsInstance<DocumentPortalEditSheet>().firstOrNull()
            sheet?.dialog?.isShowing == true
        }
        BorrowerTesting.click(sheet!!.dialog!!.window!!.decorView, "Submit now")
        waitUntil("the draft on the server") {
            Server.graphql("dev-token-borrower", "{ loan(guid: \"loan-1\") { loan_docs { name } } }").toString().contains(title)
        }
    }
}
