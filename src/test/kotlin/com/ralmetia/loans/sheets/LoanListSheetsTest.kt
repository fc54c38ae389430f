package com.ralmetia.loans.sheets

import androidx.recyclerview.widget.RecyclerView
import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.forms.FormsTesting
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity
import com.ralmetia.forms.controllers.ProfileFormFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.LoanListFragment
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.adapters.LoanAdapter
import com.ralmetia.loans.client.dialogs.AdditionalBorrowerBottomSheet
import com.ralmetia.loans.client.dialogs.DeleteLoanAppDialog
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.NewLoanAppDialog
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.sheets.SheetTesting.clickRow
import com.ralmetia.loans.sheets.SheetTesting.hasText
import com.ralmetia.loans.sheets.SheetTesting.root
import com.ralmetia.loans.sheets.SheetTesting.waitForFragment
import com.ralmetia.loans.sheets.SheetTesting.waitForText
import com.ralmetia.pricing.PricingTesting
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.testing.OpenScreens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The loan officer's pipeline tabs and the quick-action sheets they open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoanListSheetsTest {

    @get:Rule
    val screens = OpenScreens()

    private fun openLoanList(): LoanListActivity {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        return Robolectric.buildActivity(LoanListActivity::class.java).setup().get()
    }

    @Test
    fun loansTabListsTheServersLoansAndARowOpensTheLoanSheet() {
        val activity = openLoanList()
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<LoanListFragment>()
            .first { it.arguments?.getString("LOANS_SOURCE") == "LOANS" }
        val row = waitForText({ tab.view?.findViewById<RecyclerView>(R.id.loan_list) }, "Carla Cole")
        var item = row as android.view.View
        while (item.parent !is RecyclerView) item = item.parent as android.view.View
        item.performClick()
        val sheet = activity.waitForFragment<LoanBottomSheet>()
        waitForText({ sheet.view }, "Carla")
        assertEquals(LoanIdentifier(LoanType.LOAN, "loan-3").guid,
            sheet.requireArguments().getParcelable<LoanIdentifier>("abstract_loan_id")!!.guid)
    }

    @Test
    fun loansTabListsTheOfficersActiveLoansEachTimeItIsOpened() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        repeat(2) { time ->
            val screen = Robolectric.buildActivity(LoanListActivity::class.java).setup()
            val tab = screen.get().supportFragmentManager.fragments.filterIsInstance<LoanListFragment>()
                .first { it.arguments?.getString("LOANS_SOURCE") == "LOANS" }
            val list = tab.requireView().findViewById<RecyclerView>(R.id.loan_list)
            val shown = { (list.adapter as LoanAdapter).snapshot().items.map { it.loanIdentifier.guid } }
            // The server's active loans of the officer (loan-2 is closed), as the tab's count says.
            try {
                waitUntil("the active loans, opening ${time + 1}") { shown() == listOf("loan-1", "loan-3", "loan-4") }
            } catch (e: AssertionError) {
                throw AssertionError("${e.message}: ${shown()}")
            }
            screen.pause().stop().destroy()
        }
    }

    /** The loan sheet of [loan] (its borrower [borrower] shown), then its requested documents, as the sheet's row opens them. */
    private fun openRequestedDocuments(loan: String, borrower: String): NewMyLoanActivity {
        val activity = openLoanList()
        val sheet = LoanBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN, loan))
        waitForText({ sheet.view }, borrower)
        sheet.requireView().findViewById<android.view.View>(R.id.tatTasksContainer).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewMyLoanActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("requestedDocs", false))
        return Robolectric.buildActivity(NewMyLoanActivity::class.java, next).setup().also { screens += it }.get()
    }

    @Test
    fun requestedDocumentsRefreshedByPullingDownOpenAFolderToItsDocuments() {
        val screen = openRequestedDocuments("loan-1", "Ben")
        val root = { screen.window.decorView }
        // The list with its footer, then pulled down: its rows, the footer's too, are drawn again.
        waitForText(root, "Privacy policy")
        val refresh = screen.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_container)
        SheetTesting.pullToRefresh(refresh)
        waitUntil("the list reloaded") { !refresh.isRefreshing }
        waitForText(root, "Privacy policy")
        // The Documents group opens to the loan's folders, by name, and a folder to its documents.
        clickRow(waitForText(root, "Documents"))
        waitForText(root, "Pay stubs (last 30 days)")
        clickRow(waitForText(root, "Bank statements"))
        waitForText(root, "Checking statement December")
        waitForText(root, "Savings statement December")
        assertFalse(root().hasText("Pay stubs (last 30 days)"))
    }

    /** The Documents group's add row, below its folders (titled "Request a document"), and the requirement sheet it opens. */
    private fun openTheAddRowsSheet(screen: NewMyLoanActivity): com.ralmetia.loans.client.dialogs.LoanRequirementDialog {
        val root = { screen.window.decorView }
        clickRow(waitForText(root, "Documents"))
        waitForText(root, "Photo ID")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView).apply { with(SheetTesting) { layOut() } }
        clickRow((0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.todo_title) }.first { it.text.toString() == "Request a document" })
        return screen.waitForFragment()
    }

    @Test
    fun theAddRowOfTheRequestedDocumentsSendsAFileThatTheServerHoldsForTheLoan() {
        val screen = openRequestedDocuments("loan-1", "Ben")
        val sheet = openTheAddRowsSheet(screen)
        sheet.dialog!!.findViewById<android.view.View>(R.id.sendFileButton).performClick()
        // A PDF picked under the test's own name goes to the send screen, which sends it.
        val name = "Gift letter ${System.nanoTime()}"
        val file = java.io.File(AppTesting.app.cacheDir, "$name.pdf").also { it.writeText("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n") }
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        var next: Intent? = null
        waitUntil("the send screen") { shadowOf(screen).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
        val send = Robolectric.buildActivity(com.ralmetia.scanner.controllers.DocSendActivity::class.java, next).also { screens += it }.setup().get()
        // The officer picks its recipient: the borrower, their loan and its (complete) bank statements folder.
        send.findViewById<android.view.View>(R.id.send_doc_recipient_button).performClick()
        val pick = shadowOf(send).nextStartedActivityForResult
        val contacts = Robolectric.buildActivity(com.ralmetia.contacts.controllers.TabbedContactsActivity::class.java, pick.intent).also { screens += it }.setup().get()
        clickRow(waitForText({ contacts.findViewById(R.id.contact_list) }, "Ben", 60_000))
        clickRow(waitForText({ ShadowDialog.getLatestDialog()?.window?.decorView }, "100200301"))
        clickRow(waitForText({ ShadowDialog.getLatestDialog()?.window?.decorView }, "Bank statements"))
        waitUntil("the picked borrower") { contacts.isFinishing }
        shadowOf(send).receiveResult(pick.intent, android.app.Activity.RESULT_OK, shadowOf(contacts).resultIntent)
        send.findViewById<android.view.View>(R.id.send_doc_button).performClick()
        waitUntil("the upload") { send.isFinishing }
        val docs = JSONObject(SheetTesting.server("GET", "/app_api/v1/loan/loan-1").second).getJSONArray("loan_docs")
        val sent = (0 until docs.length()).map { docs.getJSONObject(it) }.single { it.getString("name") == name }
        // Leave loan-1's documents as they were.
        SheetTesting.server("DELETE", "/api/v1/loans/delete_document/${sent.getString("guid")}")
    }

    @Test
    fun theAddRowsRequestEConsentSendsOneRequestToEachOfTheLoansBorrowers() {
        val screen = openRequestedDocuments("loan-1", "Ben")
        val sheet = openTheAddRowsSheet(screen)
        clickRow(waitForText({ sheet.dialog?.window?.decorView }, "Request eConsent"))
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(CustomFormRequestSenderActivity::class.java.name, started.component!!.className)
        val sender = Robolectric.buildActivity(CustomFormRequestSenderActivity::class.java, started).setup().also { screens += it }.get()
        waitForText({ sender.window.decorView }, "Bella Borrower")
        assertTrue(sender.supportFragmentManager.fragments.any { it is ProfileFormFragment })
        assertTrue(sender.root().hasText("Ben Borrower"))
        // Each borrower's eConsent status: Ben accepted, Bella's request is pending.
        assertTrue(sender.root().hasText("Accepted") && sender.root().hasText("Sent"))
        AppTesting.screenshot(sender, "form-request-sender")

        // Both borrowers are ticked: one new eConsent request each, Bella's (she has no app user) her own.
        val before = FormsTesting.formRequests("loan-1").map { it.getString("guid") }
        sender.findViewById<Button>(R.id.submit_button).performClick()
        waitUntil("the screen to close") { sender.isFinishing }
        val sent = FormsTesting.formRequests("loan-1").filter { it.getString("guid") !in before }
            .map { listOf("form_type", "owner_name", "owner_guid", "owner_email").map(it::getString) }
        assertEquals(listOf(listOf("econsent", "Ben Borrower", "au-1", "borrower@ralmetia.test"),
            listOf("econsent", "Bella Borrower", "lb-2", "bella@ralmetia.test")), sent)
    }

    @Test
    fun rejectingACompletedRequestedDocumentInTheViewerAsksTheReasonAndRejectsItOnTheServer() {
        val screen = openRequestedDocuments("loan-3", "Carla")
        val root = { screen.window.decorView }
        // loan-3's completed insurance binder, opened from its folder in the requested documents.
        clickRow(waitForText(root, "Documents"))
        clickRow(waitForText(root, "Homeowners insurance"))
        clickRow(waitForText(root, "Insurance binder"))
        val opened = shadowOf(screen).nextStartedActivityForResult
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, opened.intent).setup().also { screens += it }.get()
        val reject = { viewer.findViewById<android.view.View>(R.id.rejectDocument) }
        waitUntil("the viewer's Reject") { reject()?.visibility == android.view.View.VISIBLE }
        reject().performClick()
        assertTrue(viewer.isFinishing)
        shadowOf(screen).receiveResult(opened.intent, shadowOf(viewer).resultCode, shadowOf(viewer).resultIntent)
        val dialog = screen.waitForFragment<RejectLoanDocDialog>().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.messageInput).setText("The binder has expired")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the document rejected on the server") {
            SheetTesting.server("GET", "/app_api/v1/loan/loan-3").second.contains("The binder has expired")
        }
        // The summary itself shows the binder rejected, with no pull-down.
        waitForText(root, "Rejected - Need to be uploaded")
        assertFalse(dialog.isShowing || root().hasText("Submitted"))
    }

    @Test
    fun loanSheetShowsTheLoanAndOpensItsCreditReports() {
        val activity = openLoanList()
        LoanBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN, "loan-1"))
        val sheet = activity.waitForFragment<LoanBottomSheet>()
        waitForText({ sheet.view }, "$350,000.00")
        waitForText({ sheet.view }, "Ben")
        // The borrower's requests: loan-1's folders, form requests and disclosures.
        waitForText({ sheet.view }, "Requested documents")
        val count = sheet.requireView().findViewById<TextView>(R.id.otherTatTaskCount)
        waitUntil("the requested documents count") { count.text.contains("/") }
        // Five folders and disclosures, and the form requests the server holds: the add row's eConsent test sends two, which no route removes.
        assertEquals("3 / ${5 + FormsTesting.formRequests("loan-1").size}", count.text.toString())
        sheet.requireView().findViewById<TextView>(R.id.loan_credit_report_button).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CreditReportsActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun pricingFromTheLoanSheetAsksForTheBranchAndPricesTheLoan() {
        PricingTesting.signInWithSettings()
        val activity = Robolectric.buildActivity(LoanListActivity::class.java).setup().get()
        LoanBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN, "loan-1"))
        val sheet = activity.waitForFragment<LoanBottomSheet>()
        // The officer prices through one of the business channels of the session.
        SheetTesting.clickRow(waitForText({ sheet.view }, "Pricing by"))
        val picker = ShadowDialog.getLatestDialog()
        SheetTesting.clickRow(waitForText({ picker.window!!.decorView }, "Wholesale"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OBActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("BUSINESS_CHANNEL", -1))
        val pricing = Robolectric.buildActivity(OBActivity::class.java, next).setup().visible().get().window.decorView
        // loan-1's quote: its borrower's 745 score prices the 30-year loan at 6.250%.
        PricingTesting.waitRunning("loan-1's quote") { pricing.hasText("30 Year Fixed") }
        assertTrue(pricing.hasText("6.250%"))
    }

    @Test
    fun loanAppSheetShowsTheApplicationAndOrdersItsCredit() {
        val activity = openLoanList()
        LoanAppBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN_APP, "ula-2"))
        val sheet = activity.waitForFragment<LoanAppBottomSheet>()
        waitForText({ sheet.view }, "123 Main St application")
        waitForText({ sheet.view }, "submitted")
        sheet.requireView().findViewById<TextView>(R.id.loan_app_order_credit_reports).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CreditOrderActivity::class.java.name, next.component!!.className)
        assertEquals("ula-2", next.getParcelableExtra<LoanIdentifier>("abstract_loan_id")!!.guid)
    }

    @Test
    fun newLoanAppDialogStartsTheNamedApplicationOnTheServer() {
        val activity = openLoanList()
        NewLoanAppDialog.showDialog(activity.supportFragmentManager)
        val dialog = activity.waitForFragment<NewLoanAppDialog>().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.loanAppName).setText("Sheet test purchase")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        waitUntil("the new application's screen") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        val id = next!!.getParcelableExtra<LoanIdentifier>("abstract_loan_id")!!
        val (code, body) = SheetTesting.server("GET", "/app_api/v1/loan_app_info?loan_app_id=${id.guid}")
        assertEquals(200, code)
        assertTrue(body.contains("Sheet test purchase"))
        // Leave the shared server's lists as they were.
        SheetTesting.server("POST", "/app_api/v1/delete_loan_app?loan_app_id=${id.guid}")
    }

    @Test
    fun deleteLoanAppDialogFromTheSheetDeletesTheApplication() {
        val (_, created) = SheetTesting.server("POST", "/app_api/v1/new_loan_app?loan_app_name=To+be+deleted")
        val guid = JSONObject(created).getJSONObject("loan_app_info").getString("guid")
        val activity = openLoanList()
        LoanAppBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN_APP, guid))
        val sheet = activity.waitForFragment<LoanAppBottomSheet>()
        waitForText({ sheet.view }, "To be deleted")
        sheet.requireView().findViewById<TextView>(R.id.delete_application).performClick()
        val dialog = activity.waitForFragment<DeleteLoanAppDialog>().dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the application gone from the server") {
            SheetTesting.server("GET", "/app_api/v1/loan_app_info?loan_app_id=$guid").first == 404
        }
        waitUntil("the dialog closed on the delete") { !dialog.isShowing && ShadowToast.getTextOfLatestToast() == activity.getString(R.string.loan_app_deleted) }
    }

    @Test
    fun loanSheetOfAMultiPairLoanOpensTheAdditionalBorrowersSheet() {
        val activity = openLoanList()
        val loanSheet = LoanBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN, "loan-4"))
        waitForText({ loanSheet.view }, "Dan")
        loanSheet.requireView().findViewById<TextView>(R.id.additional_borrower_action).performClick()
        val sheet = activity.waitForFragment<AdditionalBorrowerBottomSheet>()
        waitForText({ sheet.view }, "Erin")
        waitForText({ sheet.view }, "Dan")
    }
}
