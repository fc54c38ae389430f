package com.ralmetia.contacts

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ralmetia.contacts.ContactsTesting.allTexts
import com.ralmetia.contacts.controllers.ShareContactsFragment
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.contacts.views.CrmSyncFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.testing.OpenScreens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/** The loan officer's contact lists: TabbedContactsActivity, its CrmSyncFragment and ShareContactsFragment tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactListsTest {
    // The first screen of a run opens the contacts cache (Room) and its pagers: allow that once.
    private val firstUse = 60_000L

    @get:Rule
    val screens = OpenScreens()

    private fun contacts(): TabbedContactsActivity {
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        return openContacts()
    }

    // As the bottom bar's contacts button opens it (ContactsTabProvider names the class).
    private fun openContacts(): TabbedContactsActivity =
        Robolectric.buildActivity(TabbedContactsActivity::class.java,
            Intent(AppTesting.app, TabbedContactsActivity::class.java)).setup().also { screens += it }.get()

    private fun lastSync(): String {
        val c = URL("http://localhost:3000/api/v1/contacts/sync").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Token token=dev-token-lo")
        return JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data").optString("last_sync_date")
    }

    @Test
    fun theLoanOfficerSeesProspectsClientsAndLoanOfficersTabs() {
        val activity = contacts()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        waitUntil("the tabs", firstUse) { tabs.tabCount == 3 }
        AppTesting.screenshot(activity, "contacts")
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView?.findViewById<TextView>(R.id.tabTitle)?.text.toString() }
        assertTrue(titles.toString(), titles[0].startsWith(activity.getString(R.string.prospects).dropLast(1)))
    }

    @Test
    fun aTabListsItsGroupsContactsFromTheServer() {
        val activity = contacts()
        var tab: ShareContactsFragment? = null
        waitUntil("the prospects", firstUse) {
            tab = activity.supportFragmentManager.fragments.filterIsInstance<ShareContactsFragment>().firstOrNull()
            tab?.view?.findViewById<RecyclerView>(R.id.contact_list)?.let { allTexts(it).any { t -> t.contains("Eve") } } == true
        }
        // The loan officer's recent prospects above the list name each one once.
        val recent = tab!!.requireView().findViewById<RecyclerView>(R.id.recent_contacts_list)
        waitUntil("the recent prospects") { allTexts(recent).isNotEmpty() }
        assertTrue(allTexts(recent).toString(), allTexts(recent).contains("Eve Early"))
    }

    @Test
    fun theProspectsTabOpenedFirstListsTheServersProspects() {
        val nodes = ContactsTesting.graphql("lo", "{ prospects(first: 100, after: \"\") { nodes { first_name last_name } } }")
            .getJSONObject("prospects").getJSONArray("nodes")
        val names = (0 until nodes.length()).map { nodes.getJSONObject(it).let { p -> listOf(p.getString("first_name"), p.getString("last_name")) } }
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        // The screen opens on its first tab, Prospects; it is opened a few times, as its tabs and its
        // search box first reach the screen's view model on two threads at once.
        repeat(3) { time ->
            val activity = openContacts()
            val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
            val title = "${activity.getString(R.string.prospects)} (${names.size})"
            waitUntil("the prospects' count, opening $time", firstUse) { tabs.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tabTitle)?.text?.toString() == title }
            val list = activity.supportFragmentManager.fragments.filterIsInstance<ShareContactsFragment>().first()
                .requireView().findViewById<RecyclerView>(R.id.contact_list)
            val shown = mutableSetOf<String>()
            waitUntil("the server's prospects in the list, opening $time") {
                shown += allTexts(list)
                list.scrollBy(0, list.height / 2)
                names.all { shown.containsAll(it) }
            }
        }
    }

    @Test
    fun theCrmSyncShowsTheStatusAndStartsASync() {
        val activity = contacts()
        var crm: CrmSyncFragment? = null
        waitUntil("the CRM status", firstUse) {
            crm = activity.supportFragmentManager.fragments.filterIsInstance<CrmSyncFragment>().firstOrNull()
            crm?.view?.findViewById<TextView>(R.id.crmStatusText)?.text?.isNotEmpty() == true
        }
        val before = lastSync()
        crm!!.requireView().findViewById<View>(R.id.crmSyncButton).performClick()
        waitUntil("the new sync on the server") { lastSync() != before }
        waitUntil("the sync to finish") { crm!!.requireView().findViewById<View>(R.id.crmSyncIcon).visibility == View.VISIBLE }
        assertEquals(View.GONE, crm!!.requireView().findViewById<View>(R.id.crmSyncProgress).visibility)
    }
}
