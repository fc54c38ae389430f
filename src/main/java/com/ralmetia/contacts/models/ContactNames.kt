package com.ralmetia.contacts.models

/** The contact types under the package name some callers import them from. */
typealias AbstractContact = com.ralmetia.contacts.Contact
