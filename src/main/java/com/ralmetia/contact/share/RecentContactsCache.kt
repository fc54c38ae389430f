/*
 * Keeps a most-recent-first list of at most three contact ids in app preferences as one string,
 * rewritten in full on each addition and parsed back on each read.
 */
package com.ralmetia.contact.share

import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.ui.util.findTypeOrDefault

class RecentContactsCache(private val prefs: AppPreferences) {
    fun recordContact(contact: Contact): List<ContactId> {
        return addRecent(contact.contactId)
    }

    fun addRecent(contactID: ContactId): List<ContactId> {
        val recent = getRecentContacts().toMutableList()
        // Removing any earlier copy before inserting at the front keeps ids unique; for example,
        // [A,B,C] plus D becomes [D,A,B,C] and is trimmed to [D,A,B].
        recent.removeAll { it == contactID }
        recent.add(0, contactID)
        if (recent.size > 3) recent.removeAt(recent.size-1)
        saveRecent(recent)
        return getRecentContacts()
    }

    fun getRecentContacts(): List<ContactId> {
        // A missing or empty setting yields an empty list, and entries without exactly one '|' are
        // skipped; a non-numeric type id makes toInt throw.
        return (prefs.getDeviceIdOrDefault(PreferenceKey2.CONTACTS_CACHE) ?: "")
            .split(";")
            .filter { it.isNotBlank() && it.contains("|") }
            .map { it.split("|") }
            .filter { it.size == 2 }
            .map {
                ContactId(findTypeOrDefault(it[1].toInt(), ContactType.APP_USER), it[0])
            }
    }

    // Stored as "guid|typeId" entries joined with ';'
    private fun saveRecent(list:List<ContactId>) {
        prefs.setDeviceId(
            PreferenceKey2.CONTACTS_CACHE,
            list.map { "${it.guid}|${it.contactType.id}" }.joinToString(separator = ";")
        )
    }

    companion object
}
