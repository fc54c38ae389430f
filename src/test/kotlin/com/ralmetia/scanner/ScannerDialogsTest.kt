package com.ralmetia.scanner

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.borrower.data.BorrowerContextRepository
import com.ralmetia.docs.Document
import com.ralmetia.docs.Recommendation
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.scanner.controllers.DocNameChooserDialog
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import com.ralmetia.scanner.controllers.ScannerMain
import com.ralmetia.scanner.controllers.ScannerTipsActivity
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scanner's choosers: loan, destination, loan doc folder, document name, and the LO's document request. */
@RunWith(RobolectricTestRunner::class)
class ScannerDialogsTest {

    private fun waitForDialog(activity: FragmentActivity, tag: String): AlertDialog {
        val find = { activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment? }
        waitUntil("the $tag dialog") { find()?.dialog?.isShowing == true }
        return find()!!.dialog as AlertDialog
    }

    private fun findRecycler(v: View): RecyclerView? {
        if (v is RecyclerView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRecycler(v.getChildAt(i))?.let { return it }
        return null
    }

    /** The rows of a dialog's list, as the texts they show. */
    private fun rows(dialog: AlertDialog): List<TextView> {
        val list = findRecycler(dialog.window!!.decorView) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { it as? TextView ?: it.findViewById(android.R.id.text1) ?: (it as ViewGroup).getChildAt(0) as TextView }
    }

    /** The rows once [what] shows: at least [count] of them (the shared server may hold more made by other tests). */
    private fun waitForRows(dialog: AlertDialog, what: String, count: Int): List<String> {
        try {
            waitUntil(what) { rows(dialog).size >= count }
        } catch (e: AssertionError) {
            throw AssertionError("$what: ${rows(dialog).map { it.text }}", e)
        }
        return rows(dialog).map { it.text.toString() }
    }

    /**
     * Signs in as the borrower with no loan context. Earlier tests store one (loan-1) in the
     * run-wide BorrowerContextRepository, and no sign-out clears it between tests; once the
     * sign-in's feature settings turn "loan_context" on, ScannerMain preselects that loan and the
     * MultiLoanChooser completes with it without showing.
     */
    private fun signInBorrowerWithoutLoanContext() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val contexts = BorrowerContextRepository.getInstance(AppTesting.app)
        contexts.clearBorrowerContext()
        waitUntil("the borrower context to be cleared") {
            runBlocking { contexts.borrowerContextFlow.first() }.contextType == PageHeader.ContextType.USER
        }
    }

    private fun tap(dialog: AlertDialog, text: String) {
        val row = rows(dialog).first { it.text.toString() == text }
        (if (row.hasOnClickListeners()) row else row.parent as View).performClick()
    }

    @Test
    fun aBorrowersScanPicksTheLoanThenTheFolderThenTheScanMode() {
        signInBorrowerWithoutLoanContext()
        val main = Robolectric.buildActivity(ScannerMain::class.java).setup().get()
        main.findViewById<View>(R.id.take_picture_text).performClick()

        // MultiLoanChooser: the borrower's active loan and open application, from the server.
        val loans = waitForRows(waitForDialog(main, "MultiLoanChooser"), "the borrower's loans", 2)
        assertTrue(loans.toString(), loans.any { it.startsWith("$350,000: 123 Main St") })
        // The application is shown by its index and name, the name's key resolved.
        assertTrue(loans.toString(), loans.contains("Loan application 1: Anonymous"))
        tap(waitForDialog(main, "MultiLoanChooser"), loans.first { it.startsWith("Loan application 1:") })

        // LoanDocFolderChooser: that application's folders (sorted), then the local "Other".
        val folderDialog = waitForDialog(main, "LoanDocFolderChooser")
        assertEquals(listOf("Driver license", "Other"), waitForRows(folderDialog, "the application's folders", 2))
        tap(folderDialog, "Driver license")

        // The scan is named after the folder and carries it to the next screen.
        val mode = waitForDialog(main, "NewScan")
        mode.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        waitUntil("the tips screen") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(ScannerTipsActivity::class.java.name, next!!.component!!.className)
        val doc = Document.fromIntent(next!!.extras)!!
        assertEquals("Driver license", doc.name)
        assertEquals("folder-4", doc.loanDocFolderGuid)
        assertEquals("ula-1", doc.loanAppGuid)
    }

    @Test
    fun aLoanChooserTurnedWithTheScreenClosesAndTheUserPicksTheLoanAgainThenTheTurnedFolderChooserCloses() {
        signInBorrowerWithoutLoanContext()
        val screen = Robolectric.buildActivity(ScannerMain::class.java).setup()
        screen.get().findViewById<View>(R.id.take_picture_text).performClick()
        waitForRows(waitForDialog(screen.get(), "MultiLoanChooser"), "the borrower's loans", 2)

        // The phone is turned while the chooser is open: the chooser made again has no caller to
        // complete, so it closes, and the user takes the picture again.
        screen.recreate()
        val main = screen.get()
        waitUntil("the turned chooser to close") { main.supportFragmentManager.findFragmentByTag("MultiLoanChooser") == null }
        main.findViewById<View>(R.id.take_picture_text).performClick()
        val loans = waitForRows(waitForDialog(main, "MultiLoanChooser"), "the borrower's loans", 2)
        tap(waitForDialog(main, "MultiLoanChooser"), loans.first { it.startsWith("Loan application 1:") })
        waitForDialog(main, "LoanDocFolderChooser")

        // Turned again, the folder chooser has no handler for the folder either, so it closes
        // instead of doing nothing with the folder the user then picks.
        screen.recreate()
        waitUntil("the turned folder chooser to close") { screen.get().supportFragmentManager.findFragmentByTag("LoanDocFolderChooser") == null }
        screen.pause().stop().destroy()
    }

    @Test
    fun aDocNameChooserTurnedWithTheScreenCloses() {
        signInBorrowerWithoutLoanContext()
        val screen = Robolectric.buildActivity(ScannerMain::class.java).setup()
        DocNameChooserDialog.showDocNameChooser(screen.get().supportFragmentManager, "") { _, _, _ -> }
        val loans = waitForRows(waitForDialog(screen.get(), "MultiLoanChooser"), "the borrower's loans", 2)
        tap(waitForDialog(screen.get(), "MultiLoanChooser"), loans.first { it.startsWith("Loan application 1:") })
        waitForDialog(screen.get(), "DocNameChooser")

        // Turned, the name chooser has no handler for the name, so it closes instead of dropping
        // the name the user then chooses.
        screen.recreate()
        waitUntil("the turned chooser to close") { screen.get().supportFragmentManager.findFragmentByTag("DocNameChooser") == null }
        screen.pause().stop().destroy()
    }

    /**
     * The loan officer's send screen, where the contact picker asks for the destination of a
     * borrower's (au-1's) document, with that destination chooser shown.
     */
    private fun loanOfficersDestinationChooser(): DocSendActivity {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val send = Robolectric.buildActivity(DocSendActivity::class.java,
            Intent(AppTesting.app, DocSendActivity::class.java).also { Document().also { d -> d.name = "Appraisal" }.writeToIntent(it) }).setup().get()
        LoanDocFolderChooser.showDestinationChooser(send.supportFragmentManager,
            send.loanRepository.getLoansAndApps("au-1"), send.userPermissions.scannerSettings()) { }
        return send
    }

    @Test
    fun aLoanOfficerPicksTheDestinationLoanForTheFolderChooser() {
        val send = loanOfficersDestinationChooser()

        // ChooserDialog: the borrower's loan by its number and its unlinked application (a loan officer is no partner).
        val destinations = waitForDialog(send, "ListChooser")
        val labels = waitForRows(destinations, "the borrower's loans", 2)
        assertEquals("100200301", labels[0])
        assertTrue(labels.toString(), labels.drop(1).all { it.startsWith("Application ") })
        tap(destinations, "100200301")

        // The folder chooser follows, for the chosen loan.
        waitForDialog(send, "LoanDocFolderChooser")
        val chooser = send.supportFragmentManager.findFragmentByTag("LoanDocFolderChooser")!!
        assertEquals(LoanIdentifier(LoanType.LOAN, "loan-1"), chooser.requireArguments().getParcelable<LoanIdentifier>("abstract_loan_id"))
        assertEquals(null, send.supportFragmentManager.findFragmentByTag("ListChooser"))
    }

    @Test
    fun aLoanOfficerPicksTheBorrowersApplicationAndGetsItsFolders() {
        val send = loanOfficersDestinationChooser()
        val destinations = waitForDialog(send, "ListChooser")
        // The open application (ula-1), by its index and the day it was started.
        val application = waitForRows(destinations, "the borrower's loans", 2).first { it.startsWith("Application ") }
        assertTrue(application, application.startsWith("Application 1 - ") && application.contains("2025"))
        tap(destinations, application)
        // The folder chooser lists that application's folders, then the local "Other".
        val list = waitForDialog(send, "LoanDocFolderChooser").findViewById<RecyclerView>(R.id.list_recycler_view)
        val shown = { (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }
        waitUntil("the application's folders") { shown().size >= 2 }
        assertEquals(listOf("Driver license", "Other"), shown())
    }

    @Test
    fun docNameChooserSuggestsTheServersNamesAndMatchesTheFolder() {
        signInBorrowerWithoutLoanContext()
        val main = Robolectric.buildActivity(ScannerMain::class.java).setup().get()
        var result: Triple<String, LoanDocFolder?, Recommendation?>? = null
        DocNameChooserDialog.showDocNameChooser(main.supportFragmentManager, "") { name, folder, rec -> result = Triple(name, folder, rec) }
        val loans = waitForRows(waitForDialog(main, "MultiLoanChooser"), "the borrower's loans", 2)
        tap(waitForDialog(main, "MultiLoanChooser"), loans.first { it.startsWith("Loan application 1:") })

        // Suggestions: the server's document names and the application's folders.
        val dialog = waitForDialog(main, "DocNameChooser")
        val adapter = dialog.findViewById<android.widget.ExpandableListView>(R.id.doc_name_dropdown).expandableListAdapter
        val suggestions = { (0 until adapter.groupCount).flatMap { g -> (0 until adapter.getChildrenCount(g)).map { adapter.getChild(g, it) } } }
        waitUntil("the suggestions") {
            suggestions().any { (it as? Recommendation)?.value == "Pay stubs" } && suggestions().any { (it as? LoanDocFolder)?.name == "Driver license" || it == "Driver license" }
        }
        // A name typed like a folder goes to that folder.
        dialog.findViewById<EditText>(R.id.doc_name_text).setText("Driver license")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the chosen name") { result != null }
        assertEquals("Driver license", result!!.first)
        assertEquals("folder-4", result!!.second!!.guid)
    }
}
