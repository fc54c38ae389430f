package com.ralmetia.data.models

import com.ralmetia.contacts.ContactId

/** Whether the contact id has a guid. */
val ContactId?.isValid: Boolean get() = this != null && guid.isNotBlank()
