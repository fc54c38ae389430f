package com.ralmetia.verification

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.pricing.PricingTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.verification.controllers.ConfirmRefreshFragment
import com.ralmetia.verification.controllers.OrderInfoFragment
import com.ralmetia.verification.controllers.VOIEActivity
import com.ralmetia.verification.controllers.VoieFormFragment
import com.ralmetia.verification.controllers.VoieMainFragment
import com.ralmetia.verification.controllers.VoieOrderedFragment
import com.ralmetia.verification.controllers.VoieRefreshBottomSheet
import com.ralmetia.verification.controllers.VoieReportFragment
import com.ralmetia.verification.controllers.VoieViewReportBottomSheet
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.snui.widget.SNUISpinner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class VoieTest {
    /** Opens VOIE as LoanBottomSheet does (VOIE_LOAN_ID) or LoanAppBottomSheet (VOIE_LOAN_APP_ID). */
    private fun openVoie(owner: LoanIdentifier): ActivityController<VOIEActivity> {
        AppTesting.signIn(AppTesting.LOAN_OFFICER)
        val key = if (owner.loanType == LoanType.LOAN_APP) "VOIE_LOAN_APP_ID" else "VOIE_LOAN_ID"
        val intent = Intent(AppTesting.app, VOIEActivity::class.java).putExtra(key, owner)
        return Robolectric.buildActivity(VOIEActivity::class.java, intent).setup().visible()
    }

    private fun page(activity: VOIEActivity, position: Int): VoieMainFragment {
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = position
        var page: VoieMainFragment? = null
        PricingTesting.waitRunning("borrower page $position") {
            page = activity.supportFragmentManager.findFragmentByTag("f$position") as? VoieMainFragment
            page?.view != null
        }
        return page!!
    }

    private inline fun <reified T : Fragment> shown(page: VoieMainFragment): T {
        var child: T? = null
        PricingTesting.waitRunning("a ${T::class.java.simpleName}") {
            child = page.childFragmentManager.findFragmentById(R.id.voie_main_fragment_container) as? T
            child?.view != null
        }
        return child!!
    }

    private fun voieOrders(loanGuid: String?, loanAppGuid: String?) = PricingTesting.graphql(
        "query(\$l: ID, \$a: ID) { voieOrders(loanGuid: \$l, userLoanAppGuid: \$a) { guid reportRefreshedAt } }",
        JSONObject().put("l", loanGuid ?: JSONObject.NULL).put("a", loanAppGuid ?: JSONObject.NULL)
    ).getJSONArray("voieOrders")

    @Test
    fun voieShowsATabPerBorrowerAndTheBorrowersReportSummary() {
        val activity = openVoie(LoanIdentifier(LoanType.LOAN, "loan-1")).get()
        val tabs = activity.findViewById<TabLayout>(R.id.voiePageTabLayout)
        try { PricingTesting.waitRunning("the borrower tabs") { tabs.tabCount == 2 } } catch (e: AssertionError) { throw AssertionError("${e.message}: ${tabs.tabCount} tabs, loading=${activity.findViewById<View>(R.id.loadingLayout).visibility} pages=${activity.findViewById<ViewPager2>(R.id.viewPager).adapter?.itemCount} frags=${activity.supportFragmentManager.fragments}") }
        assertEquals("Ben Borrower", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.borrowerNameText).text.toString())
        assertEquals("Bella Borrower", tabs.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.borrowerNameText).text.toString())

        // The borrower's ready report: only the employer at full confidence counts as income.
        val report = shown<VoieReportFragment>(page(activity, 0)).requireView()
        assertEquals("$6,400.00", report.findViewById<TextView>(R.id.voie_total_income).text.toString())
        assertEquals(2, report.findViewById<LinearLayout>(R.id.voie_income_source_list).childCount)
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.voie_view_pdf).visibility)
    }

    @Test
    fun anOrderWithoutItsReportShowsOrderedAndResendsTheReminder() {
        val activity = openVoie(LoanIdentifier(LoanType.LOAN, "loan-1")).get()
        PricingTesting.waitRunning("the borrower tabs") { activity.findViewById<TabLayout>(R.id.voiePageTabLayout).tabCount == 2 }
        val page = page(activity, 1)
        val ordered = shown<VoieOrderedFragment>(page).requireView()
        assertTrue(ordered.findViewById<TextView>(R.id.voie_ordered_message).text.contains("Bella Borrower"))
        ordered.findViewById<Button>(R.id.voie_ordered_button).performClick()
        val info = shown<OrderInfoFragment>(page).requireView()
        assertTrue(info.findViewById<TextView>(R.id.voie_order_info_message).text.contains("Bella Borrower"))
    }

    @Test
    fun aBorrowerWithoutOrdersGetsTheFormAndOrderingRecordsTheOrder() {
        // Its own loan application, started by the borrower, so that it has no order yet.
        val appGuid = PricingTesting.postJson("/app_api/v1/new_loan_app?loan_app_name=VOIE%20order", "dev-token-borrower")
            .getJSONObject("loan_app_info").getString("guid")
        try {
            val activity = openVoie(LoanIdentifier(LoanType.LOAN_APP, appGuid)).get()
            PricingTesting.waitRunning("the borrower tab") { activity.findViewById<TabLayout>(R.id.voiePageTabLayout).tabCount == 1 }
            val page = page(activity, 0)
            val form = shown<VoieFormFragment>(page).requireView()
            fun input(id: Int) = form.findViewById<SNUIInput>(id)
            // Prefilled from the server's borrower.
            assertEquals("Ben", input(R.id.voie_first_name).text)
            input(R.id.voie_phone).text = "2175550201"
            input(R.id.voie_dob).text = "04/12/1988"
            input(R.id.voie_ssn).text = "000001234"
            input(R.id.voie_address1).text = "123 Main St"
            input(R.id.voie_city).text = "Springfield"
            input(R.id.voie_zip).text = "62701"
            // The state, picked from the spinner's list as a person does.
            val states = form.findViewById<SNUISpinner>(R.id.voie_state)
            (0 until states.adapter.count).map { states.adapter.getItem(it)!! }
                .first { it.findViewById<TextView>(R.id.spinner_textview).text.toString() == "Illinois" }.performClick()
            assertEquals("IL", states.selected)
            form.findViewById<Button>(R.id.voie_form_submit_button).performClick()

            val ordered = shown<VoieOrderedFragment>(page).requireView()
            assertEquals(activity.getString(R.string.voie_return_to_loan), ordered.findViewById<Button>(R.id.voie_ordered_button).text.toString())
            assertEquals(1, voieOrders(null, appGuid).length())
        } finally {
            PricingTesting.postJson("/app_api/v1/delete_loan_app?loan_app_id=$appGuid", "dev-token-borrower")
        }
    }

    @Test
    fun payrollAndPaystubReportsAreOfferedInTheViewReportSheet() {
        val activity = openVoie(LoanIdentifier(LoanType.LOAN, "loan-4")).get()
        val page = page(activity, 0)
        val report = shown<VoieReportFragment>(page).requireView()
        report.findViewById<View>(R.id.voie_view_pdf).performClick()
        var sheet: VoieViewReportBottomSheet? = null
        PricingTesting.waitRunning("the view report sheet") {
            sheet = page.childFragmentManager.findFragmentByTag("VOIE_VIEW_REPORT_BOTTOM_SHEET") as? VoieViewReportBottomSheet
            sheet?.dialog?.isShowing == true
        }
        sheet!!.dialog!!.findViewById<View>(R.id.payroll_text).performClick()
        PricingTesting.waitRunning("the payroll report") {
            page.childFragmentManager.fragments.any { it.arguments?.getParcelable<com.ralmetia.loans.client.model.LoanDoc>("loan_doc")?.guid == "doc-8" }
        }
    }

    @Test
    fun theRefreshSheetOffersContactAndRefreshAndConfirmingRefreshesTheLatestOrder() {
        val before = voieOrders("loan-4", null).let { (0 until it.length()).map { i -> it.getJSONObject(i) } }
            .first { it.getString("guid") == "voie-4" }.optString("reportRefreshedAt")
        val activity = openVoie(LoanIdentifier(LoanType.LOAN, "loan-4")).get()
        val page = page(activity, 0)
        shown<VoieReportFragment>(page)
        page.onOptionsItemSelected(RoboMenuItem(R.id.voie_menu))
        var sheet: VoieRefreshBottomSheet? = null
        PricingTesting.waitRunning("the refresh sheet") {
            sheet = page.childFragmentManager.findFragmentByTag("VOIE_REFRESH_REPORT_BOTTOM_SHEET") as? VoieRefreshBottomSheet
            sheet?.dialog?.isShowing == true
        }
        val dialog = sheet!!.dialog!!
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.voie_call_row).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.voie_refresh_row).visibility)
        dialog.findViewById<View>(R.id.voie_refresh_row).performClick()

        val confirm = shown<ConfirmRefreshFragment>(page).requireView()
        confirm.findViewById<Button>(R.id.voie_confirm_refresh_button).performClick()
        PricingTesting.waitRunning("the refreshed order") {
            voieOrders("loan-4", null).let { (0 until it.length()).map { i -> it.getJSONObject(i) } }
                .first { it.getString("guid") == "voie-4" }.optString("reportRefreshedAt").let { it.isNotEmpty() && it != "null" && it != before }
        }
    }
}
