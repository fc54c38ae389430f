package com.ralmetia.credit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import com.ralmetia.auth.AuthTesting
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditOrderChickenOut
import com.ralmetia.credit.controllers.CreditOrderProgressActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pricing.PricingTesting
import com.ralmetia.chat.ChatTesting
import com.ralmetia.borrower.BorrowerTesting
import com.ralmetia.forms.FormsTesting
import com.ralmetia.forms.views.ValidatedInputLayout
import androidx.viewpager.widget.ViewPager
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreditTest {
    private val loan1 = LoanIdentifier(LoanType.LOAN, "loan-1")

    private fun reportsOf(loanGuid: String) =
        PricingTesting.getJson("/app_api/v1/credit_reports?guid=$loanGuid").getJSONArray("credit_reports")

    @get:Rule
    val screens = OpenScreens()

    /** Opens the order form for loan-1 as LoanBottomSheet's order credit button starts it, once its fields show. */
    private fun openOrderForm(): CreditOrderActivity {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val intent = Intent(AppTesting.app, CreditOrderActivity::class.java).putExtra("abstract_loan_id", loan1)
        val controller = Robolectric.buildActivity(CreditOrderActivity::class.java, intent).setup().visible()
        screens += controller
        val activity = controller.get()
        waitUntil("the credit authorization form") { BorrowerTesting.views(activity.window.decorView).any { it is ValidatedInputLayout } }
        return activity
    }

    @Test
    fun creditReportsListsTheLoansReportsAndItsOrderRowOpensTheOrderForm() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        // As LoanBottomSheet's credit report button starts it.
        val intent = Intent(AppTesting.app, CreditReportsActivity::class.java)
            .putExtra("ALLOW_ORDER", true).putExtra("abstract_loan_id", loan1)
        val activity = Robolectric.buildActivity(CreditReportsActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<ListView>(R.id.list_view)
        val count = reportsOf("loan-1").length()
        waitUntil("the loan's credit reports") { activity.adapter.count == count + 1 }
        assertEquals("cr-1", activity.adapter.getItem(0)!!.guid)
        val row = activity.adapter.getView(0, null, list)
        assertEquals("Ben Borrower", row.findViewById<TextView>(R.id.credit_borrower_name).text.toString())
        assertEquals("Bella Borrower", row.findViewById<TextView>(R.id.credit_coborrower_name).text.toString())

        val orderRow = activity.adapter.getView(count, null, list)
        orderRow.findViewById<Button>(R.id.order_credit_btn).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CreditOrderActivity::class.java.name, next.component!!.className)
        assertEquals(loan1, next.getParcelableExtra<LoanIdentifier>("abstract_loan_id"))
    }

    @Test
    fun creditOrderSendsTheTypedSsnAfterConfirmationAndItsProgressFollowsTheOrderToTheReport() {
        val activity = openOrderForm()
        val root = activity.window.decorView
        val before = reportsOf("loan-1").length()
        // The server's form carries the borrower's name; the officer types the SSN.
        assertEquals("Ben", FormsTesting.field(root, "First name").text)
        FormsTesting.type(root, "SSN", "000-00-1234")
        activity.findViewById<View>(R.id.continueButton).performClick()
        waitUntil("the confirmation") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val confirm = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CreditOrderChickenOut::class.java.name, confirm.intent.component!!.className)
        assertEquals(1122, confirm.requestCode)

        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, null)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CreditOrderProgressActivity::class.java.name, next.component!!.className)
        val controller = Robolectric.buildActivity(CreditOrderProgressActivity::class.java, next).setup()
        screens += controller
        val progress = controller.get()
        waitUntil("the completed order", 15_000) { progress.findViewById<View>(R.id.order_complete).visibility == View.VISIBLE }
        assertEquals(progress.getString(R.string.order_complete), progress.findViewById<TextView>(R.id.order_status_txt).text.toString())
        // The bureau found the borrower by the SSN that was typed.
        val reports = reportsOf("loan-1")
        assertEquals(before + 1, reports.length())
        assertEquals("", reports.getJSONObject(before).getJSONObject("message").getString("message"))
        progress.findViewById<Button>(R.id.order_complete).performClick()
        val list = shadowOf(progress).nextStartedActivity
        assertEquals(CreditReportsActivity::class.java.name, list.component!!.className)
        assertTrue(list.getBooleanExtra("ALLOW_ORDER", false))
    }

    @Test
    fun aReportRowOpensTheReportsPagesOnceThePasscodeTheAppAsksForIsSet() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val reports = Robolectric.buildActivity(CreditReportsActivity::class.java,
            Intent(AppTesting.app, CreditReportsActivity::class.java).putExtra("abstract_loan_id", loan1)).setup().visible()
        screens += reports
        val activity = reports.get()
        val list = activity.findViewById<ListView>(R.id.list_view)
        waitUntil("the loan's credit reports") { activity.adapter.count > 0 }
        val tapReport = { list.performItemClick(activity.adapter.getView(0, null, list), 0, 0) }
        tapReport()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.create_passcode_first), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The user turns the passcode on in the settings (as the side menu opens them) and types 5555 twice.
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java,
            Intent(AppTesting.app, AppSettingsActivity::class.java).putExtra("fragmentNumber", 0)).setup()
        screens += settings
        settings.get().findViewById<ToggleButton>(R.id.passcode_toggle).performClick()
        val passcode = Robolectric.buildActivity(PasscodeActivity::class.java, AuthTesting.nextStarted(settings.get(), "the passcode screen")).setup()
        screens += passcode
        repeat(8) { passcode.get().findViewById<View>(R.id.passcodeKey5).performClick(); AuthTesting.idleFor(200) }
        assertEquals(passcode.get().getString(R.string.new_passcode_created), passcode.get().findViewById<TextView>(R.id.primary_description).text.toString())

        tapReport()
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        screens += viewer
        waitUntil("the report's pages") { viewer.get().findViewById<TextView>(R.id.pageIndicator)?.text?.toString() == "Page 1 of 1" }
    }

    @Test
    fun aRequiredFieldLeftEmptyKeepsThePageAndOrdersNothing() {
        val activity = openOrderForm()
        val root = activity.window.decorView
        val before = reportsOf("loan-1").length()
        activity.findViewById<View>(R.id.continueButton).performClick()
        waitUntil("the field's error") { FormsTesting.field(root, "SSN").error != null }
        assertEquals(activity.getString(R.string.required), FormsTesting.field(root, "SSN").error.toString())
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        assertEquals(0, activity.findViewById<ViewPager>(R.id.formPagerView).currentItem)
        assertEquals(before, reportsOf("loan-1").length())
    }

    @Test
    fun chickenOutNamesTheBorrowerAndConfirmingReturnsOk() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val intent = Intent(AppTesting.app, CreditOrderChickenOut::class.java).putExtra("abstract_loan_id", loan1)
        val controller = Robolectric.buildActivity(CreditOrderChickenOut::class.java, intent).setup()
        val activity = controller.get()
        val title = activity.findViewById<TextView>(R.id.confirmationTitle)
        waitUntil("the borrower's name") { title.text.contains("Ben Borrower") }
        activity.findViewById<Button>(R.id.confirmButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun withoutOrderingAllowedTheReportsHaveNoOrderRow() {
        AppTesting.signIn(AppTesting.LOAN_OFFICER)
        val intent = Intent(AppTesting.app, CreditReportsActivity::class.java).putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN, "loan-3"))
        val activity = Robolectric.buildActivity(CreditReportsActivity::class.java, intent).setup().visible().get()
        val count = reportsOf("loan-3").length()
        waitUntil("the loan's credit reports") { activity.adapter.count == count && count > 0 }
        assertEquals(null, activity.adapter.getItem(count))
        assertEquals(0, (0 until activity.adapter.count).count { activity.adapter.getItemViewType(it) == 1 })
    }
}
