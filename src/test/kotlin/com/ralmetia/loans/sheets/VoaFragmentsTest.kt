package com.ralmetia.loans.sheets

import android.content.Intent
import com.ralmetia.loans.client.activities.VOAAccountDetailsActivity
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.fragments.VoaAccountDetailsFragment
import com.ralmetia.loans.client.fragments.VoaTransactionsFragment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.loans.sheets.SheetTesting.root
import com.ralmetia.loans.sheets.SheetTesting.waitForFragment
import com.ralmetia.loans.sheets.SheetTesting.waitForText
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The rows of one VOA account (VoaAccountDetailsFragment) and of its transactions
 * (VoaTransactionsFragment), in VOAAccountDetailsActivity as the VOA viewer opens it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoaFragmentsTest {

    private lateinit var details: VOAAccountDetailsActivity

    @Before
    fun openCheckingAccountFromTheViewer() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        val intent = Intent(RuntimeEnvironment.getApplication(), VOAViewerActivity::class.java)
            .putExtra("ALLOW_VOA_REVIEW", false)
            .putExtra("VOA_REFRESH_PAIR", VOARefreshPair(loanId = LoanIdentifier(LoanType.LOAN, "loan-1")))
        val viewer = Robolectric.buildActivity(VOAViewerActivity::class.java, intent).setup().get()
        SheetTesting.clickRow(waitForText({ viewer.root() }, "Checking"))
        var next: Intent? = null
        waitUntil("the account screen") { shadowOf(viewer).nextStartedActivity?.also { next = it } != null }
        assertEquals(VOAAccountDetailsActivity::class.java.name, next!!.component!!.className)
        details = Robolectric.buildActivity(VOAAccountDetailsActivity::class.java, next).setup().get()
    }

    @Test
    fun accountDetailsFragmentShowsTheAccountsRows() {
        val rows = details.waitForFragment<VoaAccountDetailsFragment>()
        waitForText({ rows.view }, "First Prairie Bank")
        waitForText({ rows.view }, "$15,234.55")
    }

    @Test
    fun transactionsRowOpensTheTransactionsFragment() {
        val rows = details.waitForFragment<VoaAccountDetailsFragment>()
        SheetTesting.clickRow(waitForText({ rows.view }, "Transactions"))
        val transactions = details.waitForFragment<VoaTransactionsFragment>()
        waitForText({ transactions.view }, "Payroll deposit")
        waitForText({ transactions.view }, "2024-12-15")
    }
}
