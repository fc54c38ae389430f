package com.ralmetia.activityFeed.actions

import app.loan.fragment.VoaFields
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contacts.ContactId
import com.ralmetia.loans.client.model.VOAAccount

/*
 * The forms in which the feed's actions call other parts' classes, joined to those classes'
 * members.
 */

/** A share request from the loan officer (the sender), with the partner to share with, if any. */
internal fun ShareRequest(sender: ContactId?, preferredPartner: ContactId?): ShareRequest =
    ShareRequest(servicer = sender, partner = preferredPartner)

/** An account of a VOA report, as the VOA viewer lists it (VOAAccount.reportParser). */
internal fun VOAAccount.Companion.fromGlobalAccount(account: VoaFields.Account): VOAAccount =
    reportParser(account)
