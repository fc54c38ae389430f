/*
 * Supplies ActivityLauncher with the activity class for contact selection, TabbedContactsActivity.
 * The return type is bounded to ContactSelectionBaseActivity subclasses.
 */
package com.ralmetia.contact.share

import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.app.di.service.ActivityLauncher
import com.ralmetia.contacts.controllers.ContactSelectionBaseActivity
import com.ralmetia.contacts.controllers.TabbedContactsActivity

class ContactsTabProvider(private val sessionStorage: SessionStorage):ActivityLauncher() {
    override fun getActivityClass(): Class<out ContactSelectionBaseActivity> {
        return TabbedContactsActivity::class.java
    }
}
