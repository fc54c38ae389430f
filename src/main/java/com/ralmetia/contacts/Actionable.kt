package com.ralmetia.contacts

/**
 * action is nullable; a null value means there is no target contact.
 */
interface Actionable {
    val action: ContactId?
    val isVisible: Boolean
}
