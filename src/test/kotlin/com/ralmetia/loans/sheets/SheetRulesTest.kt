package com.ralmetia.loans.sheets

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.OBRateDetailsFragment
import com.ralmetia.loans.client.activities.LoanDetailsActivity
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.fragments.LoanStatusFragment
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.sheets.SheetTesting.waitForFragment
import com.ralmetia.loans.sheets.SheetTesting.waitForText
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The rules the loan sheets and fragments show their rows and states by. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SheetRulesTest {

    private fun openLoanList(): LoanListActivity {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        return Robolectric.buildActivity(LoanListActivity::class.java).setup().get()
    }

    @Test
    fun loanAppSheetOffersDeleteAndCreditOrderByTheApplicationsState() {
        val activity = openLoanList()
        // ula-1: started, deletable, no loan yet.
        val started = LoanAppBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN_APP, "ula-1"))
        waitForText({ started.view }, "Lake house purchase")
        val s = started.requireView()
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.delete_application).visibility)
        assertEquals(View.GONE, s.findViewById<View>(R.id.loan_app_order_credit_reports).visibility)
        assertEquals(View.GONE, s.findViewById<View>(R.id.share_button).visibility)
        started.dismiss()
        // ula-2: submitted, not deletable, linked to loan-1.
        val submitted = LoanAppBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN_APP, "ula-2"))
        waitForText({ submitted.view }, "123 Main St application")
        val v = submitted.requireView()
        assertEquals(View.GONE, v.findViewById<View>(R.id.delete_application).visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.loan_app_order_credit_reports).visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.share_button).visibility)
    }

    @Test
    fun loanSheetShowsAnExpiredLockAndNoLockByTheLoansRateState() {
        val activity = openLoanList()
        // loan-3's rate lock expired on 2025-02-10.
        val locked = LoanBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN, "loan-3"))
        waitForText({ locked.view }, "Carla")
        waitUntil("the lock row") { locked.view?.findViewById<TextView>(R.id.rate_lock_days)?.text?.toString() == "Rate lock expired" }
        locked.dismiss()
        // loan-4 has locking enabled but no lock and no pricing-engine loan.
        val unlocked = LoanBottomSheet.newInstance(activity.supportFragmentManager, LoanIdentifier(LoanType.LOAN, "loan-4"))
        waitForText({ unlocked.view }, "Dan")
        waitUntil("the lock row") { unlocked.view?.findViewById<TextView>(R.id.rate_lock_days)?.text?.toString() == "No rate lock" }
    }

    @Test
    fun rateDetailsWithoutAnyDetailsSaySoAndListNothing() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        waitUntil("the session's pricing vendor") {
            AppPreferences(AppTesting.app).getDeviceIdOrDefault(PreferenceKey2.PRICING_VENDOR) != null
        }
        // A locked loan whose lock carries neither an expiration date nor rate info.
        val intent = Intent(RuntimeEnvironment.getApplication(), OBActivity::class.java)
            .putExtra("already locked, show lock details", true)
            .putExtra("force_new", true)
        val activity = Robolectric.buildActivity(OBActivity::class.java, intent).setup().get()
        val details = activity.waitForFragment<OBRateDetailsFragment>()
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "No rate details are available." }
        assertEquals(null, details.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rateDetailsList).adapter)
    }

    @Test
    fun milestoneContactSheetSaysSoWhenTheLoansMilestonesCannotBeLoaded() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = Robolectric.buildActivity(NewMyLoanActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NewMyLoanActivity::class.java).putExtra("loanGuid", "loan-1")).setup().get()
        // A loan the server does not know answers 404.
        LoanMilestoneContactDialog.newInstance(LoanIdentifier(LoanType.LOAN, "no-such-loan"))
            .show(activity.supportFragmentManager, "Loan Milestone Event Bottom Dialog")
        val sheet = activity.waitForFragment<LoanMilestoneContactDialog>()
        waitForText({ sheet.view }, "The contacts for this milestone could not be loaded.")
    }

    @Test
    fun theStatusCardOfASubmittedApplicationWithALoanStaysHidden() {
        SheetTesting.signIn(AppTesting.BORROWER)
        // loan-1's details carry the status card of its application ula-2 (submitted, has the loan).
        val intent = Intent(RuntimeEnvironment.getApplication(), LoanDetailsActivity::class.java)
            .putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN, "loan-1"))
        val activity = Robolectric.buildActivity(LoanDetailsActivity::class.java, intent).setup().get()
        val status = activity.waitForFragment<LoanStatusFragment>()
        assertEquals("ula-2", status.requireArguments().getParcelable<LoanIdentifier>("abstract_loan_id")!!.guid)
        waitUntil("the card hidden") { status.view?.visibility == View.GONE }
    }
}
