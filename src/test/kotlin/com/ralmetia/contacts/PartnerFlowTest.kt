package com.ralmetia.contacts

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputEditText
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contacts.ContactsTesting.allTexts
import com.ralmetia.contacts.ContactsTesting.nextStarted
import com.ralmetia.contacts.controllers.PartnerContactFragment
import com.ralmetia.contacts.controllers.PartnerFlowActivity
import com.ralmetia.contacts.controllers.PartnerFormFragment
import com.ralmetia.contacts.controllers.PartnerLinksFragment
import com.ralmetia.contacts.controllers.PartnerShareFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The loan officer's new-partner flow: PartnerFlowActivity and its pages PartnerFormFragment,
 * PartnerContactFragment, PartnerLinksFragment and PartnerShareFragment. Each test creates its own
 * partner.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PartnerFlowTest {
    private val pagerId = R.id.partnerPager

    // The mockup pages read the screen size from the activity's display: Robolectric gives
    // activities a display-less context unless told to create activity contexts, as a device does.
    @org.junit.Before
    fun activityContexts() { System.setProperty("robolectric.createActivityContexts", "true") }

    @org.junit.After
    fun plainContexts() { System.clearProperty("robolectric.createActivityContexts") }

    private val stamp = System.nanoTime().toString().takeLast(8)
    private val email = "new.partner.$stamp@example.com"

    private inline fun <reified F> page(activity: PartnerFlowActivity): F {
        var fragment: F? = null
        waitUntil("the page ${F::class.java.simpleName}") {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()
            fragment != null && (fragment as androidx.fragment.app.Fragment).view != null
        }
        return fragment!!
    }

    /** Opens the flow as ContactSelectionBaseActivity.startPartnerFlow does and fills in the form. */
    private fun flowPastTheForm(): PartnerFlowActivity {
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = Robolectric.buildActivity(PartnerFlowActivity::class.java,
            Intent(AppTesting.app, PartnerFlowActivity::class.java)).setup().get()
        val form = page<PartnerFormFragment>(activity).requireView()
        form.findViewById<TextInputEditText>(R.id.et_partner_first_name).setText("Nora")
        form.findViewById<TextInputEditText>(R.id.et_partner_last_name).setText("New$stamp")
        form.findViewById<TextInputEditText>(R.id.et_partner_cellphone).setText("2175550777")
        form.findViewById<TextInputEditText>(R.id.et_partner_email).setText(email)
        form.findViewById<Button>(R.id.btn_partner_create_and_continue).performClick()
        waitUntil("the contact page") { activity.findViewById<ViewPager>(pagerId).currentItem == 1 }
        return activity
    }

    private fun serverPartner(guid: String) =
        ContactsTesting.graphql("lo", "{ partner(id: \"$guid\") { guid name last_name email } }").getJSONObject("partner")

    @Test
    fun theFormCreatesThePartnerOnTheServer() {
        val activity = flowPastTheForm()
        val guid = page<PartnerContactFragment>(activity).let { partnerGuid(activity) }
        val saved = serverPartner(guid)
        assertEquals(email, saved.getString("email"))
        assertEquals("New$stamp", saved.getString("last_name"))
    }

    private fun partnerGuid(activity: PartnerFlowActivity): String {
        val vm = androidx.lifecycle.ViewModelProvider(activity)[com.ralmetia.contacts.controllers.PartnerViewModel::class.java]
        return vm.partner.contactId.guid.also { assertTrue(it.isNotBlank()) }
    }

    @Test
    fun theContactPageShowsThePartnersMockupAndSaves() {
        val activity = flowPastTheForm()
        val contact = page<PartnerContactFragment>(activity).requireView()
        waitUntil("the mockup") { allTexts(contact.findViewById<FrameLayout>(R.id.mockup_container)).contains("Nora New$stamp") }
        contact.findViewById<View>(R.id.save_button).performClick()
        waitUntil("the links page") { activity.findViewById<ViewPager>(pagerId).currentItem == 2 }
    }

    /** The partner's links as the server holds them: each link's id and URL. */
    private fun serverLinks(guid: String): List<String> {
        val c = java.net.URL("http://localhost:3000/api/v1/links?contact_type=partner&contact_guid=$guid").openConnection()
        c.setRequestProperty("Authorization", "Token token=dev-token-lo")
        val links = org.json.JSONObject(c.getInputStream().bufferedReader().readText()).getJSONArray("links")
        return (0 until links.length()).map { links.getJSONObject(it).let { l -> l.getString("id") + " " + l.getString("link_url") } }
    }

    @Test
    fun theLinksPageSavesTheLinksItShows() {
        val activity = flowPastTheForm()
        page<PartnerContactFragment>(activity).requireView().findViewById<View>(R.id.save_button).performClick()
        waitUntil("the links page") { activity.findViewById<ViewPager>(pagerId).currentItem == 2 }
        val links = page<PartnerLinksFragment>(activity).requireView()
        links.findViewById<View>(R.id.addCustomButton).performClick()
        links.findViewById<View>(R.id.addCustomButton).performClick()
        val list = links.findViewById<RecyclerView>(R.id.customButtonsList)
        waitUntil("the new rows") { list.childCount == 2 }
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        row(0).findViewById<TextInputEditText>(R.id.urlInput).setText("https://nora.example/old$stamp")
        // The first row is deleted; the second moves up and is typed in there.
        row(0).findViewById<View>(R.id.delete_button).performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitUntil("one row") { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        row(0).findViewById<TextInputEditText>(R.id.urlInput).setText("https://nora.example/$stamp")
        links.findViewById<View>(R.id.saveButton).performClick()
        waitUntil("the share page") { activity.findViewById<ViewPager>(pagerId).currentItem == 3 }
        val guid = partnerGuid(activity)
        val saved = serverLinks(guid)
        assertTrue(saved.toString(), saved.single().endsWith(" https://nora.example/$stamp"))
        // Back on the links page the saved link is deleted, the page left unsaved and come back
        // to: it shows the link again, and saving keeps that link as it is.
        activity.onBackPressed()
        val reloaded = System.currentTimeMillis() + 1000 // the page's reload from the server lands
        waitUntil("the saved link") { System.currentTimeMillis() > reloaded && activity.findViewById<ViewPager>(pagerId).currentItem == 2 && list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        row(0).findViewById<View>(R.id.delete_button).performClick()
        waitUntil("no row") { list.adapter!!.itemCount == 0 }
        activity.onBackPressed()
        waitUntil("the contact page") { activity.findViewById<ViewPager>(pagerId).currentItem == 1 }
        page<PartnerContactFragment>(activity).requireView().findViewById<View>(R.id.save_button).performClick()
        waitUntil("the link shown again") { activity.findViewById<ViewPager>(pagerId).currentItem == 2 && list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("https://nora.example/$stamp", row(0).findViewById<TextInputEditText>(R.id.urlInput).text.toString())
        links.findViewById<View>(R.id.saveButton).performClick()
        waitUntil("the share page again") { activity.findViewById<ViewPager>(pagerId).currentItem == 3 }
        assertEquals(saved, serverLinks(guid))
    }

    @Test
    fun theSharePageSharesWithTheNewPartner() {
        // What reaches the main thread's handler uncaught (RxJava hands it an error no one
        // consumes), as on a phone, where it ends the app.
        val main = android.os.Looper.getMainLooper().thread
        val handler = main.uncaughtExceptionHandler
        val uncaught = mutableListOf<Throwable>()
        main.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught += e }
        try { shareWithTheNewPartner() } finally { main.uncaughtExceptionHandler = handler }
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    private fun shareWithTheNewPartner() {
        val activity = flowPastTheForm()
        page<PartnerContactFragment>(activity).requireView().findViewById<View>(R.id.save_button).performClick()
        waitUntil("the links page") { activity.findViewById<ViewPager>(pagerId).currentItem == 2 }
        page<PartnerLinksFragment>(activity).requireView().findViewById<View>(R.id.saveButton).performClick()
        waitUntil("the share page") { activity.findViewById<ViewPager>(pagerId).currentItem == 3 }
        val share = page<PartnerShareFragment>(activity).requireView()
        waitUntil("the mockup") { (share.findViewById<FrameLayout>(R.id.mockupContainer)).childCount > 0 }
        activity.findViewById<View>(R.id.continue_button_page_4).performClick()
        val next = nextStarted(activity)
        assertEquals(ShareActivity::class.java.name, next.component!!.className)
        val request = next.getParcelableExtra<ShareRequest>("SHARE_EXTRA")!!
        assertEquals(email, request.email)
        assertEquals(partnerGuid(activity), request.partner!!.guid)
        waitUntil("the flow to close") { activity.isFinishing }
    }
}
