package com.ralmetia.auth

import android.content.Intent
import android.net.Uri
import app.borrower.data.BorrowerContextRepository
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.auth.controllers.DynamicLinkActivity
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.models.RequestModel
import com.ralmetia.chat.Server
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A link into the app: DynamicLinkActivity keeps its request, RalmeTiaMain routes by DynamicLinkResolver. */
@RunWith(RobolectricTestRunner::class)
class DynamicLinkTest {
    @Test
    fun aDisclosureLinkOpensTheBorrowersLoanThroughTheLauncher() {
        AuthTesting.signIn(AppTesting.BORROWER)
        AuthTesting.startApp()
        // The link of the borrower's "Disclosures ready" message, tapped: the system hands it to the
        // app's screen for such links.
        val records = Server.graphql("dev-token-borrower", "{ user { push_message_record_service { records(first: 1000) { nodes { id detail } } } } }")
            .getJSONObject("user").getJSONObject("push_message_record_service").getJSONObject("records").getJSONArray("nodes")
        val detail = (0 until records.length()).map { records.getJSONObject(it) }.first { it.getString("id") == "pm-3" }.getString("detail")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(detail)).addCategory(Intent.CATEGORY_BROWSABLE)
        val handler = AppTesting.app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(DynamicLinkActivity::class.java.name, handler.name)
        assertTrue(handler.exported)
        val linkScreen = Robolectric.buildActivity(DynamicLinkActivity::class.java, link.setClassName(handler.packageName, handler.name)).setup().get()
        val main = AuthTesting.nextStarted(linkScreen, "the launcher")
        assertEquals(RalmeTiaMain::class.java.name, main.component!!.className)

        val launcher = Robolectric.buildActivity(RalmeTiaMain::class.java, main).setup().get()
        val loan = AuthTesting.nextStarted(launcher, "the borrower's loan")
        assertEquals(NewMyLoanActivity::class.java.name, loan.component!!.className)
        assertTrue(loan.getBooleanExtra("force_loan_reload", false))
        val contexts = BorrowerContextRepository.getInstance(AppTesting.app)
        waitUntil("the link's loan as the borrower context") { runBlocking { contexts.borrowerContextFlow.first() }.guid == "loan-1" }
    }

    @Test
    fun forALoanOfficerLinksOpenTheStandaloneScreensAndAnActivationCodeLinkIsUsedOnce() {
        AuthTesting.signIn(AppTesting.LOAN_OFFICER)
        AuthTesting.startApp()
        val resolver = Robolectric.buildActivity(DynamicLinkActivity::class.java).create().get().dynamicLinkResolver
        val app = AppTesting.app

        resolver.setLinkRequest(RequestModel.DisclosureRequest(loanGuid = "loan-1"))
        val docs = resolver.resolveIntent(app)
        assertEquals(RequestedDocsActivity::class.java.name, docs.component!!.className)
        assertEquals("loan-1", docs.getParcelableExtra<LoanIdentifier>("abstract_loan_id")!!.guid)
        // The request stays: the same link routes the same way again.
        assertEquals(RequestedDocsActivity::class.java.name, resolver.resolveIntent(app).component!!.className)

        resolver.setLinkRequest(RequestModel.CustomFormRequest(customFormRequestGuid = "cfr-1", loanGuid = "loan-1"))
        val form = resolver.resolveIntent(app)
        assertEquals(CustomFormRequestActivity::class.java.name, form.component!!.className)
        assertEquals("cfr-1", form.getStringExtra("REQUEST_GUID"))

        resolver.setLinkRequest(RequestModel.SacRequest(sacCode = "AVA100"))
        assertEquals(RalmeTiaMain::class.java.name, resolver.resolveIntent(app).component!!.className)
        // Used once: then the loan officer's home by permission.
        assertEquals(ActivityFeedActivity::class.java.name, resolver.resolveIntent(app).component!!.className)
    }
}
