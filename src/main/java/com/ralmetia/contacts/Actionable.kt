package com.ralmetia.contacts

/**
 * contactID is nullable; a null value means there is no target contact.
 */
interface Actionable {
    val contactID: ContactId?
    val merged: Boolean
}
