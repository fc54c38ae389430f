/*
 * Decides where alphabetical section headers fall in the contact list and which label each one
 * shows, for a header decoration. Both methods look up a contact in the adapter's current list and
 * reduce it to one character: the first character of its last name, first name, email and
 * unformatted phone joined in that order, lowercased.
 */
package com.ralmetia.loans.client.controllers

import com.ralmetia.contacts.models.AbstractContact
import java.util.Locale

class ContactSectionCallbacks(private val adapter: ContactsAdapter?) : SectionCallbacks {
    /**
     * Example: lastName "Smith" gives 's', and a null lastName with firstName "ann" gives 'a'. Two
     * non-letter labels, such as '5' and '+', never count as different, so they share one section.
     */
    private fun isDifferentSection(a: AbstractContact?, b: AbstractContact?): Boolean {
        return if (a != null && b != null) {
            val aLabelChar = listOfNotNull(a.lastName, a.firstName, a.email, a.unformattedPhone).
                    joinToString("").
                    lowercase(Locale.getDefault()).
                    first()

            val bLabelChar = listOfNotNull(b.lastName, b.firstName, b.email, b.unformattedPhone).
                    joinToString("").
                    lowercase(Locale.getDefault()).
                    first()

            (aLabelChar.isLetter() || bLabelChar.isLetter()) && aLabelChar != bLabelChar
        } else {
            // A missing contact on either side never starts a section.
            false
        }
    }
    override fun isSectionStart(position: Int): Boolean {
        // The first row always opens a section.
        if (position == 0)
            return true
        else {
            val contacts = adapter?.currentList
            // Each row is compared only with the row directly above it.
            return isDifferentSection(contacts?.get(position), contacts?.get(position - 1))
        }
    }

    override fun getSectionName(position: Int): String {
        val contact = adapter?.currentList?.get(position)
        val label = listOfNotNull(contact?.lastName,
            contact?.firstName,
            contact?.email,
            contact?.unformattedPhone).
                joinToString("").
                lowercase(Locale.getDefault()).
                first()
        // Any non-letter label is grouped under "#".
        return if (label.isLetter())
            label.uppercaseChar().toString()
        else
            "#"
    }
}
