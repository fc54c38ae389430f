package com.ralmetia.loans.activities

import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.AppraisalsActivity
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import com.ralmetia.loans.client.activities.LetterGenerationFinishActivity
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity
import com.ralmetia.loans.client.activities.LoanDetailsActivity
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.LoanProgressActivity
import com.ralmetia.loans.client.activities.RelatedContactsAgentSelectActivity
import com.ralmetia.loans.client.activities.RelatedContactsMainActivity
import com.ralmetia.loans.client.activities.RelatedContactsOtherPartnerSelectActivity
import com.ralmetia.loans.client.activities.VOAAccountDetailsActivity
import com.ralmetia.loans.client.activities.VOARefreshErrorPage
import com.ralmetia.loans.client.activities.VOARequestFormActivity
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.forms.FormsTesting
import com.ralmetia.pricing.PricingTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import org.json.JSONObject
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The loan officer's screens for one loan, started as the loan sheet starts them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoanScreensTest {
    private val loan1 = LoanIdentifier(LoanType.LOAN, "loan-1")
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = LoansTesting.signIn(AppTesting.LOAN_OFFICER)

    @get:Rule
    val screens = OpenScreens()

    private fun openLetterForm(letterType: String = "prequal"): LetterGenerationMainActivity {
        val intent = Intent(app, LetterGenerationMainActivity::class.java)
            .putExtra("letter_type", letterType)
            .putExtra("abstract_loan_id", loan1)
        return Robolectric.buildActivity(LetterGenerationMainActivity::class.java, intent).setup().also { screens += it }.get()
    }

    @Test
    fun appraisalsListsTheLoansAppraisalHistory() {
        val intent = Intent(app, AppraisalsActivity::class.java).putExtra("abstract_loan_id", loan1)
        val screen = Robolectric.buildActivity(AppraisalsActivity::class.java, intent).setup().get()
        val list = screen.findViewById<ExpandableListView>(R.id.pdfPreviewList)
        waitUntil("the appraisals") { list.expandableListAdapter.groupCount > 0 }
        waitUntil("the history rows") { LoansTesting.shows(screen, "Inspection scheduled for Jan 15") }
        assertTrue(LoansTesting.shows(screen, "Appraisal ordered"))
    }

    @Test
    fun loanDetailsShowsTheLoan() {
        val intent = Intent(app, LoanDetailsActivity::class.java).putExtra("abstract_loan_id", loan1)
        val screen = Robolectric.buildActivity(LoanDetailsActivity::class.java, intent).setup().get()
        waitUntil("the loan's property") { LoansTesting.shows(screen, "123 Main St") }
        assertTrue(LoansTesting.shows(screen, "360 months"))
    }

    @Test
    fun loanProgressListsTheMilestones() {
        val intent = Intent(app, LoanProgressActivity::class.java).putExtra("abstract_loan_id", loan1)
        val screen = Robolectric.buildActivity(LoanProgressActivity::class.java, intent).setup().get()
        waitUntil("the milestones") { LoansTesting.shows(screen, "Underwriting") }
        assertTrue(LoansTesting.shows(screen, "Application received"))
    }

    @Test
    fun relatedContactsListsTheLoansPartners() {
        val intent = Intent(app, RelatedContactsMainActivity::class.java).putExtra("LOAN_GUID", "loan-1")
        val screen = Robolectric.buildActivity(RelatedContactsMainActivity::class.java, intent).setup().get()
        // The loan's agents in their roles, and its other partners.
        waitUntil("the partners") { LoansTesting.shows(screen, "Pat Partner") }
        assertTrue(LoansTesting.shows(screen, "Seller's Agent"))
        assertTrue(LoansTesting.shows(screen, "Rita Realty"))
        waitUntil("the other partners") { LoansTesting.shows(screen, "Quinn Title") }
        // The buyer's agent, also added in the loan's application, is not listed again among them.
        assertEquals(1, LoansTesting.texts(screen).count { it == "Pat Partner" })
    }

    @Test
    fun otherPartnerSelectAsksWhichRoleThePartnerTakes() {
        val intent = Intent(app, RelatedContactsMainActivity::class.java).putExtra("LOAN_GUID", "loan-1")
        val main = Robolectric.buildActivity(RelatedContactsMainActivity::class.java, intent).setup().get()
        val partners = main.findViewById<RecyclerView>(R.id.rvRelatedContactsPartnerList)
        waitUntil("the other partners") { (partners.adapter?.itemCount ?: 0) > 0 && partners.findViewHolderForAdapterPosition(0) != null }
        partners.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(RelatedContactsOtherPartnerSelectActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(RelatedContactsOtherPartnerSelectActivity::class.java, next).setup().get()
        assertEquals("What is Quinn Title's role on this loan?", screen.findViewById<TextView>(R.id.questionText).text.toString())
        // The seller's agent role is taken (Rita Realty): choosing it marks the role and warns.
        screen.findViewById<View>(R.id.sellersAgentRadio).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.warningText).visibility)
        assertTrue((screen.findViewById<TextView>(R.id.warningText)).text.contains("Rita Realty"))
    }

    @Test
    fun agentPickedForTheLoanIsSavedAndShownOnceAsItsBuyersAgent() {
        val loan4 = { org.json.JSONObject(com.ralmetia.loans.sheets.SheetTesting.server("GET", "/app_api/v1/loan/loan-4").second) }
        assertTrue(loan4().isNull("buyer_agent"))
        val intent = Intent(app, RelatedContactsMainActivity::class.java).putExtra("LOAN_GUID", "loan-4")
        val main = Robolectric.buildActivity(RelatedContactsMainActivity::class.java, intent).setup().get()
        waitUntil("the empty buyer's agent row") { LoansTesting.shows(main, "Add Buyer's Agent") }
        LoansTesting.clickText(main, "Add Buyer's Agent")
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(RelatedContactsAgentSelectActivity::class.java.name, pick.component!!.className)
        val screen = Robolectric.buildActivity(RelatedContactsAgentSelectActivity::class.java, pick).setup().get()
        assertTrue(LoansTesting.shows(screen, "Select Buyer's Agent"))
        // The officer's partners, to pick from.
        waitUntil("the partners") { LoansTesting.shows(screen, "Rita") }
        LoansTesting.clickText(screen, LoansTesting.texts(screen).first { it.startsWith("Rita") })
        waitUntil("the pick saved") { screen.isFinishing }
        assertEquals(1221, shadowOf(screen).resultCode)
        assertEquals("Rita Realty", loan4().getJSONObject("buyer_agent").getString("full_name"))
        // Back on the loan's contacts, the reload shows the pick as its buyer's agent.
        shadowOf(main).receiveResult(pick, 1221, null)
        waitUntil("the buyer's agent shown") { LoansTesting.shows(main, "Rita Realty") && !LoansTesting.shows(main, "Add Buyer's Agent") }
        // Opened again, the loan's contacts list the pick once: as its buyer's agent, not among its other partners.
        val again = Robolectric.buildActivity(RelatedContactsMainActivity::class.java, intent).setup().also { screens += it }.get()
        waitUntil("the other partners") { LoansTesting.shows(again, "Quinn Title") }
        assertEquals(1, LoansTesting.texts(again).count { it == "Rita Realty" })
    }

    @Test
    fun voaViewerListsTheAccountsAndOpensOne() {
        val intent = Intent(app, VOAViewerActivity::class.java)
            .putExtra("ALLOW_VOA_REVIEW", false)
            .putExtra("VOA_REFRESH_PAIR", VOARefreshPair(loanId = loan1))
        val screen = Robolectric.buildActivity(VOAViewerActivity::class.java, intent).setup().get()
        waitUntil("the accounts") { LoansTesting.shows(screen, "****4321") }
        assertTrue(LoansTesting.shows(screen, "First Prairie Bank"))
        assertTrue(LoansTesting.shows(screen, "Ordered:\nJAN 8, 2025"))
        val list = screen.findViewById<RecyclerView>(R.id.voa_recycler)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.account_row).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(VOAAccountDetailsActivity::class.java.name, next.component!!.className)

        val details = Robolectric.buildActivity(VOAAccountDetailsActivity::class.java, next).setup().get()
        waitUntil("the account's rows") { LoansTesting.shows(details, "Ben Borrower") }
        assertTrue(LoansTesting.shows(details, "Checking-****4321"))
    }

    @Test
    fun voaViewerTurnedWhileTheReportLoadsShowsItWithNoDialogLeftOpen() {
        val intent = Intent(app, VOAViewerActivity::class.java)
            .putExtra("ALLOW_VOA_REVIEW", false)
            .putExtra("VOA_REFRESH_PAIR", VOARefreshPair(loanId = loan1))
        // Turned while the report is still on its way.
        val controller = LoansTesting.withBackgroundWorkHeld {
            Robolectric.buildActivity(VOAViewerActivity::class.java, intent).setup().also { screens += it }.recreate()
        }
        val screen = controller.get()
        waitUntil("the accounts") { LoansTesting.shows(screen, "****4321") }
        // No progress dialog is left open over the turned screen.
        val ofScreen = { d: Dialog -> generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === screen } }
        assertTrue(ShadowDialog.getShownDialogs().none { ofScreen(it) && it.isShowing })
    }

    @Test
    fun aVoaConfirmationTurnedWithTheScreenCloses() {
        val intent = Intent(app, VOAViewerActivity::class.java)
            .putExtra("ALLOW_VOA_REVIEW", true)
            .putExtra("VOA_REFRESH_PAIR", VOARefreshPair(loanId = loan1))
        val controller = Robolectric.buildActivity(VOAViewerActivity::class.java, intent).setup().also { screens += it }
        waitUntil("the accounts") { LoansTesting.shows(controller.get(), "****4321") }
        controller.get().findViewById<Button>(R.id.voa_submit_button).performClick()
        waitUntil("the confirmation") { controller.get().supportFragmentManager.findFragmentByTag("ConfirmDialog") != null }
        // Turned, the confirmation has no action to run on confirm, so it closes instead of
        // confirming nothing; the user submits again from the screen.
        controller.recreate()
        waitUntil("the turned confirmation to close") { controller.get().supportFragmentManager.findFragmentByTag("ConfirmDialog") == null }
    }

    @Test
    fun voaRefreshErrorSendsTheFixLink() {
        val intent = Intent(app, VOARefreshErrorPage::class.java)
            .putExtra("VOA_REFRESH_ERROR", "INVALID_CREDENTIALS")
            .putExtra("ORDER_GUID", "vo-1")
        val screen = Robolectric.buildActivity(VOARefreshErrorPage::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.voa_error_header_invalid_credentials),
            screen.findViewById<TextView>(R.id.errorHeader).text.toString())
        screen.findViewById<Button>(R.id.fixLinkButton).performClick()
        assertTrue(screen.isFinishing)
        waitUntil("the server's answer") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.voa_email_sent) }
    }

    @Test
    fun dynamicLetterShowsTheLoansLetterPage() {
        // The loan sheet makes the shared letter web view before it offers the letters.
        AppTesting.app.refreshSession()
        val route = AppTesting.app.envCache.baseUrl + "/letters/loan/loan-1"
        val intent = Intent(app, DynamicLetterWebViewActivity::class.java).putExtra("route", route)
        val screen = Robolectric.buildActivity(DynamicLetterWebViewActivity::class.java, intent).setup().get()
        val web = AppTesting.app.dynamicLetterWebView
        assertEquals(screen.findViewById<FrameLayout>(R.id.web_container), web.parent)
        val shadow = shadowOf(web)
        assertTrue(shadow.lastLoadedUrl, shadow.lastLoadedUrl.startsWith(route))
        assertTrue(shadow.lastAdditionalHttpHeaders["Authorization"]!!.startsWith("Token token="))
    }

    @Test
    fun letterGenerationLoadsTheLetterForm() {
        val screen = openLetterForm()
        assertEquals("Prequalification", screen.findViewById<TextView>(R.id.screenTitle).text.toString())
        // The server's letter inputs, with the loan's values filled in.
        waitUntil("the letter form") { LoansTesting.shows(screen, "Confirm the letter details") }
        assertTrue(LoansTesting.shows(screen, "350,000.00"))
    }

    @Test
    fun letterSentFromTheViewerEndsOnTheFinishPageThatGoesBackToTheLoan() {
        // The finish page names the letter by the server's custom term, which sign-in loads.
        waitUntil("the custom terms") {
            app.getSharedPreferences("com.ralmetia_custom_strings", android.content.Context.MODE_PRIVATE).contains("pre_approval_term")
        }
        // A device with a mail app: the viewer's e-mail action has the server send the letter.
        val mail = android.content.ComponentName("com.example.mail", "com.example.mail.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, android.content.IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/html") })
        val form = openLetterForm("pre_approval")
        waitUntil("the letter form") { LoansTesting.shows(form, "350,000.00") }
        FormsTesting.type(form.window.decorView, "Purchase price", "400000")
        form.findViewById<View>(R.id.continueButton).performClick()
        var letter: Intent? = null
        waitUntil("the letter") { shadowOf(form).nextStartedActivity?.also { letter = it } != null }
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, letter).setup().also { screens += it }.get()
        waitUntil("the letter's page") { viewer.findViewById<TextView>(R.id.pageIndicator)?.text?.startsWith("Page 1 of") == true }
        viewer.findViewById<View>(R.id.emailDocument).performClick()
        var next: Intent? = null
        waitUntil("the letter sent") { shadowOf(viewer).nextStartedActivity?.also { next = it } != null }
        assertEquals("Letter sent.", ShadowToast.getTextOfLatestToast())
        assertTrue(viewer.isFinishing)
        val screen = Robolectric.buildActivity(LetterGenerationFinishActivity::class.java, next).setup().also { screens += it }.get()
        assertEquals("Pre-approval Letter Sent", screen.findViewById<TextView>(R.id.letterSentTitle).text.toString())
        screen.findViewById<View>(R.id.goBackButton).performClick()
        assertEquals(loan1, shadowOf(screen).nextStartedActivity.getParcelableExtra<LoanIdentifier>("abstract_loan_id"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun letterGenerationSendsTheTypedFormAndOpensTheLetter() {
        // As the loan sheet's pre-approval letter button starts it.
        val screen = openLetterForm("pre_approval")
        waitUntil("the letter form") { LoansTesting.shows(screen, "350,000.00") }
        FormsTesting.type(screen.window.decorView, "Purchase price", "400000")
        screen.findViewById<View>(R.id.continueButton).performClick()
        var next: Intent? = null
        waitUntil("the letter") { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        // The server's PDF, saved under the letter's name, handed to the viewer to e-mail.
        assertEquals(PdfViewerActivity::class.java.name, next!!.component!!.className)
        val file = java.io.File(next!!.getStringExtra("FILE_PATH_EXTRA")!!)
        assertEquals("Pre-approval.pdf", file.name)
        assertTrue(file.readBytes().copyOf(4).contentEquals("%PDF".toByteArray()))
        assertEquals("Your pre-approval letter", next!!.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(next!!.getStringExtra("LOAN_DOC_GUID")!!.isNotBlank())
        assertTrue(screen.isFinishing)
        // The server's letter holds the price typed.
        val letters = PricingTesting.graphql("query(\$g: ID!) { dynamicLetterArtifacts(loanGuid: \$g) { loan_doc_guid values { purchase_price } } }",
            JSONObject().put("g", "loan-1")).getJSONArray("dynamicLetterArtifacts")
        val letter = (0 until letters.length()).map { letters.getJSONObject(it) }.single { it.getString("loan_doc_guid") == next!!.getStringExtra("LOAN_DOC_GUID") }
        assertEquals("400000", letter.getJSONObject("values").getString("purchase_price"))
    }

    @Test
    fun voaOrderFormOrdersTheReportWithWhatIsTyped() {
        // A new application of the borrower's, so that no other test reads its order.
        val appGuid = PricingTesting.postJson("/app_api/v1/new_loan_app?loan_app_name=VOA%20order", "dev-token-borrower")
            .getJSONObject("loan_app_info").getString("guid")
        try {
            // As the loan sheet's VOA button (ContactBottomSheetBase.openVoa) starts it.
            val pair = VOARefreshPair(loanAppId = LoanIdentifier(LoanType.LOAN_APP, appGuid))
            val controller = Robolectric.buildActivity(VOARequestFormActivity::class.java,
                Intent(app, VOARequestFormActivity::class.java).putExtra("VOA_REFRESH_PAIR", pair)).setup().visible()
            screens += controller
            val screen = controller.get()
            val root = screen.window.decorView
            waitUntil("the order form") { LoansTesting.shows(screen, "Confirm the borrower details") }
            // Prefilled from the server's borrower; the officer types the rest.
            assertEquals("Ben", FormsTesting.field(root, "First name").text)
            FormsTesting.type(root, "SSN", "000-00-1234")
            FormsTesting.type(root, "Date of birth", "04-12-1988")
            FormsTesting.type(root, "Street", "123 Main St")
            FormsTesting.type(root, "City", "Springfield")
            FormsTesting.pick(root, "IL")
            FormsTesting.type(root, "ZIP", "62701")
            screen.findViewById<View>(R.id.continueButton).performClick()
            waitUntil("the order") { screen.isFinishing }
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).resultCode)
            val orders = PricingTesting.graphql("query(\$g: ID!) { user_loan_app(guid: \$g) { verification_orders { form { first_name email ssn dob street1 city state zip } } } }",
                JSONObject().put("g", appGuid)).getJSONObject("user_loan_app").getJSONArray("verification_orders")
            val form = orders.getJSONObject(0).getJSONObject("form")
            assertEquals(1, orders.length())
            assertEquals("Ben", form.getString("first_name"))
            assertEquals("borrower@ralmetia.test", form.getString("email"))
            assertEquals("000001234", form.getString("ssn"))
            assertEquals("04-12-1988", form.getString("dob"))
            assertEquals("123 Main St", form.getString("street1"))
            assertEquals("IL", form.getString("state"))
            assertEquals("62701", form.getString("zip"))
        } finally {
            PricingTesting.postJson("/app_api/v1/delete_loan_app?loan_app_id=$appGuid", "dev-token-borrower")
        }
    }

    @Test
    fun voaRefreshErrorAndLetterFinishBranches() {
        // An expired refresh period: header and action only, no fix-link buttons.
        val expired = Robolectric.buildActivity(VOARefreshErrorPage::class.java, Intent(app, VOARefreshErrorPage::class.java)
            .putExtra("VOA_REFRESH_ERROR", "REFRESH_PERIOD_EXPIRED").putExtra("ORDER_GUID", "vo-1")).setup().get()
        assertEquals(View.GONE, expired.findViewById<View>(R.id.errorDescription).visibility)
        assertEquals(View.GONE, expired.findViewById<View>(R.id.fixLinkButton).visibility)
        assertEquals(app.getString(R.string.voa_error_action_refresh_period_expired),
            expired.findViewById<TextView>(R.id.errorAction).text.toString())
        // No order to send the link for: an error and the page closes.
        val noOrder = Robolectric.buildActivity(VOARefreshErrorPage::class.java, Intent(app, VOARefreshErrorPage::class.java)
            .putExtra("VOA_REFRESH_ERROR", "MFA")).setup().get()
        noOrder.findViewById<Button>(R.id.fixLinkButton).performClick()
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_completing_request) }
        assertTrue(noOrder.isFinishing)
        // A letter sent with no loan: "go back" leads to the loan list.
        val finish = Robolectric.buildActivity(LetterGenerationFinishActivity::class.java,
            Intent(app, LetterGenerationFinishActivity::class.java).putExtra("letter_type", "preapproval")).setup().get()
        finish.findViewById<View>(R.id.goBackButton).performClick()
        assertEquals(LoanListActivity::class.java.name, shadowOf(finish).nextStartedActivity.component!!.className)
    }
}
