/*
 * Bundles the LiveData streams of a paged contact query: the pages, network errors and a boolean
 * request status.
 */
package com.ralmetia.contacts

import androidx.lifecycle.LiveData
import com.ralmetia.contact.model.ContactGroup
import androidx.paging.PagedList

data class PagedContactsResult(
    private val source: ContactGroup,
    val contacts: LiveData<PagedList<Contact>>,
    val networkErrors: LiveData<Throwable>,
    val requestStatus: LiveData<Boolean>
)
