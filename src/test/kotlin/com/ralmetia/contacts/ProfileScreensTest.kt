package com.ralmetia.contacts

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ralmetia.contacts.ContactsTesting.allTexts
import com.ralmetia.contacts.ContactsTesting.nextStarted
import com.ralmetia.contacts.controllers.ProfileActionsFragment
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.contacts.controllers.ProfileInfoFragment
import com.ralmetia.contacts.views.CallBottomSheet
import com.ralmetia.contacts.views.CallMessageBottomSheet
import com.ralmetia.loans.client.AppResources.R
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
 * The contact profile (ProfileActivity with its ProfileActionsFragment and ProfileInfoFragment tabs,
 * CallBottomSheet and CallMessageBottomSheet), opened as the borrower's home card opens it for the
 * borrower's loan officer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileScreensTest {
    private fun profile(): ProfileActivity {
        ContactsTesting.signIn(AppTesting.BORROWER)
        // As ContactCardBuilder.openProfile builds it for the loan officer's card.
        val intent = Intent(AppTesting.app, ProfileActivity::class.java)
            .putExtra("CONTACT_ID", ContactId(ContactType.SERVICER, "sp-1", "11"))
            .putExtra("SHOW_LICENSES", true)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        waitUntil("the profile header") {
            activity.findViewById<TextView>(R.id.profile_name)?.text?.toString() == "Ava Lender"
        }
        return activity
    }

    private fun infoTab(activity: ProfileActivity): View {
        waitUntil("the tabs") { activity.findViewById<TabLayout>(R.id.profile_tab_layout).tabCount == 2 }
        activity.findViewById<TabLayout>(R.id.profile_tab_layout).getTabAt(1)!!.select()
        var info: ProfileInfoFragment? = null
        waitUntil("the info tab") {
            info = activity.supportFragmentManager.fragments.filterIsInstance<ProfileInfoFragment>().firstOrNull()
            info?.view?.let { allTexts(it).contains("lo@ralmetia.test") } == true
        }
        return info!!.requireView()
    }

    @Test
    fun profileShowsTheContactAndItsTabs() {
        val activity = profile()
        waitUntil("the tabs") { activity.findViewById<TabLayout>(R.id.profile_tab_layout).tabCount == 2 }
        ContactsTesting.tap(activity.findViewById(R.id.email_button))
        val email = nextStarted(activity)
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("lo@ralmetia.test", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        AppTesting.screenshot(activity, "profile")
    }

    @Test
    fun actionsTabListsTheContactsLinks() {
        val activity = profile()
        var actions: ProfileActionsFragment? = null
        waitUntil("the links") {
            actions = activity.supportFragmentManager.fragments.filterIsInstance<ProfileActionsFragment>().firstOrNull()
            actions?.view?.let { allTexts(it.findViewById(R.id.webLinksList)).contains("Apply online") } == true
        }
        assertEquals(0, activity.findViewById<ViewPager>(R.id.profile_view_pager).currentItem)
    }

    @Test
    fun infoTabListsPhonesAndEmailAndOpensLicenses() {
        val activity = profile()
        val info = infoTab(activity)
        assertTrue(allTexts(info.findViewById(R.id.contactInfoCard)).toString(),
            allTexts(info.findViewById(R.id.contactInfoCard)).any { it.filter(Char::isDigit) == "2175550101" })
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.licensesCard).visibility)
    }

    @Test
    fun callButtonOffersCellAndOfficeAndDials() {
        val activity = profile()
        ContactsTesting.tap(activity.findViewById(R.id.call_button))
        var sheet: CallBottomSheet? = null
        waitUntil("the call sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("CallBottomSheet") as? CallBottomSheet
            sheet?.dialog?.findViewById<TextView>(R.id.office_phone_option)?.text?.isNotEmpty() == true
        }
        val office = sheet!!.dialog!!.findViewById<TextView>(R.id.office_phone_option)
        assertTrue(office.text.toString(), office.text.filter(Char::isDigit).endsWith("2175550100"))
        office.performClick()
        val dial = nextStarted(activity)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("2175550100", dial.data!!.schemeSpecificPart.filter(Char::isDigit))
    }

    @Test
    fun cellRowOffersCallOrText() {
        val activity = profile()
        val info = infoTab(activity)
        val card = info.findViewById<android.view.ViewGroup>(R.id.contactInfoCard)
        val cellRow = ContactsTesting.descendants(card).first { v ->
            v.hasOnClickListeners() && allTexts(v).any { it.filter(Char::isDigit) == "2175550101" }
        }
        cellRow.performClick()
        var sheet: CallMessageBottomSheet? = null
        waitUntil("the call or text sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("CallBottomSheet") as? CallMessageBottomSheet
            sheet?.dialog?.findViewById<TextView>(R.id.message_sheet_cell_phone)?.text?.isNotEmpty() == true
        }
        sheet!!.dialog!!.findViewById<View>(R.id.call_option).performClick()
        val dial = nextStarted(activity)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("2175550101", dial.data!!.schemeSpecificPart.filter(Char::isDigit))
    }
}
