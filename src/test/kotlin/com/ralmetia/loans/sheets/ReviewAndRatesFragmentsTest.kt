package com.ralmetia.loans.sheets

import android.content.Intent
import android.view.View
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.loans.client.OBRateDetailsFragment
import com.ralmetia.loans.client.activities.LoanAppDetailsActivity
import com.ralmetia.loans.client.activities.RelatedContactsMainActivity
import com.ralmetia.loans.client.dialogs.UnrelateContactBottomSheet
import com.ralmetia.loans.client.fragments.CustomFormReviewFragment
import com.ralmetia.loans.client.fragments.RelatedContactsFragment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.sheets.SheetTesting.waitForFragment
import com.ralmetia.loans.sheets.SheetTesting.waitForText
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Fragments of loans hosted by other screens: the application review and the rate-lock details. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReviewAndRatesFragmentsTest {

    @Test
    fun customFormReviewFragmentShowsTheApplicationsPagesAndFields() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        val intent = Intent(RuntimeEnvironment.getApplication(), LoanAppDetailsActivity::class.java)
            .putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN_APP, "ula-2"))
        val activity = Robolectric.buildActivity(LoanAppDetailsActivity::class.java, intent).setup().get()
        val review = activity.waitForFragment<CustomFormReviewFragment>()
        waitForText({ review.view }, "Tell us about yourself")
        waitForText({ review.view }, "First name")
    }

    @Test
    fun rateDetailsFragmentShowsTheLockedLoansExpiration() {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        // The session's pricing vendor, which OBActivity needs, is fetched after sign-in.
        waitUntil("the session's pricing vendor") {
            AppPreferences(AppTesting.app).getDeviceIdOrDefault(PreferenceKey2.PRICING_VENDOR) != null
        }
        // As the loan sheet starts pricing for a loan whose rate is locked (loan-3).
        val intent = Intent(RuntimeEnvironment.getApplication(), OBActivity::class.java)
            .putExtra("already locked, show lock details", true)
            .putExtra("RATE_EXPIRATION_DATE", "02/10/2025")
            .putExtra("force_new", true)
        val activity = Robolectric.buildActivity(OBActivity::class.java, intent).setup().get()
        val details = activity.waitForFragment<OBRateDetailsFragment>()
        waitForText({ details.view }, "Rate Details")
        waitForText({ details.view }, "02/10/2025")
    }

    /** The loan officer's related-contacts screen for [loan], opened as the loan sheet's related-contacts row opens it. */
    private fun openRelatedContacts(loan: String): ActivityController<RelatedContactsMainActivity> {
        SheetTesting.signIn(AppTesting.LOAN_OFFICER)
        val intent = Intent(RuntimeEnvironment.getApplication(), RelatedContactsMainActivity::class.java)
            .putExtra("LOAN_GUID", loan)
        return Robolectric.buildActivity(RelatedContactsMainActivity::class.java, intent).setup()
    }

    @Test
    fun relatedContactsFragmentListsTheLoansPartners() {
        val activity = openRelatedContacts("loan-1").get()
        val tab = activity.waitForFragment<RelatedContactsFragment>()
        waitForText({ tab.view }, "Quinn")
    }

    @Test
    fun relatedContactsWithAnEmptyAgentSlotStillShowAfterTheScreenIsRotated() {
        // loan-2 has neither agent, so both rows offer to add one.
        val controller = openRelatedContacts("loan-2")
        waitForText({ controller.get().waitForFragment<RelatedContactsFragment>().view }, "Add Seller's Agent")
        controller.recreate()
        waitForText({ controller.get().waitForFragment<RelatedContactsFragment>().view }, "Add Seller's Agent")
        controller.pause().stop().destroy()
    }

    @Test
    fun theRemoveAgentSheetStillRemovesTheAgentAfterTheScreenIsRotated() {
        // loan-3: its buyer's agent (Pat Partner) is read by no other test.
        val loan3 = { JSONObject(SheetTesting.server("GET", "/app_api/v1/loan/loan-3").second) }
        val controller = openRelatedContacts("loan-3")
        val tab = controller.get().waitForFragment<RelatedContactsFragment>()
        waitForText({ tab.view }, "Pat Partner")
        tab.requireView().findViewById<View>(R.id.vRelatedContactsAddBuyersAgent).performClick()
        controller.get().waitForFragment<UnrelateContactBottomSheet>()
        // The sheet is open when the device turns: the screen and its sheet are made again.
        controller.recreate()
        val sheet = controller.get().waitForFragment<UnrelateContactBottomSheet>()
        sheet.requireView().findViewById<View>(R.id.remove_agent).performClick()
        waitUntil("the buyer's agent removed") { loan3().isNull("buyer_agent") }
        controller.pause().stop().destroy()
    }
}
