package com.ralmetia.loans.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity
import com.ralmetia.loans.client.activities.LoanAppHistoryActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The loan officer's screens for one submitted loan application, started as the loan-app sheet and list start them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoanAppScreensTest {
    private val app2 = LoanIdentifier(LoanType.LOAN_APP, "ula-2")
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = LoansTesting.signIn(AppTesting.LOAN_OFFICER)

    @Test
    fun loanAppDetailsShowsTheApplication() {
        val intent = Intent(app, LoanAppDetailsActivity::class.java).putExtra("abstract_loan_id", app2)
        val screen = Robolectric.buildActivity(LoanAppDetailsActivity::class.java, intent).setup().get()
        val contact = screen.findViewById<View>(R.id.loan_app_contact_info)
        waitUntil("the application's header") { contact.visibility == View.VISIBLE }
        assertEquals("123 Main St application", screen.findViewById<TextView>(R.id.loan_app_name).text.toString())
        assertEquals("submitted 12/30/2024", screen.findViewById<TextView>(R.id.loan_app_current_line).text.toString())
        // The review of the application's form, page by page.
        waitUntil("the form review") { LoansTesting.shows(screen, "Tell us about yourself") }
    }

    @Test
    fun loanAppHistoryListsTheLog() {
        val intent = Intent(app, LoanAppHistoryActivity::class.java).putExtra("abstract_loan_id", app2)
        val screen = Robolectric.buildActivity(LoanAppHistoryActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.loan_app_details_list)
        waitUntil("the log") { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(LoansTesting.shows(screen, "Ben Borrower submitted the application"))
    }
}
