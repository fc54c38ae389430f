package com.ralmetia.share

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contacts.ContactsTesting
import com.ralmetia.contacts.ContactsTesting.allTexts
import com.ralmetia.contacts.ContactsTesting.descendants
import com.ralmetia.contacts.ContactsTesting.nextStarted
import com.ralmetia.contacts.controllers.ShareContactsFragment
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.share.controllers.ChooseContactActivity
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.share.dialog.ShareAppDialog
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The legacy share steps a ShareRequest opens for a loan officer: ShareAppDialog (from a contact
 * list's "add new contact" row) and ChooseContactActivity (its "choose existing" step).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareRequestScreensTest {
    @Test
    fun theShareSheetAsksNewOrExistingThenOpensTheContactPicker() {
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        val contacts = Robolectric.buildActivity(TabbedContactsActivity::class.java,
            Intent(AppTesting.app, TabbedContactsActivity::class.java)).setup().get()
        var tab: ShareContactsFragment? = null
        waitUntil("a contacts tab", 60_000) {
            tab = contacts.supportFragmentManager.fragments.filterIsInstance<ShareContactsFragment>().firstOrNull()
            tab?.view != null
        }
        tab!!.requireView().findViewById<View>(R.id.add_new_contact_button).performClick()
        var sheet: ShareAppDialog? = null
        waitUntil("the share sheet") {
            sheet = contacts.supportFragmentManager.findFragmentByTag("SHARE_REQUEST") as? ShareAppDialog
            sheet?.view != null
        }
        val view = sheet!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.choose_existing).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.create_new).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.share_with_borrower).visibility)
        view.findViewById<View>(R.id.choose_existing).performClick()
        val next = nextStarted(contacts)
        assertEquals(ChooseContactActivity::class.java.name, next.component!!.className)
        val request = next.getParcelableExtra<ShareRequest>("SHARE_EXTRA")!!
        assertEquals(false, request.createNew)
        assertEquals(ShareType.BORROWER, request.shareType)
    }

    @Test
    fun pickingABorrowerSharesWithTheirDetails() {
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        // As ShareRequest.share opens it for an existing borrower.
        val intent = Intent(AppTesting.app, ChooseContactActivity::class.java)
            .putExtra("SHARE_EXTRA", ShareRequest(shareType = ShareType.BORROWER, createNew = false))
        val picker = Robolectric.buildActivity(ChooseContactActivity::class.java, intent).setup().get()
        var list: RecyclerView? = null
        waitUntil("the borrowers", 60_000) {
            list = picker.supportFragmentManager.fragments.filterIsInstance<ShareContactsFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.contact_list) }
                .firstOrNull { allTexts(it).any { t -> t.contains("carla@ralmetia.test") } }
            list != null
        }
        val carla = descendants(list!!).filter { it.parent == list && allTexts(it).contains("carla@ralmetia.test") }
        // Each of her rows (as a loan's borrower and as an app user) names her once.
        assertEquals(carla.map { listOf("Carla Cole", "carla@ralmetia.test") }, carla.map { allTexts(it).filter { t -> t.contains("Carla") || t.contains("@") } })
        carla.last().performClick()
        val next = nextStarted(picker)
        assertEquals(ShareActivity::class.java.name, next.component!!.className)
        val request = next.getParcelableExtra<ShareRequest>("SHARE_EXTRA")!!
        assertEquals("carla@ralmetia.test", request.email)
        assertEquals("Carla" to "Cole", request.firstName to request.lastName)
        waitUntil("the picker to close") { picker.isFinishing }
    }
}
