/*
 * Gives each contact group a string resource label and the list of contact types it covers. The
 * private constructor wraps a single type in a one-element list, so every entry exposes a list.
 * The mapping is not one-to-one: CLIENTS and APP_USERS both cover APP_USER, and EXTERNAL and
 * HERMES share the same label.
 */
package com.ralmetia.contact.model

import androidx.annotation.StringRes
import com.ralmetia.contacts.ContactType
import com.ralmetia.loans.client.AppResources.R

/**
 * A labelled group of contacts and the contact types it covers.
 */
enum class ContactGroup(@StringRes val label: Int, val types: List<ContactType>) {

    SERVICERS(R.string.loan_officers, ContactType.SERVICER),
    PARTNERS(R.string.partners, ContactType.PARTNER),
    CLIENTS(R.string.clients, ContactType.APP_USER),

    PROSPECTS(R.string.prospects, ContactType.PROSPECT),
    APP_USERS(R.string.app_users, ContactType.APP_USER),
    PHONE_CONTACTS(R.string.phone_contacts, ContactType.PHONE_CONTACT),
    /**
     * BORROWERS is the only single-role group that spans two types, so APP_USER contacts appear
     * here as well as in CLIENTS and APP_USERS.
     */
    BORROWERS(R.string.borrowers, listOf(ContactType.BORROWER, ContactType.APP_USER)),
    EXTERNAL(R.string.other, ContactType.EXTERNAL),
    HERMES(R.string.other, ContactType.HERMES),
    /**
     * Each combined group lists the two roles other than the one in its suffix; for example,
     * FOR_PARTNER holds SERVICER and APP_USER.
     */
    COMBINDED_CONTACTS_FOR_PARTNER(R.string.contacts, listOf(ContactType.SERVICER, ContactType.APP_USER)),
    COMBINDED_CONTACTS_FOR_SERVICER(R.string.contacts, listOf(ContactType.PARTNER, ContactType.APP_USER)),
    COMBINDED_CONTACTS_FOR_APP_USER(R.string.contacts, listOf(ContactType.SERVICER, ContactType.PARTNER));

    /**
     * Lets single-type entries pass one ContactType instead of a list.
     */
    private constructor(@StringRes label: Int, type: ContactType): this(label, listOf(type))
}
