/*
 * Base activity that handles a tap in the share contacts list. A null contact stands for a group's
 * share action, which starts a ShareRequest whose type matches the group. A real contact is first
 * recorded in the recent contacts cache. If the launching intent asked for a selection, the
 * contact id is sent back as the result; otherwise a bottom sheet opens for it. In selection mode,
 * an app user contact can first route through a loan doc folder chooser before the result is set.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ralmetia.contacts.Contact
import com.ralmetia.contact.share.RecentContactsCache
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.scanner.controllers.LoanDocFolderChooser
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contact.model.ShareType
import javax.inject.Inject

abstract class ContactSelectionBaseActivity : BaseActivity(), Reloadable, ShareContactsFragment.ContactSelectionListener {
    companion object {
        /**
         * Boolean launch extra. When true, picking a contact ends the activity with a result
         * instead of opening its sheet.
         */
        const val EXTRA_SELECT_CONTACT = "EXTRA_SELECT_CONTACT"
        /**
         * Result extra key that carries the picked contact's contactId.
         */
        const val EXTRA_SELECTED_CONTACT_ID = "EXTRA_SELECTED_CONTACT_ID"
    }

    /**
     * Injected before use; onContactSelected records every individual contact here.
     */
    @Inject
    lateinit var contactSelectionCache: RecentContactsCache
    @Inject
    lateinit var loanUtils: LoanRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the fade animations for entering this activity.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    override fun onContactSelected(contact: Contact?, source: ContactGroup) {
        // user selected the contact share ACTION (not an individual contact)
        if (contact == null) {
            // PARTNERS maps to the PARTNER share type, and BORROWERS and APP_USERS map to
            // BORROWER. Any other group uses ShareRequest's defaults.
            when (source) {
                ContactGroup.PARTNERS  -> {
                    ShareRequest(shareType = ShareType.PARTNER).share(this, userPermissions)
                }
                ContactGroup.BORROWERS, ContactGroup.APP_USERS -> {
                    ShareRequest(shareType = ShareType.BORROWER).share(this, userPermissions)
                }
                else -> {
                    ShareRequest().share(this, userPermissions)
                }
            }
            // Returning here keeps the share action out of the code below, which needs a non-null
            // contact.
            return
        }

        // this is an individual contact
        contactSelectionCache.recordContact(contact)
        // The contact is already cached at this point, so it counts as recent in both modes,
        // whatever the permission checks decide.
        if (intent.getBooleanExtra(EXTRA_SELECT_CONTACT, false)) {
            // Without canSelectContacts nothing more happens: no result is set and the activity
            // stays open.
            if (userPermissions.canSelectContacts()) {
                // Return the selected contact to the caller
                val returnIntent = Intent()
                if (userPermissions.hasScannerAccess() && contact is Contact.AppUserContact) {
                    // Let the user choose a loan doc folder for an app user contact first
                    LoanDocFolderChooser.showDestinationChooser(supportFragmentManager,
                            loanUtils.getLoansAndApps(contact.contactId.value),
                            userPermissions.scannerSettings()) { folder ->
                        returnIntent.putExtra("loan_doc_folder_guid", folder)
                        // In this branch the folder id, the contact id, the result and finish all
                        // run only inside the chooser callback, once a folder is picked.
                        returnIntent.putExtra(EXTRA_SELECTED_CONTACT_ID, contact.contactId)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    }
                } else {
                    returnIntent.putExtra(EXTRA_SELECTED_CONTACT_ID, contact.contactId)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        } else {
            // When not in selection mode, the contact's details open in a bottom sheet tagged
            // "ContactBottomSheet".
            ContactBottomSheet.FACTORY
                    .newInstance(contact.contactId)
                    .show(supportFragmentManager, "ContactBottomSheet")
        }
    }

    /**
     * Helper for subclasses that opens PartnerFlowActivity.
     */
    protected fun startPartnerFlow() {
        startActivity(Intent(this, PartnerFlowActivity::class.java))
    }
}
