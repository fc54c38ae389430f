package com.ralmetia.credit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.customform.Form
import com.ralmetia.credit.controllers.CreditOrderChickenOut
import com.ralmetia.credit.controllers.CreditOrderProgressActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.pricing.PricingTesting
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreditTest {
    private val loan1 = LoanIdentifier(LoanType.LOAN, "loan-1")

    private fun reportsOf(loanGuid: String) =
        PricingTesting.getJson("/app_api/v1/credit_reports?guid=$loanGuid").getJSONArray("credit_reports")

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
    fun creditOrderSendsTheFilledFormAfterConfirmationAndTheServerRecordsTheOrder() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val before = reportsOf("loan-1").length()
        // As LoanBottomSheet's order credit button starts it.
        val intent = Intent(AppTesting.app, CreditOrderActivity::class.java).putExtra("abstract_loan_id", loan1)
        val activity = Robolectric.buildActivity(CreditOrderActivity::class.java, intent).setup().visible().get()
        waitUntil("the credit authorization form") { activity.viewModel.form != null }
        val form = activity.viewModel.form!!
        // The server's form carries the borrower's name; the officer adds the SSN.
        assertEquals("Ben", form.getString("first_name"))
        form.setString("ssn", "000-00-1234")
        form.setString("dob", "1988-04-12")
        activity.findViewById<View>(R.id.continueButton).performClick()
        waitUntil("the confirmation") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val confirm = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CreditOrderChickenOut::class.java.name, confirm.intent.component!!.className)
        assertEquals(1122, confirm.requestCode)

        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, null)
        val progress = shadowOf(activity).nextStartedActivity
        assertEquals(CreditOrderProgressActivity::class.java.name, progress.component!!.className)
        waitUntil("the order on the server") { reportsOf("loan-1").length() == before + 1 }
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
    fun orderProgressFollowsTheOrderUntilTheServerSaysItSucceeded() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val intent = Intent(AppTesting.app, CreditOrderProgressActivity::class.java).putExtra("abstract_loan_id", loan1)
        val activity = Robolectric.buildActivity(CreditOrderProgressActivity::class.java, intent).setup().get()
        val manager = activity.creditUtils
        // What CreditOrderActivity does before it starts this screen.
        var loaded: Form? = null
        manager.requestCreditOrderForm(loan1).subscribe { loaded = it }
        waitUntil("the credit authorization form") { loaded != null }
        val form = loaded!!
        form.setString("ssn", "000-00-1234")
        manager.submitCreditOrder(form, loan1)
        waitUntil("the progress") { activity.findViewById<View>(R.id.order_dismiss).visibility == View.VISIBLE }
        waitUntil("the completed order", 15_000) { activity.findViewById<View>(R.id.order_complete).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.order_complete), activity.findViewById<TextView>(R.id.order_status_txt).text.toString())
        activity.findViewById<Button>(R.id.order_complete).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CreditReportsActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("ALLOW_ORDER", false))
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
