/*
 * Holds the state of a multi-page partner flow: the partner contact being edited, its links, an
 * optional share request, photo and cache files, and the current page index. The init block
 * injects the repository and permission checker and then sets the page index to 0. loadPartner
 * resolves a partner and stores it in partner, falling back to a new primary default partner.
 * nextPage and previousPage keep the index within 0 to pageCount - 1, report whether it moved, and
 * publish it through pageIndexData.
 */
package com.ralmetia.contacts.controllers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.Contact as AbstractContact
import com.ralmetia.contacts.ContactID
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.isValid
import com.ralmetia.contact.model.ShareRequest
import io.reactivex.Single
import java.io.File
import javax.inject.Inject

class PartnerViewModel : ViewModel() {

    @Inject
    lateinit var contactsRepository: ContactRepository

    @Inject
    lateinit var userPermissions: PermissionChecker

    var contactSource: ShareRequest? = null

    var photoFile: File? = null
    var cacheFile: File? = null

    /**
     * Computed once, on first read: 4 pages when allowCreatePartnerLinks is granted, otherwise 3.
     * A permission change after that first read does not change the count.
     */
    val pageCount: Int by lazy {
        if (userPermissions.checkPermission("allowCreatePartnerLinks"))
            4 else 3
    }

    var partner: AbstractContact.PartnerContact = defaultPartner()

    var links = listOf<Link>()

    private val pageIndex = MutableLiveData<Int>()
    val pageIndexData: LiveData<Int> = pageIndex

    init {
        // Injection has to happen before pageCount is first read, because its lazy block uses
        // userPermissions.
        GlobalApplication.appComponent
                .inject(this)

        pageIndex.value = 0
    }

    private fun defaultPartner(): AbstractContact.PartnerContact {
        // Each call builds a new contact with a fresh PARTNER ID and isPrimary set, so fallbacks
        // never share an instance.
        return AbstractContact.PartnerContact(ContactID(ContactType.PARTNER), isPrimary = true)
    }

    fun loadPartner(contactID: ContactID?): Single<AbstractContact.PartnerContact> {
        return resolvePartner(contactID)
                .doOnSuccess { partner = it }
    }

    private fun resolvePartner(contactID: ContactID?): Single<AbstractContact.PartnerContact> {
        // Only a non-null ID whose isValid() is true reaches the repository; a null or invalid ID
        // goes straight to a default partner.
        return if (contactID?.isValid() == true) {
            // Any error from the lookup becomes a default partner, so the returned Single does not
            // fail here.
            contactsRepository.getContact<AbstractContact.PartnerContact>(contactID, false)
                    .toSingle()
                    .onErrorReturnItem(defaultPartner())
        } else {
            Single.just(defaultPartner())
        }
    }

    fun setPartnerFlag(isPartner: Boolean) {
        partner.isPrimary = isPartner
    }

    fun isPartnerFlagSet(): Boolean {
        return partner.isPrimary
    }

    /** The partner flag as the fragments read it. */
    /** The partner the flow is creating or editing. */
    val currentContact: AbstractContact.PartnerContact get() = partner

    @get:JvmName("partnerFlagSet")
    val isPartnerFlagSet: Boolean get() = partner.isPrimary

    @JvmName("assignContactSource")
    fun setContactSource(request: ShareRequest?) {
        contactSource = request
    }

    @JvmName("assignLinks")
    fun setLinks(links: List<Link>) {
        this.links = links
    }

    /** The links page has saved: the flow moves on to the next page. */
    fun onSaveComplete() {
        nextPage()
    }

    @JvmName("assignPartner")
    fun setPartner(partner: AbstractContact.PartnerContact) {
        this.partner = partner
    }

    @JvmName("assignPhotoFile")
    fun setPhotoFile(file: File?) {
        photoFile = file
    }

    @JvmName("assignCacheFile")
    fun setCacheFile(file: File?) {
        cacheFile = file
    }

    fun previousPage(): Boolean {
        // postValue applies the new index later on the main thread, so value still holds the old
        // index until then.
        val next = (pageIndex.value ?: 0) - 1
        if (next < 0)
            return false
        pageIndex.postValue(next)
        return true
    }

    fun nextPage(): Boolean {
        val next = (pageIndex.value ?: 0) + 1
        // With pageCount 3 and the index at 2, next is 3, which is greater than 2, so the call
        // returns false and the index stays put.
        if (next > pageCount - 1)
            return false
        pageIndex.postValue(next)
        return true
    }

    companion object
}
