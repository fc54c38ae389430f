package com.ralmetia.borrower

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.borrower.dashboard.views.EditDocumentBottomSheet
import com.ralmetia.docs.Document
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.app.AlertDialog
import app.borrower.data.BorrowerContextRepository
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.forms.FormsTesting
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import com.ralmetia.borrower.BorrowerTesting.shows
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardCompletedTasksFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanDetailsFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardLoanProgressFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardMainFragment
import com.ralmetia.borrower.dashboard.views.AddDocumentBottomSheet
import org.robolectric.Shadows.shadowOf
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The borrower's dashboard and its tabs, started as the landing route and the dashboard's cards start them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BorrowerDashboardTest {

    private fun openDashboard(): BorrowerDashboardActivity {
        ChatTesting.signIn(AppTesting.BORROWER)
        val intent = Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity::class.java)
        return Robolectric.buildActivity(BorrowerDashboardActivity::class.java, intent).setup().get()
    }

    // As the document portal and the loan documents screens open a folder on the dashboard.
    private fun openFolder(folderGuid: String): BorrowerDashboardActivity {
        ChatTesting.signIn(AppTesting.BORROWER)
        val intent = Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity::class.java)
            .putExtra("folder_guid", folderGuid)
        val screen = Robolectric.buildActivity(BorrowerDashboardActivity::class.java, intent).setup().get()
        waitUntil("the folder screen") { BorrowerTesting.current(screen, R.id.borrower_dashboard_host_fragment) is BorrowerDashboardFolderFragment }
        return screen
    }

    @Test
    fun dashboardMainShowsTheBorrowersTasksFromTheServer() {
        val screen = openDashboard()
        assertTrue(BorrowerTesting.current(screen, R.id.borrower_dashboard_host_fragment) is BorrowerDashboardMainFragment)
        waitUntil("the dashboard cards") { shows(screen, "Welcome back") }
        AppTesting.screenshot(screen, "borrower-dashboard")
        assertTrue(BorrowerTesting.texts(screen).toString(), shows(screen, "To do") && shows(screen, "Pay stubs (last 30 days)"))
        // The eConsent task card opens the requested form (the graph's activity destination).
        BorrowerTesting.click(screen, "eConsent")
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CustomFormRequestActivity::class.java.name, next.component!!.className)
        assertEquals("fr-1", next.getStringExtra("REQUEST_GUID"))
    }

    @Test
    fun aFolderGuidOpensTheFolderWithItsDocumentsAndAddDocumentOpensTheFilePicker() {
        val screen = openFolder("folder-1")
        waitUntil("the folder's documents") { shows(screen, "Paystub January 1-15") }
        assertTrue(shows(screen, "Pay stubs (last 30 days)"))

        BorrowerTesting.click(screen, "Add a document")
        var sheet: AddDocumentBottomSheet? = null
        waitUntil("the add-document sheet") {
            sheet = screen.supportFragmentManager.findFragmentByTag("ADD_DOCUMENT_BOTTOM_SHEET") as AddDocumentBottomSheet?
            sheet?.dialog?.isShowing == true
        }
        BorrowerTesting.click(sheet!!.dialog!!.window!!.decorView, "Send File")
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertTrue(picker != null && picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type == "application/pdf")
    }

    @Test
    fun aBorrowerTaskOpensInTheSharedTaskWebViewAtItsRoute() {
        val dashboard = openDashboard()
        waitUntil("the borrower task's card") { shows(dashboard, "Evidence of insurance") }
        BorrowerTesting.click(dashboard, "Evidence of insurance")
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(BorrowerTaskActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(BorrowerTaskActivity::class.java, intent).setup().get()
        val web = AppTesting.app.view
        assertEquals(screen.findViewById<FrameLayout>(R.id.borrowerTaskContainer), web.parent)
        // The dashboard loaded the server's borrower-task page; the activity asks it for the route.
        assertEquals("javascript: window.navigateTo('/borrower/task?task=evidence_of_insurance&guid=bt-1')", shadowOf(web).lastLoadedUrl)
        assertEquals(screen, web.activity)
    }

    @Test
    fun aFolderTheServerNoLongerHasOpensWithNoCards() {
        // A link to a folder that the loan officer has since removed: the server answers with no content.
        val screen = openFolder("folder-removed")
        val folder = BorrowerTesting.current(screen, R.id.borrower_dashboard_host_fragment)!!
        waitUntil("the folder's load to end") { !folder.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing }
        assertFalse(BorrowerTesting.texts(screen).toString(), shows(screen, "Add a document"))
    }

    @Test
    fun aBorrowerTaskScreenRestoredBeforeTheTaskPageIsMadeClosesItself() {
        ChatTesting.signIn(AppTesting.BORROWER)
        // As the system restores the task screen in a new process, where no dashboard has made the task page yet.
        val intent = Intent(RuntimeEnvironment.getApplication(), BorrowerTaskActivity::class.java)
            .putExtra("route", "'/borrower/task?task=evidence_of_insurance&guid=bt-1'")
        val screen = Robolectric.buildActivity(BorrowerTaskActivity::class.java, intent).setup().get()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aDraftInTheFolderIsRenamedThroughTheEditDocumentSheet() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val intent = Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity::class.java)
            .putExtra("folder_guid", "folder-1")
        val screen = Robolectric.buildActivity(BorrowerDashboardActivity::class.java, intent).setup().get()
        waitUntil("the folder's documents") { shows(screen, "Paystub January 1-15") }
        // A scan kept to be sent later, as the scanner and the portal's file picker save it.
        val scanner = screen.viewModel.scannerUtils
        scanner.savePendingDocument(Document().apply {
            name = "Paystub February"; loanId = "loan-1"; loanDocFolderGuid = "folder-1"; folderName = "Pay stubs (last 30 days)"
        }).let(BorrowerTesting::await)
        (BorrowerTesting.current(screen, R.id.borrower_dashboard_host_fragment) as BorrowerDashboardFolderFragment).reload(true)
        waitUntil("the draft") { shows(screen, "Paystub February") && shows(screen, "Ready to submit") }

        BorrowerTesting.click(screen, "Paystub February")
        var sheet: EditDocumentBottomSheet? = null
        waitUntil("the edit sheet") {
            sheet = screen.supportFragmentManager.fragments.filterIsInstance<EditDocumentBottomSheet>().firstOrNull()
            sheet?.dialog?.isShowing == true
        }
        val dialog = sheet!!.dialog!!
        val input = dialog.findViewById<SNUIInput>(R.id.doc_name_input)
        assertEquals("Paystub February", input.text)
        input.text = "Paystub February 1-15"
        dialog.findViewById<View>(R.id.abtnClose).performClick()
        waitUntil("the renamed draft") {
            BorrowerTesting.await(scanner.getDocsByFilter("folder-1", null, "loan-1")).map { it.name } == listOf("Paystub February 1-15")
        }
        waitUntil("the renamed card") { shows(screen, "Paystub February 1-15") }
    }

    @Test
    fun afterOneBorrowerSignsOutTheNextSeesTheirOwnLoansTasks() {
        // Ben's dashboard keeps his loan as the borrower context.
        val first = openDashboard()
        waitUntil("Ben's tasks") { shows(first, "Welcome back, Ben") && shows(first, "Pay stubs (last 30 days)") }
        // He signs out in the settings (as the side menu opens them).
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AppSettingsActivity::class.java).putExtra("fragmentNumber", 0)).setup().get()
        settings.findViewById<View>(R.id.sign_out_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the start screen") { shadowOf(settings).nextStartedActivity != null }
        first.finish()

        // Carla signs in (with her two-factor code) and opens her dashboard.
        FormsTesting.signInWithCode("carla@ralmetia.test", "123456")
        val second = Robolectric.buildActivity(BorrowerDashboardActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BorrowerDashboardActivity::class.java)).setup().get()
        waitUntil("Carla's dashboard") { shows(second, "Welcome back, Carla") }
        assertFalse(BorrowerTesting.texts(second).toString(), shows(second, "Pay stubs (last 30 days)"))
        // The next tests' borrowers start with no stored loan context.
        BorrowerContextRepository.getInstance(AppTesting.app).clearBorrowerContext()
        waitUntil("the context to be cleared") { runBlocking { BorrowerContextRepository.getInstance(AppTesting.app).borrowerContextFlow.first() }.guid.isEmpty() }
    }

    private fun openFromMain(footer: String): BorrowerDashboardActivity {
        val screen = openDashboard()
        waitUntil("the dashboard cards") { shows(screen, footer) }
        BorrowerTesting.click(screen, footer)
        return screen
    }

    @Test
    fun seeDetailsOpensTheLoanDetailsTabWithTheLoansFigures() {
        val screen = openFromMain("See details")
        waitUntil("the loan details tab") { BorrowerTesting.current(screen, R.id.borrower_dashboard_host_fragment) is BorrowerDashboardLoanDetailsFragment }
        waitUntil("the loan's details") { shows(screen, "Loan number") }
        assertTrue(BorrowerTesting.texts(screen).toString(), shows(screen, "Loan amount"))
    }

    @Test
    fun seeAllStepsOpensTheLoanProgressTabWithTheMilestones() {
        val screen = openFromMain("See all steps")
        waitUntil("the loan progress tab") { BorrowerTesting.current(screen, R.id.borrower_dashboard_host_fragment) is BorrowerDashboardLoanProgressFragment }
        waitUntil("the milestones") { shows(screen, "Milestones") }
    }

    @Test
    fun viewCompletedTasksOpensTheCompletedTasksList() {
        val screen = openFromMain("View completed tasks")
        waitUntil("the completed tasks tab") { BorrowerTesting.current(screen, R.id.borrower_dashboard_host_fragment) is BorrowerDashboardCompletedTasksFragment }
        waitUntil("the completed tasks") { shows(screen, "Completed tasks") }
    }
}
