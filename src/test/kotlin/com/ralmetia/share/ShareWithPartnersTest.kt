package com.ralmetia.share

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.contacts.ContactsTesting
import com.ralmetia.contacts.ContactsTesting.allTexts
import com.ralmetia.contacts.ContactsTesting.descendants
import com.ralmetia.contacts.ContactsTesting.nextStarted
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.share.controllers.UnifiedShareFlowAgentSelectionFragment
import com.ralmetia.share.controllers.UnifiedShareFlowAppCustomizeFragment
import com.ralmetia.share.controllers.UnifiedShareFlowCustomLinksFragment
import com.ralmetia.share.controllers.UnifiedShareFlowMainFragment
import com.ralmetia.share.dialog.UnifiedShareFlowBottomSheet
import com.ralmetia.share.dialog.UnifiedShareFlowPicBottomSheet
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.snui.widget.SNUISearchDropdown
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
 * The unified share flow of a co-branding loan officer (omar@, the seeded officer with the cobrand
 * permission): UnifiedShareFlowAgentSelectionFragment, UnifiedShareFlowAppCustomizeFragment,
 * UnifiedShareFlowPicBottomSheet and UnifiedShareFlowCustomLinksFragment.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareWithPartnersTest {
    private val stamp = System.nanoTime().toString().takeLast(8)
    private val email = "agent.$stamp@example.com"

    private fun flow(): UnifiedShareFlowActivity {
        ContactsTesting.signIn("omar@ralmetia.test")
        return Robolectric.buildActivity(UnifiedShareFlowActivity::class.java,
            Intent(AppTesting.app, UnifiedShareFlowActivity::class.java)).setup().get()
    }

    private inline fun <reified F : Fragment> shown(activity: UnifiedShareFlowActivity): F {
        var fragment: F? = null
        waitUntil("the page ${F::class.java.simpleName}") {
            val host = activity.supportFragmentManager.findFragmentById(R.id.unified_share_flow_host_fragment) as NavHostFragment
            fragment = host.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull()
            fragment?.view != null && fragment!!.isResumed
        }
        return fragment!!
    }

    /** Fills in a new partner on the main page and continues to the app customization. */
    private fun customize(activity: UnifiedShareFlowActivity): View {
        val main = shown<UnifiedShareFlowMainFragment>(activity).requireView()
        ContactsTesting.tap(main.findViewById(R.id.partner_button))
        main.findViewById<SNUISearchDropdown>(R.id.share_name).text = "Ada Agent"
        main.findViewById<SNUISearchDropdown>(R.id.share_phone).text = "3125550999"
        main.findViewById<SNUISearchDropdown>(R.id.share_email).text = email
        waitUntil("the continue button") { main.findViewById<View>(R.id.share_button).isEnabled }
        main.findViewById<View>(R.id.share_button).performClick()
        return shown<UnifiedShareFlowAppCustomizeFragment>(activity).requireView()
    }

    @Test
    fun anAgentIsPickedToIncludeInABorrowerShare() {
        val activity = flow()
        val main = shown<UnifiedShareFlowMainFragment>(activity).requireView()
        ContactsTesting.tap(main.findViewById(R.id.borrower_button))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.share_include_partner).visibility)
        main.findViewById<View>(R.id.share_include_partner).performClick()
        val agents = shown<UnifiedShareFlowAgentSelectionFragment>(activity).requireView()
        val list = agents.findViewById<RecyclerView>(R.id.recycleView)
        waitUntil("the officer's agents") { allTexts(list).any { it.contains("Omarsagent") } }
        descendants(list).first { it.parent == list && allTexts(it).any { t -> t.contains("Omarsagent") } }.performClick()
        val back = shown<UnifiedShareFlowMainFragment>(activity).requireView()
        waitUntil("the agent card") { back.findViewById<TextView>(R.id.partner_name).text.contains("Omarsagent") }
        assertEquals(View.VISIBLE, back.findViewById<View>(R.id.share_partner_card).visibility)
    }

    @Test
    fun aNewPartnersAppIsCustomized() {
        val activity = flow()
        val page = customize(activity)
        assertTrue(page.findViewById<TextView>(R.id.personalize_title).text.contains("Ada"))
    }

    @Test
    fun thePictureSheetOpensTheGallery() {
        val activity = flow()
        val page = customize(activity)
        ContactsTesting.tap(page.findViewById(R.id.edit_photo_button))
        var sheet: UnifiedShareFlowPicBottomSheet? = null
        waitUntil("the picture sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("UnifiedShareFlowPicBottomSheet") as? UnifiedShareFlowPicBottomSheet
            sheet?.dialog?.findViewById<View>(R.id.shareProspectOption)?.hasOnClickListeners() == true
        }
        sheet!!.dialog!!.findViewById<View>(R.id.shareProspectOption).performClick()
        val pick = nextStarted(activity)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
    }

    @Test
    fun customLinksAreSavedWithTheNewPartner() {
        val activity = flow()
        customize(activity).findViewById<View>(R.id.continue_button).performClick()
        val links = shown<UnifiedShareFlowCustomLinksFragment>(activity).requireView()
        ContactsTesting.tap(links.findViewById(R.id.share_flow_add_link_button))
        val container = links.findViewById<ViewGroup>(R.id.share_flow_link_container)
        waitUntil("the link card") { container.childCount == 1 }
        val card = container.getChildAt(0)
        card.findViewById<SNUIInput>(R.id.custom_link_url_input).text = "https://ada.example/$stamp"
        card.findViewById<SNUIInput>(R.id.custom_link_title_input).text = "Ada's homes"
        links.findViewById<View>(R.id.share_flow_continue_button).performClick()
        var sheet: UnifiedShareFlowBottomSheet? = null
        waitUntil("the send sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("UnifiedShareFlowBottomSheet") as? UnifiedShareFlowBottomSheet
            sheet?.dialog?.findViewById<TextView>(R.id.shareTitle)?.text?.isNotEmpty() == true
        }
        ContactsTesting.tap(sheet!!.dialog!!.findViewById(R.id.shareEmailButton))
        waitUntil("the flow to close") { activity.isFinishing }
        val partners = ContactsTesting.graphql("lo", "{ partners { guid email } }").getJSONArray("partners")
        val guid = (0 until partners.length()).map { partners.getJSONObject(it) }.first { it.optString("email") == email }.getString("guid")
        val c = java.net.URL("http://localhost:3000/api/v1/links?contact_type=partner&contact_guid=$guid").openConnection()
        c.setRequestProperty("Authorization", "Token token=dev-token-lo")
        assertTrue(c.getInputStream().bufferedReader().readText().contains("https://ada.example/$stamp"))
    }
}
