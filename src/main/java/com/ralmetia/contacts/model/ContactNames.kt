package com.ralmetia.contacts.model

/** The contact types under the package name some callers import them from. */
typealias Contact = com.ralmetia.contacts.Contact
