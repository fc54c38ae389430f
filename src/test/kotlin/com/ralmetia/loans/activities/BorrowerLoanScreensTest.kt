package com.ralmetia.loans.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.contacts.controllers.SocialLinkActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.DocUploadActivity
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.LoanDetailsActivity
import com.ralmetia.loans.client.activities.LoanProgressActivity
import com.ralmetia.loans.client.activities.MyLoanActivity
import com.ralmetia.loans.client.activities.MyLoanBouncerActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.activities.Short1003GatewayActivity
import com.ralmetia.loans.client.activities.Short1003MainActivity
import com.ralmetia.loans.client.fragments.LoanStatusFragment
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.forms.FormsTesting
import com.ralmetia.loans.sheets.SheetTesting
import com.ralmetia.pricing.PricingTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference
import org.json.JSONObject
import org.robolectric.shadows.ShadowAlertDialog
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import org.robolectric.annotation.GraphicsMode

/** The borrower's screens for a loan and a loan application, started as their callers start them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BorrowerLoanScreensTest {
    private val loan1 = LoanIdentifier(LoanType.LOAN, "loan-1")
    private val app1 = LoanIdentifier(LoanType.LOAN_APP, "ula-1")
    private val app get() = RuntimeEnvironment.getApplication()
    private val base get() = AppTesting.app.envCache.baseUrl

    @Before
    fun signIn() = LoansTesting.signIn(AppTesting.BORROWER)

    @get:Rule
    val screens = OpenScreens()

    @Test
    fun esignLoadsThePageWithTheSessionAndReturnsOkOnTheCallback() {
        val intent = Intent(app, EsignActivity::class.java)
            .putExtra(EsignActivity.EXTRA_URL, "$base/esign/da-1")
            .putExtra(EsignActivity.TITLE, "Loan Estimate")
        val screen = Robolectric.buildActivity(EsignActivity::class.java, intent).setup().get()
        val web = screen.findViewById<WebView>(R.id.esignWebview)
        val shadow = shadowOf(web)
        assertEquals("$base/esign/da-1", shadow.lastLoadedUrl)
        assertTrue(shadow.lastAdditionalHttpHeaders["Authorization"]!!.startsWith("Token token="))
        // The page's finish link: the screen tells the server and returns OK.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "$base/webhooks/finish"))
        waitUntil("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun embeddedLoanAppLoadsTheApplicationsPageAndLeavesOnExit() {
        val intent = Intent(app, EmbeddedLoanAppActivity::class.java).putExtra("abstract_loan_id", app1)
        val screen = Robolectric.buildActivity(EmbeddedLoanAppActivity::class.java, intent).setup().get()
        val web = screen.findViewById<WebView>(R.id.loan_app_web)
        val shadow = shadowOf(web)
        waitUntil("the application's page") { shadow.lastLoadedUrl != null }
        assertTrue(shadow.lastLoadedUrl, shadow.lastLoadedUrl.startsWith("$base/loan_app/ula-1/embedded?exitUrl=ralmetia://loan_app_exit"))
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "ralmetia://loan_app_exit"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun homesStartANewApplicationOpensTheNewApplicationsPage() {
        // Ben with no application in progress: ula-1 submitted (returned to him at the end, one of three steps done again).
        SheetTesting.server("POST", "/app_api/v1/submit_loan_app?loan_app_id=ula-1", "dev-token-borrower")
        val apps = { JSONObject(SheetTesting.server("GET", "/app_api/v1/loan_apps", "dev-token-borrower").second).getJSONArray("loan_apps")
            .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("guid") } } }
        val before = apps()
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().also { screens += it }.get()
            val start = home.findViewById<Button>(R.id.id_loan_app_button)
            waitUntil("the start button") { start.isShown && start.text.toString() == "Start a new application" }
            start.performClick()
            val intents = generateSequence { shadowOf(home).nextStartedActivity }.toList()
            val intent = intents.single { it.component!!.className == EmbeddedLoanAppActivity::class.java.name }
            val screen = Robolectric.buildActivity(EmbeddedLoanAppActivity::class.java, intent).setup().also { screens += it }.get()
            val web = shadowOf(screen.findViewById<WebView>(R.id.loan_app_web))
            waitUntil("the new application's page") { web.lastLoadedUrl != null }
            // The server holds one more application of Ben's, and the screen shows its page.
            val added = apps() - before.toSet()
            assertEquals(1, added.size)
            assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("$base/loan_app/${added[0]}/embedded?"))
        } finally {
            (apps() - before.toSet()).forEach { PricingTesting.postJson("/app_api/v1/delete_loan_app?loan_app_id=$it", "dev-token-borrower") }
            SheetTesting.server("POST", "/app_api/v1/return_loan_app", "dev-token-lo", """{"loan_app_id":"ula-1","phase":2}""")
        }
    }

    // Starts the VOA bouncer, turned (made again) at once if asked, and waits for the screen it starts.
    private fun openVoaBouncer(turned: Boolean): Pair<VOABouncerActivity, Intent> {
        val intent = Intent(app, VOABouncerActivity::class.java)
            .putExtra("page_number", 2).putExtra("phase_number", 1).putExtra("key", "voa")
        LoansTesting.withoutCustomTabsBrowser()
        // The screen subscribes to the browser check in onStart; the page address must not come
        // back before that (on a device the network is never that fast).
        val screen = LoansTesting.withBackgroundWorkHeld {
            Robolectric.buildActivity(VOABouncerActivity::class.java, intent).setup()
                .also { if (turned) it.recreate() }.get()
        }
        var next: Intent? = null
        waitUntil("the VOA page") { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        return screen to next!!
    }

    @Test
    fun voaBouncerOpensTheServersVoaPageAndCloses() {
        val (screen, next) = openVoaBouncer(turned = false)
        // No Custom Tabs browser: the app's own link screen shows the server's VOA page.
        assertEquals(SocialLinkActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("link")!!.endsWith("://localhost:3000/voa/connect"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun voaBouncerTurnedBeforeThePageArrivesStillOpensIt() {
        // The phone is turned while the page address is on its way: the screen is made again.
        val (screen, next) = openVoaBouncer(turned = true)
        assertEquals(SocialLinkActivity::class.java.name, next.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun requestedDocsListsTheLoansRequests() {
        val intent = Intent(app, RequestedDocsActivity::class.java).putExtra("abstract_loan_id", loan1)
        val screen = Robolectric.buildActivity(RequestedDocsActivity::class.java, intent).setup().get()
        waitUntil("the requests") { LoansTesting.shows(screen, "Pay stubs (last 30 days)") }
        // The loan's disclosures and form requests come with its document folders.
        assertTrue(LoansTesting.shows(screen, "Loan Estimate"))
        assertTrue(LoansTesting.shows(screen, "Credit authorization"))
    }

    @Test
    fun myLoanFirstStartListsTheBorrowersLoans() {
        // Each test's application has its own injector, database and preferences: no loans pulled
        // nor stored yet, so the start below pulls them while it reads its (empty) loans cache.
        assertEquals(0L, AppPreferences(AppTesting.app).getLongValue(LongPreference.LAST_LOANS_UPDATE))
        val screen = Robolectric.buildActivity(MyLoanActivity::class.java, Intent(app, MyLoanActivity::class.java)).setup().also { screens += it }.get()
        LoansTesting.waitUntilWithDelays("the loans") { LoansTesting.shows(screen, "123 Main St") }
        assertTrue(LoansTesting.shows(screen, "88 Lake Rd"))
    }

    @Test
    fun myLoanStartedAgainShowsTheBorrowersLoans() {
        val first = Robolectric.buildActivity(MyLoanActivity::class.java, Intent(app, MyLoanActivity::class.java)).setup()
        // The content shows once both lists are in and the spinner has had its minimum time.
        LoansTesting.waitUntilWithDelays("the first start's content") {
            first.get().findViewById<android.view.View>(R.id.my_loan_content).visibility == android.view.View.VISIBLE
        }
        first.pause().stop().destroy()
        // Started again in the same process: the loans pulled before, each under its address.
        val again = Robolectric.buildActivity(MyLoanActivity::class.java, Intent(app, MyLoanActivity::class.java)).setup().get()
        try {
            LoansTesting.waitUntilWithDelays("the loans") { LoansTesting.shows(again, "123 Main St") }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${LoansTesting.texts(again)}")
        }
        assertTrue(LoansTesting.shows(again, "100200301"))
    }

    /**
     * Opens the loan summary as the my-loan shortcut does, and leaves it once it shows [loan] and
     * has stored the user's loans and loan apps (which it gets from the server as it starts).
     */
    private fun openSummary(loan: String) {
        val summary = Robolectric.buildActivity(NewMyLoanActivity::class.java, Intent(app, NewMyLoanActivity::class.java)).setup().also { screens += it }
        waitUntil("the summary") { LoansTesting.shows(summary.get(), loan) }
        waitUntil("the summary's loans stored") { AppPreferences(AppTesting.app).getLongValue(LongPreference.LAST_LOAN_APPS_UPDATE) > 0 }
        summary.pause().stop()
    }

    @Test
    fun myLoanAfterTheSummaryListsTheBorrowersLoan() {
        // Ben signs out in the settings (as the side menu opens them), and Carla signs in.
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java, Intent(app, AppSettingsActivity::class.java).putExtra("fragmentNumber", 0)).setup().also { screens += it }.get()
        settings.findViewById<View>(R.id.sign_out_button).performClick()
        (ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the start screen") { shadowOf(settings).nextStartedActivity != null }
        FormsTesting.signInWithCode("carla@ralmetia.test", "123456")
        openSummary("45 Oak Ave")
        // Then My Loan, as a message link opens it.
        val screen = Robolectric.buildActivity(MyLoanActivity::class.java, Intent(app, MyLoanActivity::class.java)).setup().also { screens += it }.get()
        LoansTesting.waitUntilWithDelays("Carla's loan") { LoansTesting.shows(screen, "45 Oak Ave") }
    }

    @Test
    fun loanDetailsAndProgressAfterTheSummaryShowTheServersLoan() {
        openSummary("123 Main St")
        val details = Robolectric.buildActivity(LoanDetailsActivity::class.java, Intent(app, LoanDetailsActivity::class.java).putExtra("abstract_loan_id", loan1)).setup().also { screens += it }.get()
        waitUntil("the loan's details") { LoansTesting.shows(details, "360 months") }
        val progress = Robolectric.buildActivity(LoanProgressActivity::class.java, Intent(app, LoanProgressActivity::class.java).putExtra("abstract_loan_id", loan1)).setup().also { screens += it }.get()
        waitUntil("the milestones") { LoansTesting.shows(progress, "Underwriting") }
        assertTrue(LoansTesting.shows(progress, "Application received"))
    }

    @Test
    fun newMyLoanShowsTheBorrowersLoans() {
        val screen = Robolectric.buildActivity(NewMyLoanActivity::class.java, Intent(app, NewMyLoanActivity::class.java)).setup().get()
        waitUntil("the loan") { LoansTesting.shows(screen, "123 Main St") }
        // Each summary row shows its label beside its value.
        val amount = LoansTesting.texts(screen).indexOf("$350,000")
        assertEquals("Loan amount", LoansTesting.texts(screen).getOrNull(amount - 1))
        assertTrue(LoansTesting.shows(screen, "100200301"))
    }

    @Test
    fun newMyLoanShowsTheApplicationsStatusCard() {
        val controller = Robolectric.buildActivity(NewMyLoanActivity::class.java, Intent(app, NewMyLoanActivity::class.java)).setup()
        val screen = controller.get()
        // loan-1's application ula-2: submitted, no changes allowed, so no button.
        waitUntil("the status card") { LoansTesting.shows(screen, "Loan application") }
        assertTrue(LoansTesting.shows(screen, "Submitted 2024-12-30"))
        assertFalse(LoansTesting.texts(screen).contains("Start"))
        controller.close()
    }

    @Test
    fun myLoanBouncerForwardsToTheLandingScreen() {
        val screen = Robolectric.buildActivity(MyLoanBouncerActivity::class.java, Intent(app, MyLoanBouncerActivity::class.java)).setup().get()
        // An app user with the borrower_dashboard permission (the seeded borrower) lands on the dashboard.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(BorrowerDashboardActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("force_loan_reload", false))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun gatewayShowsTheNextPhase() {
        val intent = Intent(app, Short1003GatewayActivity::class.java)
            .putExtra("LAYOUT_TYPE", LoanStatusFragment.StatusType.BEGIN)
            .putExtra("abstract_loan_id", app1)
            .putExtra("phase_number", 1)
        val screen = Robolectric.buildActivity(Short1003GatewayActivity::class.java, intent).setup().get()
        // A started application: the server's "continue" texts.
        waitUntil("the phase") { LoansTesting.shows(screen, "Welcome back") }
        assertTrue(LoansTesting.shows(screen, "Pick up where you left off."))
        // Closing sends the borrower (whose home is the loan officer's page) there.
        screen.findViewById<android.view.View>(R.id.closeButton).performClick()
        assertEquals(LoInfoActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun short1003ShowsThePhasesForm() {
        val intent = Intent(app, Short1003MainActivity::class.java).putExtra("abstract_loan_id", app1)
        val controller = Robolectric.buildActivity(Short1003MainActivity::class.java, intent).setup()
        val screen = controller.get()
        // The phase after the completed ones (ula-1 has one of three done).
        waitUntil("the form") { LoansTesting.shows(screen, "The property") }
        assertTrue(LoansTesting.shows(screen, "IL"))
        controller.pause().stop().destroy()
    }

    /** A new application of the borrower's, named [name], opened on its first form page; no other test reads its phases. */
    private fun openNewApplication(name: String): Pair<String, ActivityController<Short1003MainActivity>> {
        val appGuid = PricingTesting.postJson("/app_api/v1/new_loan_app?loan_app_name=$name", "dev-token-borrower")
            .getJSONObject("loan_app_info").getString("guid")
        val intent = Intent(app, Short1003MainActivity::class.java).putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN_APP, appGuid))
        return appGuid to Robolectric.buildActivity(Short1003MainActivity::class.java, intent).setup().visible()
    }

    @Test
    fun short1003ReviewsWhatIsTypedAndSubmitsThePhaseWithIt() {
        val (appGuid, controller) = openNewApplication("Typed%20phase")
        try {
            val screen = controller.get()
            val root = screen.window.decorView
            waitUntil("the form") { LoansTesting.shows(screen, "Tell us about yourself") }
            FormsTesting.type(root, "First name", "Ben")
            FormsTesting.type(root, "Last name", "Borrower")
            FormsTesting.type(root, "Email", "ben.borrower@ralmetia.test")
            screen.findViewById<View>(R.id.nextButton).performClick()
            // The phase's review lists what was typed.
            waitUntil("the review") { LoansTesting.shows(screen, "ben.borrower@ralmetia.test") && LoansTesting.shows(screen, "Borrower") }
            screen.findViewById<View>(R.id.continueButton).performClick()
            val confirm = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil("the submitted phase") { screen.isFinishing }
            val (_, body) = SheetTesting.server("GET", "/app_api/v1/loan_app_info?loan_app_id=$appGuid", "dev-token-borrower")
            val info = JSONObject(body).getJSONObject("loan_app_info")
            assertEquals(1, info.getInt("phases_complete"))
            assertEquals("Borrower", info.getJSONObject("values").getString("last_name"))
            assertEquals("ben.borrower@ralmetia.test", info.getJSONObject("values").getString("email"))
        } finally {
            controller.pause().stop().destroy()
            PricingTesting.postJson("/app_api/v1/delete_loan_app?loan_app_id=$appGuid", "dev-token-borrower")
        }
    }

    @Test
    fun aSaveCutOffByADroppedConnectionLeavesThePagesLaterSavesGoing() {
        val (appGuid, controller) = openNewApplication("Dropped%20connection")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        try {
            val screen = controller.get()
            val root = screen.window.decorView
            waitUntil("the form") { LoansTesting.shows(screen, "Tell us about yourself") }
            FormsTesting.type(root, "First name", "Ben")
            // The page's save waits its turn on the save queue's thread while the connection drops.
            val turn = CountDownLatch(1)
            Schedulers.single().scheduleDirect { turn.await() }
            screen.findViewById<View>(R.id.nextButton).performClick()
            shadowOf(connectivity).setActiveNetworkInfo(null)
            turn.countDown()
            val done = CountDownLatch(1)
            Schedulers.single().scheduleDirect { done.countDown() }
            done.await()
            shadowOf(connectivity).setActiveNetworkInfo(network)
            // Back online, the rest of the page is typed and saved.
            FormsTesting.type(root, "Last name", "Borrower")
            FormsTesting.type(root, "Email", "ben.borrower@ralmetia.test")
            screen.findViewById<View>(R.id.nextButton).performClick()
            waitUntil("the page's save") {
                val (_, body) = SheetTesting.server("GET", "/app_api/v1/loan_app_info?loan_app_id=$appGuid", "dev-token-borrower")
                JSONObject(body).getJSONObject("loan_app_info").optJSONObject("values")?.optString("last_name") == "Borrower"
            }
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network)
            controller.pause().stop().destroy()
            PricingTesting.postJson("/app_api/v1/delete_loan_app?loan_app_id=$appGuid", "dev-token-borrower")
        }
    }

    @Test
    fun docUploadShowsTheFolderTappedInTheRequests() {
        val intent = Intent(app, RequestedDocsActivity::class.java).putExtra("abstract_loan_id", loan1)
        val docs = Robolectric.buildActivity(RequestedDocsActivity::class.java, intent).setup().get()
        waitUntil("the requests") { LoansTesting.shows(docs, "Pay stubs (last 30 days)") }
        LoansTesting.clickText(docs, "Pay stubs (last 30 days)")
        val next = shadowOf(docs).nextStartedActivity
        assertEquals(DocUploadActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(DocUploadActivity::class.java, next).setup().get()
        // The folder with its status, its document and the upload buttons.
        waitUntil("the folder") { LoansTesting.shows(screen, "Paystub January 1-15") }
        assertTrue(LoansTesting.shows(screen, "Pay stubs (last 30 days)"))
        assertTrue(LoansTesting.shows(screen, "Send File"))
    }
}
