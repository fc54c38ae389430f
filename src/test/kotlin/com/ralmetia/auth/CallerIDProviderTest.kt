package com.ralmetia.auth

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.provider.ContactsContract.PhoneLookup
import com.ralmetia.callerid.CallerIDProvider
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.ContactsTesting
import com.ralmetia.contacts.controllers.ContactSearchViewModel
import com.ralmetia.contacts.controllers.ShareContactsFragment
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class CallerIDProviderTest {
    private val authority = "com.ralmetia.loans.client.sn_caller_id.s__7470"
    private val columns = arrayOf(PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.LABEL)

    /** As a caller-ID app asks: from another thread (a binder thread on a device), not the main one. */
    private fun lookUp(number: String): Cursor? = Executors.newSingleThreadExecutor().submit(Callable {
        AppTesting.app.contentResolver.query(
            Uri.parse("content://$authority/phone_lookup/" + Uri.encode(number)), columns, null, null, null
        )
    }).get()

    @Test
    fun aCallerIdAppGetsTheNameOfTheContactWithThatNumber() {
        AuthTesting.signIn(AppTesting.BORROWER)
        // The borrower's loan officer Ava comes into the contacts cache as the contact screens load her.
        val contacts = ContactSearchViewModel(AppTesting.app).contactsRepository
        var loaded = 0
        contacts.getContacts(listOf(ContactId(ContactType.SERVICER, "sp-1")), true).subscribe({ loaded = it.size }, { throw it })
        waitUntil("the contact") { loaded == 1 }
        Robolectric.setupContentProvider(CallerIDProvider::class.java, authority)

        lookUp("(217) 555-0101")!!.use { found ->
            assertEquals(1, found.count)
            found.moveToFirst()
            assertEquals("Ava Lender", found.getString(found.getColumnIndex(PhoneLookup.DISPLAY_NAME)))
        }
        lookUp("217-555-0999")!!.use { assertEquals(0, it.count) }

        // With caller ID turned off in the app's settings the provider answers nothing.
        AppPreferences(AppTesting.app).setFlag(BooleanPreference.CALLER_ID_ENABLED, false)
        assertNull(lookUp("(217) 555-0101"))
    }

    @Test
    fun aClientTheLoanOfficerFoundInTheContactsIsNamedOnceByTheirNumber() {
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        // The contacts screen's search finds Dan among the clients (the app users come into the cache).
        val screen = Robolectric.buildActivity(TabbedContactsActivity::class.java,
            Intent(AppTesting.app, TabbedContactsActivity::class.java)).setup().get()
        waitUntil("the contact tabs", 60_000) { screen.supportFragmentManager.fragments.any { it is ShareContactsFragment } }
        screen.findViewById<EditText>(R.id.sn_search_text_view).setText("Dan")
        waitUntil("Dan among the clients", 60_000) {
            screen.supportFragmentManager.fragments.filterIsInstance<ShareContactsFragment>().any { tab ->
                tab.view?.findViewById<View>(R.id.contact_list)?.let { ContactsTesting.allTexts(it).any { t -> t.startsWith("Dan") } } == true
            }
        }
        Robolectric.setupContentProvider(CallerIDProvider::class.java, authority)
        lookUp("(217) 555-0204")!!.use { found ->
            found.moveToFirst()
            assertEquals("Dan Doe", found.getString(found.getColumnIndex(PhoneLookup.DISPLAY_NAME)))
        }
    }
}
