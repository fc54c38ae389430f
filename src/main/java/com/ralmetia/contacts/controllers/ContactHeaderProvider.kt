/*
 * Works out the section header for each row of a contact list, where a row's initial is the
 * lowercased first character of its last name, first name, email and unformatted phone joined
 * together. A row starts a new section when its initial differs from the previous row's initial.
 */
package com.ralmetia.contacts.controllers

import com.ralmetia.contacts.Contact
import java.util.Locale

class ContactHeaderProvider(
    private val contactList: ContactAdapter?
) : ContactRowProvider {

    /**
     * Returns true only when the two initials differ and at least one is a letter. So 'a' vs 'b'
     * and 'a' vs '5' give true, but '3' vs '7' gives false because every non-letter shares "#". A
     * null contact gives false.
     */
    private fun hasDifferentInitial(a: Contact?, b: Contact?): Boolean {
        if (a == null || b == null) return false
        val aTitle = listOf(a.lastName, a.firstName, a.email, a.unformattedPhone)
            .joinToString(separator = "").lowercase(Locale.getDefault()).first()
        val bTitle = listOf(b.lastName, b.firstName, b.email, b.unformattedPhone)
            .joinToString(separator = "").lowercase(Locale.getDefault()).first()
        return (aTitle.isLetter() || bTitle.isLetter()) && aTitle != bTitle
    }

    override fun isSelectable(position: Int): Boolean {
        if (position == 0) return true
        val current = contactList?.currentList?.get(position)
        val previous = contactList?.currentList?.get(position - 1)
        return hasDifferentInitial(current, previous)
    }

    override fun getTitle(position: Int): String =
        contactList?.currentList?.get(position).let {
            // first() throws if all four fields join to an empty string.
            val c = listOf(it?.lastName, it?.firstName, it?.email, it?.unformattedPhone)
                .joinToString(separator = "")
                .lowercase(Locale.getDefault())
                .first()
            // Letters map to their uppercase form, so "adams" gives "A"; anything else, such as
            // "+1555", gives "#".
            if (c.isLetter()) c.uppercaseChar().toString() else "#"
        }
}
