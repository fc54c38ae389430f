package com.ralmetia.share

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.ralmetia.contact.model.ShareSearchResult
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.share.controllers.UnifiedShareFlowContactInfoSelectFragment
import com.ralmetia.share.controllers.UnifiedShareFlowSettingsFragmentDirections
import androidx.navigation.fragment.NavHostFragment
import com.ralmetia.contacts.ContactsTesting
import com.ralmetia.contacts.controllers.ShareContactsFragment
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.share.controllers.UnifiedShareFlowMainFragment
import com.ralmetia.share.controllers.UnifiedShareFlowSettingsFragment
import com.ralmetia.share.dialog.UnifiedShareFlowBottomSheet
import com.ralmetia.snui.widget.SNUISearchDropdown
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The unified share flow as a loan officer shares the app with a new borrower:
 * UnifiedShareFlowActivity with UnifiedShareFlowMainFragment, UnifiedShareFlowBottomSheet and
 * UnifiedShareFlowSettingsFragment.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareFlowTest {
    private val stamp = System.nanoTime().toString().takeLast(8)
    private val email = "new.client.$stamp@example.com"

    private fun flow(who: String = AppTesting.LOAN_OFFICER): UnifiedShareFlowActivity {
        ContactsTesting.signIn(who)
        // As ActionUtils and LoInfoActivity start it.
        return Robolectric.buildActivity(UnifiedShareFlowActivity::class.java,
            Intent(AppTesting.app, UnifiedShareFlowActivity::class.java)).setup().get()
    }

    private inline fun <reified F : Fragment> shown(activity: UnifiedShareFlowActivity): F {
        var fragment: F? = null
        waitUntil("the page ${F::class.java.simpleName}") {
            val host = activity.supportFragmentManager.findFragmentById(R.id.unified_share_flow_host_fragment) as NavHostFragment
            fragment = host.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull()
            fragment?.view != null
        }
        return fragment!!
    }

    /** Types into a field of the form as a user does: focus it, enter the text, move on. */
    private fun type(page: View, id: Int, text: String) {
        val field = page.findViewById<SNUISearchDropdown>(id)
        val input = field.findViewById<android.widget.EditText>(R.id.snui_input_edit_text)
        input.requestFocus()
        field.text = text
        input.clearFocus()
    }

    /** Types [name], the test's email and any [phone] on the flow's main page and presses Share, as the user does. */
    private fun share(activity: UnifiedShareFlowActivity, name: String, phone: String? = null) {
        val main = shown<UnifiedShareFlowMainFragment>(activity).requireView()
        type(main, R.id.share_name, name)
        type(main, R.id.share_email, email)
        phone?.let { type(main, R.id.share_phone, it) }
        waitUntil("the share button") { main.findViewById<View>(R.id.share_button).isEnabled }
        main.findViewById<View>(R.id.share_button).performClick()
    }

    private fun serverProspect(email: String) =
        ContactsTesting.graphql("lo", "{ prospects { email first_name last_name sent_email sent_text } }").getJSONArray("prospects").let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.optString("email") == email }
        }

    @Test
    fun sharingByEmailCreatesTheProspectAndCloses() {
        val activity = flow()
        share(activity, "Cara Client")
        waitUntil("the flow to close") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val prospect = serverProspect(email)
        assertEquals("Cara", prospect!!.getString("first_name"))
        assertTrue(prospect.getBoolean("sent_email") && !prospect.getBoolean("sent_text"))
    }

    /**
     * The loan officer's contacts screen, as the bottom bar opens it, until its prospects tab's
     * title and the rows its list shows, scrolled to the end, are [expected].
     */
    private fun prospectsTab(expected: (String, List<String>) -> Boolean) {
        val contacts = Robolectric.buildActivity(TabbedContactsActivity::class.java,
            Intent(AppTesting.app, TabbedContactsActivity::class.java)).setup().get()
        val tabs = contacts.findViewById<TabLayout>(R.id.tab_layout)
        var shown = "" to emptyList<String>()
        try {
            waitUntil("the prospects", 60_000) {
                val list = contacts.supportFragmentManager.fragments.filterIsInstance<ShareContactsFragment>().firstOrNull()
                    ?.view?.findViewById<RecyclerView>(R.id.contact_list)
                list?.adapter?.let { if (it.itemCount > 0) list.scrollToPosition(it.itemCount - 1) }
                shown = tabs.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tabTitle)?.text.toString() to
                    (list?.let { ContactsTesting.allTexts(it) } ?: emptyList())
                expected(shown.first, shown.second)
            }
        } catch (e: AssertionError) {
            throw AssertionError("the prospects tab shows $shown", e)
        }
        contacts.finish()
    }

    @Test
    fun aProspectSharedWithIsListedOnTheProspectsTabAsCounted() {
        val activity = flow()
        // The loan officer has seen the prospects tab before sharing (its list is kept in the cache).
        prospectsTab { title, _ -> title.contains("(") }
        share(activity, "Pia Prospect$stamp")
        waitUntil("the flow to close") { activity.isFinishing }
        val total = ContactsTesting.graphql("lo", "{ prospects { guid } }").getJSONArray("prospects").length()

        // Back on the contacts screen: the tab counts the server's prospects and lists the new one.
        prospectsTab { title, rows -> title == "Prospects ($total)" && rows.contains("Prospect$stamp") }
    }

    @Test
    fun withPhoneAndEmailTheSheetAsksHowToSend() {
        val activity = flow()
        share(activity, "Dora Client", phone = "2175550888")
        var sheet: UnifiedShareFlowBottomSheet? = null
        waitUntil("the send sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("UnifiedShareFlowBottomSheet") as? UnifiedShareFlowBottomSheet
            sheet?.dialog?.findViewById<TextView>(R.id.shareTitle)?.text?.isNotEmpty() == true
        }
        ContactsTesting.tap(sheet!!.dialog!!.findViewById(R.id.shareEmailButton))
        waitUntil("the flow to close") { activity.isFinishing }
        assertTrue(serverProspect(email) != null)
    }

    @Test
    fun aBadEmailStillInItsFieldStopsTheShare() {
        val activity = flow()
        val main = shown<UnifiedShareFlowMainFragment>(activity).requireView()
        type(main, R.id.share_name, "Eve Client")
        type(main, R.id.share_phone, "2175550889")
        // The email is typed last, and Share is pressed while its field still has the focus.
        val field = main.findViewById<SNUISearchDropdown>(R.id.share_email)
        field.findViewById<android.widget.EditText>(R.id.snui_input_edit_text).requestFocus()
        field.text = "eve.client.example.com"
        main.findViewById<View>(R.id.share_button).performClick()
        waitUntil("the email error") { main.findViewById<View>(R.id.share_email_error).visibility == View.VISIBLE }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("UnifiedShareFlowBottomSheet"))
        activity.finish()
    }

    @Test
    fun aContactWithSeveralEmailsIsNarrowedToOne() {
        val activity = flow()
        val main = shown<UnifiedShareFlowMainFragment>(activity)
        // As the main page does for a picked phone contact with more than one email
        // (showSearchResultsFor, from an email search).
        val vm = ViewModelProvider(activity)[UnifiedShareFlowViewModel::class.java]
        vm.setShareSearchResult(ShareSearchResult("Guest", "Gil Guest", listOf("mobile" to "2175550111"),
            listOf("home" to "gil@home.example", "work" to "gil@work.example")))
        main.requireView().findViewById<View>(R.id.share_main_root).findNavController()
            .navigate(UnifiedShareFlowSettingsFragmentDirections.actionUnifiedShareFlowSettingsFragment(isPhoneNumberSelected = false))
        val select = shown<UnifiedShareFlowContactInfoSelectFragment>(activity).requireView()
        assertTrue(select.findViewById<TextView>(R.id.l3).text.contains("Gil Guest"))
        val work = ContactsTesting.descendants(select.findViewById(R.id.Z5))
            .first { it.parent == select.findViewById<View>(R.id.Z5) && ContactsTesting.allTexts(it).contains("gil@work.example") }
        work.performClick()
        select.findViewById<View>(R.id.x3).performClick()
        val back = shown<UnifiedShareFlowMainFragment>(activity).requireView()
        assertEquals("gil@work.example", vm.prospectForm.email)
        waitUntil("the picked email in the form") { back.findViewById<SNUISearchDropdown>(R.id.share_email).text == "gil@work.example" }
    }

    @Test
    fun theSettingsPageShowsTheContactsPermissionAndProfileText() {
        val activity = flow()
        shown<UnifiedShareFlowMainFragment>(activity)
        activity.findViewById<View>(R.id.settings_button).performClick()
        val settings = shown<UnifiedShareFlowSettingsFragment>(activity).requireView()
        assertEquals(activity.getString(R.string.share_settings_title), activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        waitUntil("the profile text") { settings.findViewById<TextView>(R.id.share_text).text.isNotEmpty() }
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.permissions_badge).visibility)
    }
}
