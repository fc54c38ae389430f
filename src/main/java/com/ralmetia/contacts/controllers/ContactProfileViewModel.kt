/*
 * Loads three separate pieces of data for one contact's profile screen and exposes each as
 * read-only LiveData backed by a private MutableLiveData: a LoProfile from ProfileRepository, the
 * contact's details from ContactRepository, and a links response from LinksRepository. The
 * repositories are injected in init. contactID is not injected, so it must be assigned before
 * loadProfile runs, because two of the three requests read it and reading an unset lateinit
 * throws. Each subscription is passed to addDisposable, and each failure goes to handleLoadError.
 * The class also keeps the pager's page index.
 */
package com.ralmetia.contacts.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.GetLinksRequest
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contact.share.ProfileRepository
import javax.inject.Inject

class ContactProfileViewModel(app: Application) : SNBaseViewModel(app) {

    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var contactsRepository: ContactRepository

    @Inject
    lateinit var linkUtils: LinksRepository

    lateinit var contactID: ContactId

    /**
     * The JVM names keep the generated accessors from clashing with the explicit getPageIndex and
     * setPageIndex below, which would otherwise have identical JVM signatures.
     */
    @get:JvmName("currentPageIndex") @set:JvmName("updatePageIndex")
    var pageIndex: Int = 0

    fun getPageIndex() = pageIndex

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun contactID() = contactID

    init {
        // This fills the three lateinit repositories, which nothing else in this class assigns.
        GlobalApplication.appComponent.inject(this)
    }

    private val profileData = MutableLiveData<ContactDetails>()
    val profile: LiveData<ContactDetails> = profileData

    private val loProfileData = MutableLiveData<LoProfile>()
    val loProfile: LiveData<LoProfile> = loProfileData

    private val linksData = MutableLiveData<LinksResponse>()
    val links: LiveData<LinksResponse> = linksData

    /* The getter and setter names the profile screen calls. */
    @JvmName("profileLiveData") fun getProfile(): LiveData<ContactDetails> = profile
    @JvmName("loProfileLiveData") fun getLoProfile(): LiveData<LoProfile> = loProfile
    @JvmName("linksLiveData") fun getLinks(): LiveData<LinksResponse> = links
    /**
     * The JVM name avoids a clash with the setContactID setter generated for the lateinit
     * property.
     */
    @JvmName("assignContactID") fun setContactID(id: ContactId) {
        contactID = id
    }

    /**
     * refreshCache is passed unchanged to all three repositories. The three requests are
     * independent and nothing here orders their results, so observers may see links before the
     * profile, for example.
     */
    fun loadProfile(refreshCache: Boolean) {

        // LiveData.value may only be set on the main thread, and no scheduler is applied here, so
        // these streams are expected to emit there.
        profileProvider.getProfile(refreshCache)
            .subscribe({ p ->
                loProfileData.value = p
            }, { t ->
                handleLoadError(t)
            })
            .also(::addDisposable)

        contactsRepository.getProfile(contactID, refreshCache)
            .subscribe({ p ->
                profileData.value = p
            }, { t ->
                handleLoadError(t)
            })
            .also(::addDisposable)

        // The request carries the contactID read at call time, so changing contactID later does
        // not affect requests already started.
        linkUtils.getLinksResponse(GetLinksRequest(contactID, false), refreshCache)
            .subscribe({ l ->
                linksData.value = l
            }, { t ->
                handleLoadError(t)
            })
            .also(::addDisposable)
    }
}
