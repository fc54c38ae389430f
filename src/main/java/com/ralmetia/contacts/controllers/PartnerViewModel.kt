package com.ralmetia.contacts.controllers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.cache.model.AbstractContact
import com.ralmetia.cache.model.ContactID
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.Link
import com.ralmetia.cache.model.isValid
import com.ralmetia.contact.model.ShareRequest
import io.reactivex.Single
import java.io.File

class PartnerViewModel : ViewModel() {

    lateinit var contactsRepository: ContactRepository

    lateinit var userPermissions: PermissionChecker

    var contactSource: ShareRequest? = null

    var photoFile: File? = null
    var cacheFile: File? = null

    /**
     * Read once on first access; a later permission change does not alter the count. Four pages
     * with the partner-links permission, otherwise three, so valid indices run 0..3 or 0..2.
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
        GlobalApplication.appComponent()
                .inject(this)

        pageIndex.value = 0
    }

    /**
     * Each call builds a new instance, so flag changes on one default never leak into another.
     */
    private fun defaultPartner(): AbstractContact.PartnerContact {
        return AbstractContact.PartnerContact(ContactID(ContactType.PARTNER), isPrimary = true)
    }

    fun loadPartner(contactID: ContactID?): Single<AbstractContact.PartnerContact> {
        return resolvePartner(contactID)
                .doOnSuccess { partner = it }
    }

    /**
     * A missing, invalid or unloadable id all yield a fresh primary partner, so the Single never
     * errors from lookup failure.
     */
    private fun resolvePartner(contactID: ContactID?): Single<AbstractContact.PartnerContact> {
        return if (contactID?.isValid() == true) {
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

    /**
     * Returns false at the first page without posting. postValue is asynchronous, so two quick
     * calls can both read the same index and post the same value.
     */
    fun previousPage(): Boolean {
        val next = (pageIndex.value ?: 0) - 1
        if (next < 0)
            return false
        pageIndex.postValue(next)
        return true
    }

    /**
     * Returns false on the last page (index pageCount - 1), e.g. index 3 with four pages.
     */
    fun nextPage(): Boolean {
        val next = (pageIndex.value ?: 0) + 1
        if (next > pageCount - 1)
            return false
        pageIndex.postValue(next)
        return true
    }

    companion object
}
