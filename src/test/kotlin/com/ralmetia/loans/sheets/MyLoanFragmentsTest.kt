package com.ralmetia.loans.sheets

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.forms.FormsTesting
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.activities.LoansTesting
import com.ralmetia.loans.client.activities.MyLoanActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog
import com.ralmetia.loans.client.fragments.NewLoanDetailsFragment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.sheets.SheetTesting.waitForFragment
import com.ralmetia.loans.sheets.SheetTesting.waitForText
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The borrower's "My Loan" fragments and the milestone contact sheet. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyLoanFragmentsTest {

    private fun newMyLoan(): NewMyLoanActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity::class.java)
            .putExtra("loanGuid", "loan-1")
        return Robolectric.buildActivity(NewMyLoanActivity::class.java, intent).setup().get()
    }

    @get:Rule
    val screens = OpenScreens()

    /**
     * My Loan shows a borrower's one loan once its details, and the application's status card in
     * them, have loaded (Carla: loan-3 and its application ula-3).
     */
    @Test
    fun myLoanShowsTheOneLoanOfABorrowerWithOneLoan() {
        FormsTesting.signInWithCode("carla@ralmetia.test", "123456")
        val screen = Robolectric.buildActivity(MyLoanActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MyLoanActivity::class.java))
            .setup().also { screens += it }.get()
        LoansTesting.waitUntilWithDelays("Carla's loan") { LoansTesting.shows(screen, "45 Oak Ave") }
    }

    @Test
    fun newLoanDetailsFragmentShowsTheBorrowersLoan() {
        SheetTesting.signIn(AppTesting.BORROWER)
        val activity = newMyLoan()
        val fragment = activity.waitForFragment<NewLoanDetailsFragment>()
        waitForText({ fragment.view }, "100200301")
        waitForText({ fragment.view }, "$350,000")
        waitForText({ fragment.view }, "30 Year Fixed")
    }

    /** Opens loan-1's Tasks group, scrolls down to the task named [name] and taps it. */
    private fun tapTask(name: String): NewMyLoanActivity {
        SheetTesting.signIn(AppTesting.BORROWER)
        val activity = newMyLoan()
        val fragment = activity.waitForFragment<NewLoanDetailsFragment>()
        SheetTesting.clickRow(waitForText({ fragment.view }, "Tasks"))
        // The group opens below the screen's end; scrolled down to the task as a finger does.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        SheetTesting.clickRow(waitForText({ list.also { it.scrollBy(0, it.height / 4) } }, name))
        return activity
    }

    /** The disclosure task (due 2025-01-20, two actions) opens its sheet with its label and due date. */
    @Test
    fun aDisclosureTaskShowsItsNameAndItsSheetItsLabelAndDueDate() {
        val sheet = tapTask("Loan Estimate").waitForFragment<DisclosureAssignmentBottomSheet>()
        waitForText({ sheet.dialog?.window?.decorView }, "Due Jan 20")
        waitForText({ sheet.dialog?.window?.decorView }, "Loan Estimate")
    }

    @Test
    fun aFormTaskShowsItsNameAndOpensItsForm() {
        val next = shadowOf(tapTask("eConsent")).nextStartedActivity
        assertEquals(CustomFormRequestActivity::class.java.name, next.component!!.className)
        assertEquals("fr-1", next.getStringExtra("REQUEST_GUID"))
    }

    @Test
    fun milestoneContactSheetListsTheLoansMilestonesWithTheirContact() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = newMyLoan()
        // What the screen's milestone button does.
        LoanMilestoneContactDialog.newInstance(LoanIdentifier(LoanType.LOAN, "loan-1"))
            .show(activity.supportFragmentManager, "Loan Milestone Event Bottom Dialog")
        val sheet = activity.waitForFragment<LoanMilestoneContactDialog>()
        waitForText({ sheet.view }, "Application received")
    }
}
