package com.ralmetia.pricing

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIButtonPrimary
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.underwriting.views.AUSActivity
import com.ralmetia.underwriting.views.AUSFindingsActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AusTest {
    @get:Rule
    val screens = OpenScreens()

    /** The extras LoanBottomSheet's DU buttons build. */
    private fun duIntent(target: Class<*>, loanGuid: String, canRequest: Boolean) = Intent(AppTesting.app, target)
        .putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER").putExtra("LOAN_GUID", loanGuid).putExtra("CAN_REQUEST_DU", canRequest)

    private fun submissionNumber(loanGuid: String) = PricingTesting.graphql(
        "query(\$g: ID!) { loan(guid: \$g) { most_recent_aus_findings { submission_number } } }", JSONObject().put("g", loanGuid)
    ).getJSONObject("loan").getJSONObject("most_recent_aus_findings").getString("submission_number").toInt()

    @Test
    fun ausShowsTheLoansDuSummaryAndRunningDuAgainBringsNewFindings() {
        AppTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = Robolectric.buildActivity(AUSActivity::class.java, duIntent(AUSActivity::class.java, "loan-1", true)).setup().visible().also { screens += it }.get()
        val details = activity.findViewById<View>(R.id.aus_details)
        val status = activity.findViewById<TextView>(R.id.aus_status)
        waitUntil("the DU summary") { details.visibility == View.VISIBLE }
        // Counted once the screen has shown the loan's findings, just before the run.
        val before = submissionNumber("loan-1")
        assertEquals("Approve/Eligible", status.text.toString())
        assertEquals(activity.getString(R.string.aus_run_again), activity.findViewById<SNUIButtonPrimary>(R.id.aus_run_button).text.toString())

        activity.findViewById<View>(R.id.aus_run_button).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the running DU request") { status.text.toString() == activity.getString(R.string.aus_requested) }
        // The screen polls the request every 3 seconds until DU has finished.
        PricingTesting.waitRunning("the new DU findings", 15_000) { details.visibility == View.VISIBLE }
        assertEquals(before + 1, submissionNumber("loan-1"))
    }

    @Test
    fun aLoanNeverRunThroughDuGetsItsFirstFindingsFromItsData() {
        AppTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = Robolectric.buildActivity(AUSActivity::class.java, duIntent(AUSActivity::class.java, "loan-4", true)).setup().visible().also { screens += it }.get()
        val status = activity.findViewById<TextView>(R.id.aus_status)
        waitUntil("the zero state") { status.text.toString() == activity.getString(R.string.aus_not_run_yet) }
        activity.findViewById<View>(R.id.aus_run_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        PricingTesting.waitRunning("the first DU findings", 15_000) { activity.findViewById<View>(R.id.aus_details).visibility == View.VISIBLE }
        // loan-4: $310,000 on a $315,000 purchase, within the VA limit.
        assertEquals("Approve/Eligible", status.text.toString())
        assertEquals("98.40%", activity.findViewById<TextView>(R.id.ltv_value).text.toString())
        assertEquals(1, submissionNumber("loan-4"))
    }

    @Test
    fun ausFindingsListsTheLoansDuFindings() {
        AppTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = Robolectric.buildActivity(AUSFindingsActivity::class.java, duIntent(AUSFindingsActivity::class.java, "loan-1", true)).setup().visible().also { screens += it }.get()
        val list = activity.findViewById<RecyclerView>(R.id.findings_list)
        waitUntil("the findings") { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 1)
    }

    @Test
    fun findingsThatCannotBeRequestedSaySoAndCloseTheScreen() {
        AppTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = Robolectric.buildActivity(AUSFindingsActivity::class.java, duIntent(AUSFindingsActivity::class.java, "loan-1", false)).setup().visible().also { screens += it }.get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.findings_list).visibility)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil("the screen to close") { activity.isFinishing }
    }
}
