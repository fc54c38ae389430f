package com.ralmetia.share.controllers

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.widget.textChanges
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.contact.model.ContactGroup.BORROWERS
import com.ralmetia.contact.model.ContactGroup.PARTNERS
import com.ralmetia.contact.model.ContactGroup.PHONE_CONTACTS
import com.ralmetia.contact.model.SelectedProfile
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contacts.controllers.ContactSearchViewModel
import com.ralmetia.contacts.controllers.PeopleTabAdapter
import com.ralmetia.contacts.controllers.ShareContactsFragment
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactType
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class ChooseContactActivity : BaseShareActivity(), ShareContactsFragment.ContactSelectionListener {

    private val viewModel: ContactSearchViewModel by viewModels()

    /**
     * Displays a single-choice dialog of a set of emails. When the user selects one, sets shareRequest.email
     * and applies the contact selection.
     */
    private fun showEmailChooser(contact: Contact, emails: Array<String>, shareRequest: ShareRequest) {
        AlertDialog.Builder(this)
            .setTitle(R.string.share_choose_email)
            .setSingleChoiceItems(emails, 0, null)
            .setPositiveButton(R.string.basic_ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // get the selected email
                val position = (dialogInterface as AlertDialog).listView.checkedItemPosition
                // The choice list starts with item 0 checked, so pressing OK without touching the
                // list yields the first entry rather than an invalid position.
                shareRequest.email = emails[position]

                applyContactSelection(contact, shareRequest)
            }
            .show()
    }

    /**
     * Displays a single-choice dialog of a set of phone numbers. When the user selects one, sets shareRequest.phone
     * and applies the contact selection.
     */
    private fun showPhoneChooser(contact: Contact, phones: Array<String>, shareRequest: ShareRequest) {
        AlertDialog.Builder(this)
            .setTitle(R.string.share_choose_phone)
            .setSingleChoiceItems(phones, 0, null)
            .setPositiveButton(R.string.basic_ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // get the selected phone
                val position = (dialogInterface as AlertDialog).listView.checkedItemPosition
                shareRequest.phone = phones[position]

                applyContactSelection(contact, shareRequest)
            }
            .show()
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onContactSelected(contact: Contact?, source: ContactGroup) {
        // shareData is filled in place, so values chosen in the dialogs stay on it when this
        // method is called again.
        applyContactSelection(contact, shareData)
    }

    /**
     * Given the selected contact and a share request, applies values from the contact into the share request.
     * If no additional information is required from the user, shares the request and finishes the activity.
     * Otherwise, prompts the user with a dialog and continues once they select a value.
     *
     * @param contact the contact selected, or null to create a new one
     * @param shareRequest the ShareRequest to fill in
     */
    private fun applyContactSelection(contact: Contact?, shareRequest: ShareRequest) {
        if (contact == null) {
            // A null contact skips all name, email and phone copying and shares with only
            // createNew set.
            shareRequest.createNew = true
        } else {
            shareRequest.firstName = contact.firstName
            shareRequest.lastName = contact.lastName

            if (contact is Contact.PhoneContact) {
                // Only blank fields are filled, so when the chooser callback re-enters this method
                // with the email already picked, this step is skipped and control moves on to the
                // phone. With zero or one email there is no prompt and the field gets the sole
                // value or "".
                if (shareRequest.email.isBlank()) {
                    if (contact.emails.size > 1) {
                        showEmailChooser(contact, contact.emails.toTypedArray(), shareRequest)
                        // return and wait for email selection
                        return
                    } else {
                        shareRequest.email = contact.emails.firstOrNull() ?: ""
                    }
                }
                if (shareRequest.phone.isBlank()) {
                    // The email has already been settled when this runs, so a contact with several
                    // emails and several phones gets two dialogs in turn, each re-entering this
                    // method.
                    if (contact.phones.size > 1) {
                        showPhoneChooser(contact, contact.phones.toTypedArray(), shareRequest)
                        // return and wait for phone selection
                        return
                    } else {
                        shareRequest.phone = contact.phones.firstOrNull() ?: ""
                    }
                }
                // A phone-book contact is never an existing app record, so the share always
                // creates a new one.
                shareRequest.createNew = true
                logUtils.logEvent("SHARE_select_phone_contact")
            } else {
                shareRequest.email = contact.email
                shareRequest.phone = contact.primaryPhone

                // display a phone decision dialog if no phone is set yet and the contact has more than one number
                val contactNumbers = contact.phoneNumbers
                // Non-phone contacts get a chooser only when the phone is still blank and there
                // are two or more numbers.
                if (shareRequest.phone.isBlank() && contactNumbers.size > 1) {
                    showPhoneChooser(contact, contactNumbers.toTypedArray(), shareRequest)
                    return
                } else if (contactNumbers.size == 1) {
                    shareRequest.phone = contactNumbers.single()
                }
                if (shareRequest.shareType == ShareType.PARTNER && contact.contactId.contactTypeSafe == ContactType.PARTNER) {
                    shareRequest.partner = contact.contactId
                }
                logUtils.logEvent("SHARE_select_app_contact")
            }

            // This runs for any share type, so a partner contact is attached even when the share
            // type is not PARTNER, which makes the narrower check above redundant.
            if (contact.contactId.contactTypeSafe == ContactType.PARTNER) {
                shareRequest.partner = contact.contactId
            }
        }

        // Sharing and finishing happen only once no chooser is pending; every early return above
        // defers them to the dialog's OK callback.
        shareRequest.share(this, userPermissions)
            .also { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_choose_contact_activity)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onSelectedProfile(selectedProfile: SelectedProfile) {
        // The views and subscriptions are set up here, once a profile is known, rather than in
        // onCreate, because the tab set depends on the user's permissions.
        findViewById<ImageView>(ViewIds.share_cancel).setOnClickListener {
            hideKeyboard()
            finish()
        }

        val searchInput: EditText = findViewById(ViewIds.search_text_view)
        searchInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            (v as EditText).isCursorVisible = hasFocus
        }
        findViewById<ImageButton>(ViewIds.share_clear).setOnClickListener { searchInput.setText("") }
        // Tab order follows list order; partners and borrowers both see the borrowers tab, and
        // anyone without a known role sees only phone contacts.
        val titles: List<ContactGroup> = when {
            userPermissions.isPartner() ->
                listOf(BORROWERS, PHONE_CONTACTS)
            userPermissions.isLoanOfficer() -> when (shareData.shareType) {
                null ->
                    listOf(BORROWERS, PHONE_CONTACTS)
                // partner
                ShareType.PARTNER ->
                    listOf(PARTNERS, PHONE_CONTACTS)
                // borrower
                ShareType.BORROWER ->
                    listOf(BORROWERS, PHONE_CONTACTS)
            }
            userPermissions.isBorrower() -> {
                listOf(PHONE_CONTACTS)
            }
            else ->
                listOf(PHONE_CONTACTS)
        }
        val viewPager: ViewPager = findViewById(ViewIds.view_pager)
        viewPager.adapter = PeopleTabAdapter(this, titles)
        val peopleTabs: TabLayout = findViewById(ViewIds.people_tabs)
        peopleTabs.setupWithViewPager(viewPager)
        // hide the clear button while the search text is blank
        searchInput.textChanges()
            .debounce(100L, TimeUnit.MILLISECONDS)
            .map(BlankTextPredicate)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                findViewById<View>(ViewIds.share_clear).visibility = if (it) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            .also(this::addDisposable)

        // Search queries go to the view model at most once per 100 ms pause. There is no observeOn
        // here, so viewModel.search runs on the debounce scheduler's thread.
        searchInput.textChanges()
            .debounce(100L, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .subscribe(viewModel::search)
            .also(this::addDisposable)

        searchInput.requestFocus()

        toggleKeyboard()
    }

    private object BlankTextPredicate : Function<CharSequence, Boolean> {
        override fun apply(t: CharSequence): Boolean = t.isBlank()
    }
}
