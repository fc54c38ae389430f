package com.ralmetia.loans.sheets

import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.borrower.dashboard.views.EditDocumentBottomSheet
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.docs.Document
import com.ralmetia.forms.views.CountyView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.DocUploadActivity
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.LoanDetailsActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.activities.Short1003GatewayActivity
import com.ralmetia.loans.client.activities.Short1003MainActivity
import com.ralmetia.loans.client.dialogs.CountySearchDialog
import com.ralmetia.loans.client.dialogs.DeleteDocumentDialog
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanRequirementDialog
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.loans.client.fragments.DocUploadFragment
import com.ralmetia.loans.client.fragments.LoanDetailsFragment
import com.ralmetia.loans.client.fragments.LoanStatusFragment
import com.ralmetia.loans.client.fragments.RequestedDocsFragment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.sheets.SheetTesting.clickRow
import com.ralmetia.loans.sheets.SheetTesting.waitForFragment
import com.ralmetia.loans.sheets.SheetTesting.waitForText
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.scanner.controllers.DocNameChooserDialog
import com.ralmetia.scanner.controllers.RequestDocumentDialog
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.testing.OpenScreens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** A loan's details, requested documents and the sheets and folder screen they open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoanDocsSheetsTest {

    @get:Rule
    val screens = OpenScreens()

    private val loan1 = LoanIdentifier(LoanType.LOAN, "loan-1")

    private fun requestedDocs(forCurrentUser: Boolean = true): RequestedDocsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity::class.java)
            .putExtra("abstract_loan_id", loan1)
            .putExtra("FOR_CURRENT_USER_PARAM", forCurrentUser)
        return Robolectric.buildActivity(RequestedDocsActivity::class.java, intent).also { screens += it }.setup().get()
    }

    @Test
    fun loanDetailsFragmentShowsTheLoansSectionsFromTheServer() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        val intent = Intent(RuntimeEnvironment.getApplication(), LoanDetailsActivity::class.java)
            .putExtra("abstract_loan_id", loan1)
        val activity = Robolectric.buildActivity(LoanDetailsActivity::class.java, intent).setup().get()
        val fragment = activity.waitForFragment<LoanDetailsFragment>()
        waitForText({ fragment.view }, "360 months")
        waitForText({ fragment.view }, "123 Main St")
        waitForText({ fragment.view }, "$350,000")
        // Its progress section shows the current milestone, and its tasks section the requested documents.
        waitForText({ fragment.view }, "Underwriting")
        waitForText({ fragment.view }, "Pay stubs (last 30 days)")
    }

    @Test
    fun requestedDocsFragmentListsTheLoansFoldersAndDisclosures() {
        SheetTesting.signIn(AppTesting.BORROWER)
        val activity = requestedDocs()
        val fragment = activity.waitForFragment<RequestedDocsFragment>()
        waitForText({ fragment.view }, "Pay stubs (last 30 days)")
        waitForText({ fragment.view }, "Loan Estimate")
    }

    @Test
    fun anAssignmentOpensTheDisclosureSheetWhoseEsignActionOpensTheSigningPage() {
        SheetTesting.signIn(AppTesting.BORROWER)
        val activity = requestedDocs()
        val fragment = activity.waitForFragment<RequestedDocsFragment>()
        clickRow(waitForText({ fragment.view }, "Loan Estimate"))
        val sheet = activity.waitForFragment<DisclosureAssignmentBottomSheet>()
        waitForText({ sheet.dialog?.window?.decorView }, "Loan Estimate")
        // Its e-sign action asks the server for the signing page and opens it.
        sheet.dialog!!.findViewById<View>(R.id.esignButton).performClick()
        var next: Intent? = null
        waitUntil("the signing screen") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(EsignActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getStringExtra(EsignActivity.EXTRA_URL)!!.endsWith("/esign/da-1"))
    }

    /** The screen that [list]'s tap started, opened as the app opens it. */
    private fun startedFrom(list: RequestedDocsActivity, expected: Class<out Activity>): Activity {
        var next: Intent? = null
        waitUntil("the ${expected.simpleName}") { shadowOf(list).nextStartedActivity?.also { next = it } != null }
        assertEquals(expected.name, next!!.component!!.className)
        return Robolectric.buildActivity(expected, next).also { screens += it }.setup().get()
    }

    /** The add row below the requested documents. */
    private fun addRow(fragment: RequestedDocsFragment): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.requested_docs_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildViewHolder(it).javaClass.simpleName == "AddButtonHolder" }
    }

    @Test
    fun aFolderOpensDocUploadWhoseFragmentShowsTheFolder() {
        SheetTesting.signIn(AppTesting.BORROWER)
        val activity = requestedDocs()
        val fragment = activity.waitForFragment<RequestedDocsFragment>()
        clickRow(waitForText({ fragment.view }, "Pay stubs (last 30 days)"))
        val upload = startedFrom(activity, DocUploadActivity::class.java) as DocUploadActivity
        val folder = upload.waitForFragment<DocUploadFragment>()
        waitForText({ folder.view }, "Pay stubs (last 30 days)")
        waitForText({ folder.view }, "Paystub January 1-15")
        // Once the folder has loaded, its dialog (the last one shown) no longer covers it.
        waitUntil("no dialog over the folder") { ShadowDialog.getLatestDialog()?.isShowing == false }
    }

    @Test
    fun loanStatusFragmentOffersToContinueTheApplication() {
        SheetTesting.signIn(AppTesting.BORROWER)
        // The gateway between phases, as the application form opens it after phase 1 of ula-1.
        val intent = Intent(RuntimeEnvironment.getApplication(), Short1003GatewayActivity::class.java)
            .putExtra("LAYOUT_TYPE", LoanStatusFragment.StatusType.BEGIN)
            .putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN_APP, "ula-1"))
            .putExtra("phase_number", 1)
        val activity = Robolectric.buildActivity(Short1003GatewayActivity::class.java, intent).setup().get()
        val status = activity.waitForFragment<LoanStatusFragment>()
        waitForText({ status.view }, "Welcome back")
        status.requireView().findViewById<Button>(R.id.btnStartApp).performClick()
        var next: Intent? = null
        waitUntil("the application form") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(Short1003MainActivity::class.java.name, next!!.component!!.className)
        assertEquals("ula-1", next!!.getParcelableExtra<LoanIdentifier>("abstract_loan_id")!!.guid)
        assertEquals(1, next!!.getIntExtra("phase_number", 0))
    }

    @Test
    fun theAddRowOpensTheRequirementSheetsAddNewMenuForTheBorrower() {
        SheetTesting.signIn(AppTesting.BORROWER)
        val activity = requestedDocs()
        val fragment = activity.waitForFragment<RequestedDocsFragment>()
        waitForText({ fragment.view }, "Pay stubs (last 30 days)")
        addRow(fragment).performClick()
        val sheet = activity.waitForFragment<LoanRequirementDialog>()
        val dialog = sheet.dialog!!
        // No document: the sheet offers to add one (scan or send a file) and shows no document info.
        waitUntil("the add-new actions") { dialog.findViewById<View>(R.id.takePictureButton).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.sendFileButton).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.docName).visibility)
    }

    @Test
    fun theLoanOfficersAddRowRequestsADocumentThatTheServerHoldsAsAFolder() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = requestedDocs(forCurrentUser = false)
        val fragment = activity.waitForFragment<RequestedDocsFragment>()
        waitForText({ fragment.view }, "Pay stubs (last 30 days)")
        addRow(fragment).performClick()
        // The add-new folder screen, with its Request button.
        val upload = startedFrom(activity, DocUploadActivity::class.java) as DocUploadActivity
        val folder = upload.waitForFragment<DocUploadFragment>()
        val request = waitForText({ folder.view }, upload.getString(R.string.doc_request)).parent as View
        request.findViewById<View>(R.id.scannerFab).performClick()
        val name = "Gift letter ${System.nanoTime()}"
        val nameDialog = upload.waitForFragment<DocNameChooserDialog>().dialog as android.app.AlertDialog
        nameDialog.findViewById<EditText>(R.id.doc_name_text).setText(name)
        nameDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val requestDialog = upload.waitForFragment<RequestDocumentDialog>().dialog as android.app.AlertDialog
        requestDialog.findViewById<EditText>(R.id.message_content).setText("From your parents, signed")
        requestDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the requested folder on the server") {
            val folders = JSONObject(SheetTesting.server("GET", "/app_api/v1/loan/loan-1").second).getJSONArray("loan_doc_folders")
            (0 until folders.length()).map { folders.getJSONObject(it) }
                .any { it.getString("name") == name && it.optString("description") == "From your parents, signed" }
        }
    }

    @Test
    fun countyPickerOfAFormFieldListsTheServersCountiesAndStoresThePick() {
        SheetTesting.signIn(AppTesting.BORROWER)
        val activity = requestedDocs()
        // A form's county field (CountyView) opens the picker on its screen.
        val field = CountyView(activity, "", "")
        field.showPicker()
        val picker = activity.waitForFragment<CountySearchDialog>()
        val list = { picker.dialog?.findViewById<ListView>(R.id.searchable_list_view) }
        val row = waitForText({ list() }, "Cook")
        val pos = list()!!.getPositionForView(row)
        list()!!.performItemClick(row, pos, list()!!.adapter.getItemId(pos))
        waitUntil("the picked county stored") {
            AppPreferences(AppTesting.app).getDeviceIdOrDefault(PreferenceKey2.COUNTY)?.contains("COOK", ignoreCase = true) == true
        }
        assertEquals("COOK", field.county?.uppercase())
    }

    @Test
    fun rejectingADocumentFromTheViewerAsksTheReasonAndRejectsItOnTheServer() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        // The loan officer taps loan-3's W-2 folder in its requested documents: the folder screen opens.
        val list = Robolectric.buildActivity(RequestedDocsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity::class.java)
                .putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN, "loan-3")).putExtra("FOR_CURRENT_USER_PARAM", false)).setup().get()
        val docs = list.waitForFragment<RequestedDocsFragment>()
        clickRow(waitForText({ docs.view }, "W-2 forms"))
        var intent: Intent? = null
        waitUntil("the folder screen") { shadowOf(list).nextStartedActivity?.also { intent = it } != null }
        assertEquals(DocUploadActivity::class.java.name, intent!!.component!!.className)
        val activity = Robolectric.buildActivity(DocUploadActivity::class.java, intent).setup().get()
        val folder = activity.waitForFragment<DocUploadFragment>()
        clickRow(waitForText({ folder.view }, "W-2 2023"))
        val viewer = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PdfViewerActivity::class.java.name, viewer.intent.component!!.className)
        // The viewer's reject button answers 400.
        shadowOf(activity).receiveResult(viewer.intent, 400, null)
        val dialog = activity.waitForFragment<RejectLoanDocDialog>().dialog as android.app.AlertDialog
        dialog.findViewById<EditText>(R.id.messageInput).setText("Please send the 2024 form")
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the document rejected on the server") {
            SheetTesting.server("GET", "/app_api/v1/loan/loan-3").second.contains("Please send the 2024 form")
        }
    }

    @Test
    fun deleteDocumentDialogFromTheDraftsEditSheetDeletesTheDraft() {
        SheetTesting.signIn(AppTesting.BORROWER)
        val intent = Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity::class.java)
            .putExtra("folder_guid", "folder-1")
        val screen = Robolectric.buildActivity(BorrowerDashboardActivity::class.java, intent).setup().get()
        val folder = screen.waitForFragment<BorrowerDashboardFolderFragment>()
        waitForText({ folder.view }, "Paystub January 1-15")
        // A scan kept to be sent later, as the scanner saves it.
        val scanner = screen.viewModel.scannerUtils
        SheetTesting.await(scanner.savePendingDocument(Document().apply {
            name = "Draft to delete"; loanId = "loan-1"; loanDocFolderGuid = "folder-1"; folderName = "Pay stubs (last 30 days)"
        }))
        folder.reload(true)
        clickRow(waitForText({ folder.view }, "Draft to delete"))
        val sheet = screen.waitForFragment<EditDocumentBottomSheet>()
        sheet.dialog!!.findViewById<View>(R.id.delete_text).performClick()
        val dialog = screen.waitForFragment<DeleteDocumentDialog>().dialog as android.app.AlertDialog
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the draft deleted") {
            SheetTesting.await(scanner.getDocsByFilter("folder-1", null, "loan-1")).none { it.name == "Draft to delete" }
        }
    }
}
