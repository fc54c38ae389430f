package com.ralmetia.loans.activities

import android.content.Intent
import com.google.android.material.tabs.TabLayout
import com.ralmetia.loans.client.AppResources.R
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.LoanListFragment
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The loan officer's pipeline, opened from the bottom bar's Loans button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoanListTest {
    @Test
    fun loanListShowsTheOfficersLoansAndApplications() {
        LoansTesting.signIn(AppTesting.LOAN_OFFICER)
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(LoanListActivity::class.java, Intent(app, LoanListActivity::class.java)).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        // With loan-app access the officer gets both tabs: loan applications first, then loans.
        assertEquals(2, tabs.tabCount)
        waitUntil("the loan applications") { LoansTesting.shows(screen, "123 Main St application") }
        waitUntil("the loans") { LoansTesting.shows(screen, "Ben Borrower") }
        assertTrue(LoansTesting.shows(screen, "Amount: $350,000"))
    }

    @Test
    fun searchingByABorrowersNameOrALoanNumberListsTheMatchingLoans() {
        LoansTesting.signIn(AppTesting.LOAN_OFFICER)
        val screen = Robolectric.buildActivity(LoanListActivity::class.java).setup().get()
        val tab = screen.supportFragmentManager.fragments.filterIsInstance<LoanListFragment>().first { it.arguments?.getString("LOANS_SOURCE") == "LOANS" }
        fun loans() = LoansTesting.texts(tab.requireView().findViewById<RecyclerView>(R.id.loan_list)).joinToString("\n")
        waitUntil("the loans") { loans().contains("Ben Borrower") }
        val search = screen.findViewById<EditText>(R.id.sn_search_text_view)
        search.setText("Carla")
        waitUntil("Carla's loan alone") { loans().contains("Carla Cole") && !loans().contains("Ben Borrower") }
        search.setText("100200377")
        waitUntil("loan 100200377 alone") { loans().contains("Dan Doe") && !loans().contains("Carla Cole") }
    }
}
