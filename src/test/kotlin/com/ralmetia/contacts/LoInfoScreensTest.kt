package com.ralmetia.contacts

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.contacts.controllers.ContactMeBottomSheet
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.InfoDetailActivity
import com.ralmetia.contacts.controllers.LicenseActivity
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.contacts.controllers.SocialLinkActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.contacts.ContactsTesting.childWith
import com.ralmetia.contacts.ContactsTesting.nextStarted
import com.ralmetia.contacts.ContactsTesting.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The borrower's loan-officer screens: LoInfoActivity (and the ContactMeBottomSheet its card opens),
 * InfoDetailActivity, LicenseActivity, SocialLinkActivity and HomeActivity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoInfoScreensTest {
    private fun loInfo(): LoInfoActivity {
        ContactsTesting.signIn(AppTesting.BORROWER)
        val activity = Robolectric.buildActivity(LoInfoActivity::class.java,
            Intent(AppTesting.app, LoInfoActivity::class.java)).setup().get()
        val container = activity.findViewById<LinearLayout>(R.id.profileContainer)
        waitUntil("the loan officer's card") { texts(container, R.id.profile_title_line_1).contains("Ava Lender") }
        return activity
    }

    @Test
    fun loInfoShowsTheBorrowersLoanOfficerAndLinks() {
        val activity = loInfo()
        val links = activity.findViewById<LinearLayout>(R.id.linkslayout)
        waitUntil("the links") { texts(links, R.id.linkNameLine).contains("Apply online") }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.topBar).visibility)
        AppTesting.screenshot(activity, "loinfo")
    }

    @Test
    fun theShareShortcutOpensTheShareFlowOnce() {
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        // As RalmeTiaMain starts it for the share shortcut.
        val controller = Robolectric.buildActivity(LoInfoActivity::class.java,
            Intent(AppTesting.app, LoInfoActivity::class.java).putExtra("APP_SHORTCUT_EXTRAS", arrayOf("APP_SHORTCUT_SHARE_POPUP"))).setup()
        val activity = controller.get()
        assertEquals(UnifiedShareFlowActivity::class.java.name, nextStarted(activity).component!!.className)
        // Back from the share flow, the page reloads and stays.
        controller.pause().stop().restart().start().resume()
        waitUntil("the reload") { !activity.findViewById<SwipeRefreshLayout>(R.id.swipe_container).isRefreshing }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        controller.pause().stop().destroy()
    }

    @Test
    fun contactMeSheetOffersTheLoanOfficersChannels() {
        val activity = loInfo()
        val card = childWith(activity.findViewById(R.id.profileContainer), R.id.profile_title_line_1, "Ava Lender")
        card.findViewById<View>(R.id.contact_me_button).performClick()
        var sheet: ContactMeBottomSheet? = null
        waitUntil("the contact sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("TAG") as? ContactMeBottomSheet
            sheet?.dialog?.isShowing == true
        }
        val dialog = sheet!!.dialog!!
        assertEquals("Contact Ava Lender".lowercase(), dialog.findViewById<TextView>(R.id.line_title).text.toString().lowercase())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.call_cell_action).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.email_action).visibility)
        // "Call office" dials the loan officer's office phone.
        dialog.findViewById<View>(R.id.call_office_action).performClick()
        assertEquals("tel:2175550100", nextStarted(activity).dataString)
        dialog.findViewById<View>(R.id.email_action).performClick()
        val email = nextStarted(activity)
        assertTrue(email.toString(), email.toString().contains("lo@ralmetia.test") ||
            email.getStringArrayExtra(Intent.EXTRA_EMAIL)?.contains("lo@ralmetia.test") == true)
        // On a tablet with no dialer and no mail app, the taps leave the app running and email says why.
        shadowOf(AppTesting.app).checkActivities(true)
        dialog.findViewById<View>(R.id.call_cell_action).performClick()
        dialog.findViewById<View>(R.id.email_action).performClick()
        assertEquals(activity.getString(R.string.no_email_clients_installed_alt), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun infoDetailShowsTheLoanOfficerAndOpensLicenses() {
        val lo = loInfo()
        childWith(lo.findViewById(R.id.profileContainer), R.id.profile_title_line_1, "Ava Lender")
            .findViewById<View>(R.id.profile_info_container).performClick()
        val intent = nextStarted(lo)
        assertEquals(InfoDetailActivity::class.java.name, intent.component!!.className)
        val info = Robolectric.buildActivity(InfoDetailActivity::class.java, intent).setup().get()
        val name = info.findViewById<View>(R.id.profileView).findViewById<TextView>(R.id.profile_title_line_1)
        waitUntil("the profile") { name.text.toString() == "Ava Lender" }
        waitUntil("the links") { texts(info.findViewById(R.id.social_links_list), R.id.linkNameLine).contains("Apply online") }
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.infoLicensesLayout).visibility)
        info.findViewById<View>(R.id.infoLicensesLayout).performClick()
        assertEquals(LicenseActivity::class.java.name, nextStarted(info).component!!.className)
    }

    @Test
    fun licensesListTheLoanOfficersStateLicense() {
        ContactsTesting.signIn(AppTesting.BORROWER)
        val activity = Robolectric.buildActivity(LicenseActivity::class.java,
            Intent(AppTesting.app, LicenseActivity::class.java)).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.licenses_list)
        waitUntil("the licenses") { list.childCount > 0 }
        assertEquals(listOf("NMLS #100100"), texts(list, R.id.licenseNumber))
    }

    @Test
    fun anInAppLinkOpensInTheSocialLinkScreen() {
        val lo = loInfo()
        val links = lo.findViewById<LinearLayout>(R.id.linkslayout)
        waitUntil("the links") { texts(links, R.id.linkNameLine).contains("Today's rates") }
        childWith(links, R.id.linkNameLine, "Today's rates").performClick()
        val intent = nextStarted(lo)
        assertEquals(SocialLinkActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(SocialLinkActivity::class.java, intent).setup().get()
        assertEquals("https://lender.example/rates", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun homeShowsTheLoanOfficerCardAndTheLoanAppButtonThatOpenTheirScreens() {
        ContactsTesting.signIn(AppTesting.BORROWER)
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(AppTesting.app, HomeActivity::class.java)).setup().get()
        val cards = home.findViewById<LinearLayout>(R.id.profile_container)
        waitUntil("the loan officer's card") { texts(cards, R.id.contact_name).contains("Ava Lender") }
        // The server's button for Ben's application in progress (ula-1), which a tap continues.
        val loanAppButton = home.findViewById<Button>(R.id.id_loan_app_button)
        waitUntil("the loan application button") { loanAppButton.isShown && loanAppButton.text.toString() == "Continue your application" }
        assertEquals("Lake house purchase", home.findViewById<TextView>(R.id.id_loan_app_button_title).text.toString())
        AppTesting.screenshot(home, "home")
        loanAppButton.performClick()
        val loanApp = nextStarted(home)
        assertEquals(EmbeddedLoanAppActivity::class.java.name, loanApp.component!!.className)
        assertEquals("ula-1", loanApp.getParcelableExtra<LoanIdentifier>("abstract_loan_id")!!.guid)
        childWith(cards, R.id.contact_name, "Ava Lender").performClick()
        val intent = nextStarted(home)
        assertEquals(ProfileActivity::class.java.name, intent.component!!.className)
    }
}
