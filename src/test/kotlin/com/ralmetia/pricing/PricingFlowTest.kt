package com.ralmetia.pricing

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R
import com.ramijemli.percentagechartview.PercentageChartView
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.pricing.controllers.OBComplianceQuestionsFragment
import com.ralmetia.pricing.controllers.OBExtraFieldsFragment
import com.ralmetia.pricing.controllers.OBPendingFragment
import com.ralmetia.pricing.controllers.OBSearchFragment
import com.ralmetia.pricing.controllers.OBIneligibleProductsFragment
import com.ralmetia.pricing.controllers.OBQuoteFragment
import com.ralmetia.pricing.controllers.OBRateLockRequestFragment
import com.ralmetia.pricing.controllers.OBRateLockResultFragment
import com.ralmetia.pricing.controllers.OBScenarioFragment
import com.ralmetia.forms.FormsTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import com.ralmetia.testing.AppTesting.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PricingFlowTest {
    @get:Rule
    val screens = OpenScreens()

    private fun start(intent: Intent): OBActivity =
        Robolectric.buildActivity(OBActivity::class.java, intent).setup().visible().also { screens += it }.get()

    private var signedIn = false

    /** Starts pricing for a loan that has no rate lock, with the extras LoanBottomSheet.startPricing builds. */
    private fun openPricing(loanGuid: String, borrowerName: String): OBActivity {
        // A test that prices twice signs in once, as the loan officer does.
        if (!signedIn) PricingTesting.signInWithSettings().also { signedIn = true }
        val intent = Intent(AppTesting.app, OBActivity::class.java)
            .putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN, loanGuid))
            .putExtra("RATE_LOCK_BORROWER_NAME", borrowerName)
            .putExtra("BUSINESS_CHANNEL", null as Int?)
            .putExtra("force_new", true)
        return start(intent)
    }

    /** Presses the form page's Continue, as the user does once the page is filled in. */
    private fun pressContinue(form: Fragment) = form.requireView().findViewById<View>(R.id.controls_action).performClick()

    private fun current(activity: OBActivity): Fragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.ob_fragment_container) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.lastOrNull()
    }

    private inline fun <reified T : Fragment> shown(activity: OBActivity, timeoutMs: Long = 20_000): T {
        try { PricingTesting.waitRunning("the ${T::class.java.simpleName}", timeoutMs) { (current(activity) as? T)?.view != null } }
        catch (e: AssertionError) { throw AssertionError("${e.message}; showing ${current(activity)}") }
        return current(activity) as T
    }

    /** The views under [root] that show [text], or a hint (a form field's title) that starts with it. */
    private fun find(root: View, text: String): List<TextView> {
        val out = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is TextView && (v.text.toString() == text || v.hint?.startsWith(text) == true)) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Clicks the nearest clickable view around the first view showing [text]. */
    private fun click(root: View, text: String) {
        var v: View? = find(root, text).first()
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** Taps a scenario row: the first tap opens its product's scenarios, the second chooses it. */
    private fun chooseScenario(quote: OBQuoteFragment, rate: String) {
        val list = quote.requireView().findViewById<RecyclerView>(R.id.quoteRecyclerView)
        click(list, rate)
        PricingTesting.waitRunning("the product's scenarios") { list.adapter!!.itemCount > 0 && !list.isComputingLayout && find(list, rate).isNotEmpty() }
        click(list, rate)
    }

    private fun quote(loanGuid: String, borrowerName: String): Pair<OBActivity, OBQuoteFragment> {
        val activity = openPricing(loanGuid, borrowerName)
        return activity to shown(activity)
    }

    @Test
    fun pricingSearchesTheLoanWhilePendingThenListsTheServersProducts() {
        val (_, quote) = quote("loan-1", "Ben Borrower")
        val list = quote.requireView()
        waitUntil("the products") { find(list, "30 Year Fixed").isNotEmpty() }
        assertTrue(find(list, "15 Year Fixed").isNotEmpty())
    }

    @Test
    fun aScenarioShowsItsProductDetailsAndFees() {
        val (activity, quote) = quote("loan-1", "Ben Borrower")
        waitUntil("the products") { find(quote.requireView(), "30 Year Fixed").isNotEmpty() }
        // The pending search leaves no spinner over the quote, so a product can be picked.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        chooseScenario(quote, "6.125%")
        val scenario = shown<OBScenarioFragment>(activity).requireView()
        assertEquals("30 Year Fixed", scenario.findViewById<TextView>(R.id.productLabel).text.toString())
        waitUntil("the fees") { find(scenario, "ORIGINATION").isNotEmpty() }
        assertTrue(find(scenario, "Credit score 740+").isNotEmpty())
    }

    @Test
    fun twoSearchesArePricedFromTheirOwnLoans() {
        // Ben scored 745 for loan-1 and 735 for loan-2: a credit tier apart.
        val (_, first) = quote("loan-1", "Ben Borrower")
        waitUntil("loan-1's rates") { find(first.requireView(), "6.125%").isNotEmpty() }
        assertTrue(find(first.requireView(), "6.500%").isEmpty())
        val (_, second) = quote("loan-2", "Ben Borrower")
        // Its 30-year rates are an eighth higher: 6.375%, 6.250%, 6.500%.
        waitUntil("loan-2's rates") { find(second.requireView(), "6.500%").isNotEmpty() }
    }

    @Test
    fun theIneligibleRowListsTheProductsThatDidNotQualify() {
        val (activity, quote) = quote("loan-1", "Ben Borrower")
        waitUntil("the products") { find(quote.requireView(), "30 Year Fixed").isNotEmpty() }
        val list = quote.requireView().findViewById<RecyclerView>(R.id.quoteRecyclerView)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        val row = activity.getString(R.string.ob_view_ineligible_products)
        waitUntil("the ineligible row") { find(list, row).isNotEmpty() }
        click(list, row)
        val ineligible = shown<OBIneligibleProductsFragment>(activity).requireView()
        waitUntil("the ineligible products") { find(ineligible, "Loan amount below jumbo limit").isNotEmpty() }
    }

    @Test
    fun lockingAScenarioAnswersTheComplianceQuestionsAndTheServerLocksTheRate() {
        // loan-2: a closed loan of Ben's that no other test reads, so its new lock changes nothing for them.
        val (activity, quote) = quote("loan-2", "Ben Borrower")
        waitUntil("the products") { find(quote.requireView(), "30 Year Fixed").isNotEmpty() }
        chooseScenario(quote, "6.250%")
        shown<OBScenarioFragment>(activity)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        waitUntil("the lock rate button") { toolbar.menu.findItem(R.id.lock_rate_button) != null }
        toolbar.menu.findItem(R.id.lock_rate_button).actionView!!.performClick()
        val compliance = shown<OBComplianceQuestionsFragment>(activity)
        waitUntil("the questions") { find(compliance.requireView(), "Waive escrows?").isNotEmpty() }
        find(compliance.requireView(), "Waive escrows?").single().performClick()
        pressContinue(compliance)
        val request = shown<OBRateLockRequestFragment>(activity).requireView()
        assertTrue(request.findViewById<TextView>(R.id.rateLockRequestMessage).text.contains("Ben Borrower"))
        request.findViewById<View>(R.id.rateLockRequestButton).performClick()
        val result = shown<OBRateLockResultFragment>(activity, 30_000).requireView()
        assertEquals(activity.getString(R.string.ob_locked), result.findViewById<TextView>(R.id.rateLockResultTitle).text.toString())
        val loan = PricingTesting.graphql("query(\$g: ID!) { loan(guid: \$g) { rate_locked } }", JSONObject().put("g", "loan-2"))
        assertTrue(loan.getJSONObject("loan").getBoolean("rate_locked"))
        // The answers the officer gave before the lock.
        val answers = PricingTesting.graphql("query(\$g: ID!) { loan(guid: \$g) { ob_compliance_answers } }", JSONObject().put("g", "loan-2"))
        val values = JSONObject(answers.getJSONObject("loan").getString("ob_compliance_answers")).getJSONObject("values")
        assertEquals("1", values.getString("escrow_waiver"))
        assertEquals("0", values.getString("first_time_buyer"))
    }

    @Test
    fun aLoanWithoutACreditScoreAsksForTheExtraFieldAndThenPrices() {
        // loan-4 has no credit report, so the search asks for the credit score.
        val activity = openPricing("loan-4", "Dan")
        val extra = shown<OBExtraFieldsFragment>(activity)
        waitUntil("the missing field") { find(extra.requireView(), "Credit score").isNotEmpty() }
        // The server prices the loan only with the score typed here.
        FormsTesting.type(extra.requireView(), "Credit score", "760")
        pressContinue(extra)
        val quote = shown<OBQuoteFragment>(activity)
        waitUntil("the products") { find(quote.requireView(), "30 Year Fixed").isNotEmpty() }
        // The pricing progress is gone once the products show.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun withoutALoanTheSearchFormPricesTheEnteredScenario() {
        // LoInfoActivity starts pricing with no extras.
        PricingTesting.signInWithSettings()
        val activity = start(Intent(AppTesting.app, OBActivity::class.java))
        val search = shown<OBSearchFragment>(activity)
        val root = search.requireView()
        waitUntil("the search form") { find(root, "Loan amount").isNotEmpty() }
        // The server prices only a search that holds each of its required fields.
        FormsTesting.type(root, "Loan amount", "300000")
        FormsTesting.pick(root, "IL")
        FormsTesting.type(root, "ZIP", "62701")
        FormsTesting.type(root, "Credit score", "740")
        pressContinue(search)
        val quote = shown<OBQuoteFragment>(activity)
        waitUntil("the products") { find(quote.requireView(), "15 Year Fixed").isNotEmpty() }
    }

    @Test
    fun exitingWhileTheAnsweredSearchFillsItsProgressClosesPricing() {
        val activity = openPricing("loan-1", "Ben Borrower")
        val chart = activity.findViewById<PercentageChartView>(R.id.pendingProgressChart)
        // The waiting progress stays under 95; the search's answer fills the chart to 100 before the screen moves on.
        PricingTesting.waitRunning("the search's answer", stepMs = 20) { chart.progress > 95f }
        assertTrue(current(activity) is OBPendingFragment)
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.exit_initial_search).actionView!!.performClick()
        assertTrue(activity.isFinishing)
        screens.after()
        // The fill's end comes after the screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
