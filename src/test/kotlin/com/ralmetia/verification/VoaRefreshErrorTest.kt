package com.ralmetia.verification

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.VOARefreshErrorPage
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.sheets.SheetTesting
import com.ralmetia.loans.sheets.SheetTesting.root
import com.ralmetia.loans.sheets.SheetTesting.waitForText
import com.ralmetia.pricing.PricingTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** A VOA account whose refresh failed, reached from the loan sheet's asset report. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoaRefreshErrorTest {

    private fun fixLinks(message: String): Int {
        val emails = PricingTesting.graphql("{ verification_order(guid: \"vo-3\") { sent_emails { kind message } } }")
            .getJSONObject("verification_order").getJSONArray("sent_emails")
        return (0 until emails.length()).map { emails.getJSONObject(it) }
            .count { it.getString("kind") == "voa_fix_accounts" && it.optString("message") == message }
    }

    @Test
    fun theFailedAccountOpensTheRefreshErrorPageWhichSendsTheBorrowerTheFixLink() {
        val message = "Please sign in to Harbor National Bank again"
        val before = fixLinks(message)
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        val list = Robolectric.buildActivity(LoanListActivity::class.java).setup().get()
        val sheet = LoanBottomSheet.newInstance(list.supportFragmentManager, LoanIdentifier(LoanType.LOAN, "loan-3"))
        SheetTesting.clickRow(waitForText({ sheet.view }, list.getString(R.string.loan_bottom_sheet_view_voa)))
        val viewerIntent = shadowOf(list).nextStartedActivity
        assertEquals(VOAViewerActivity::class.java.name, viewerIntent.component!!.className)

        val viewer = Robolectric.buildActivity(VOAViewerActivity::class.java, viewerIntent).setup().get()
        SheetTesting.clickRow(waitForText({ viewer.root() }, "****1357"))
        val errorIntent = shadowOf(viewer).nextStartedActivity
        assertEquals(VOARefreshErrorPage::class.java.name, errorIntent.component!!.className)

        val page = Robolectric.buildActivity(VOARefreshErrorPage::class.java, errorIntent).setup().get()
        assertEquals(page.getString(R.string.voa_error_header_invalid_credentials),
            page.findViewById<TextView>(R.id.errorHeader).text.toString())
        page.findViewById<TextView>(R.id.fixLinkMessageButton).performClick()
        waitUntil("the message dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.messageInput).setText(message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the server's answer") { ShadowToast.getTextOfLatestToast() == page.getString(R.string.voa_email_sent) }
        assertEquals(before + 1, fixLinks(message))
        viewer.finish()
        list.finish()
    }
}
