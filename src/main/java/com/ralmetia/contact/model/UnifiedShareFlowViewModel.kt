package com.ralmetia.contact.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.filter.NotificationType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contact.share.ContactSharer
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contact.share.ProfileImageUploader
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.PartnerContact
import com.ralmetia.contacts2.ContactLoader
import com.ralmetia.core.controllers.SNBaseViewModel
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.withContext
import unnamed.CreateProspectMutation
import unnamed.ShareAppMutation
import unnamed.ShareFlowGetServicersQuery
import unnamed.ShareFlowSearchPartnersQuery
import java.io.File
import javax.inject.Inject

/**
 * The state of the unified share flow, shared by its activity and its screens: who the app is
 * shared with (a borrower, kept as a prospect form, or a partner), the loan officer it is shared
 * for, the phone contacts searched while typing, and the share itself: the partner or prospect is
 * created on the server, the partner's pictures and links are sent, and then the app is sent by
 * email (the server sends it) or handed to the SMS app (emailSent).
 */
class UnifiedShareFlowViewModel(app: Application) : SNBaseViewModel(app) {

    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var contactsRepository: ContactRepository

    @Inject
    lateinit var contactUtils: ContactSharer

    @Inject
    lateinit var contactLoader: ContactLoader

    @Inject
    lateinit var imageUploader: ProfileImageUploader

    @Inject
    lateinit var linksRepository: LinksRepository

    init {
        GlobalApplication.appComponent.inject(this)
    }

    /** Which field of the form a search was typed in. */
    class Search {
        enum class SearchField { NAME, EMAIL, PHONE }
    }

    // ------------------------------------------------------------------
    // The form
    // ------------------------------------------------------------------
    private var partner = PartnerContact(ContactId(ContactType.PARTNER), isPrimary = true)
    private var prospect = Prospect()
    private var currentShareType: ShareType? = null
    private var currentLoProfile: LoProfile? = null

    /** The partner being shared with (a partner share). */
    val sharePartner: PartnerContact get() = partner

    /** The borrower being shared with (a borrower share). */
    val prospectForm: Prospect get() = prospect

    val shareType: ShareType? get() = currentShareType

    /** The loan officer whose app is shared. */
    val loProfile: LoProfile? get() = currentLoProfile

    var isBorrowerEmailError = false
    var isBorrowerPhoneError = false
    var isPartnerEmailError = false
    var isPartnerPhoneError = false

    /** The partner shown with a borrower share (co-branding), picked on the agent screen. */
    var selectedPartner: PartnerContact? = null
    private var attachedPartner: PartnerContact? = null

    /** The officer picked in the selector by a partner or servicer user. */
    var selectedLo: UserProfile? = null
        private set
    private var servicerType = "servicer"
    private var servicerGuid: String? = null

    /** A search result with several emails or phones, for the contact info screen. */
    var includedAgent: ShareSearchResult? = null
        private set

    var searchField: Search.SearchField? = null
    var searchQuery: String = ""
        private set

    /** The partner's picture, the picture for the logo, and the picture attached to a text. */
    var partnerPhotoFile: File? = null
    var prospectPhotoFile: File? = null
    val photoFile: File? get() = partnerPhotoFile

    /** The sharing texts of the loan officer, when loaded. */
    var shareContent: SharingContent? = null
        private set

    private var fromRelatedContacts = false
    private var customLinks: List<Link> = emptyList()
    private var phoneContacts: List<ShareSearchResult> = emptyList()

    // ------------------------------------------------------------------
    // Observed state
    // ------------------------------------------------------------------
    val loading = MutableLiveData(false)
    val shareLoading = MutableLiveData(false)
    val shareSent = MutableLiveData(false)
    val emailSent = MutableLiveData(false)
    val partnerCreated = MutableLiveData(false)

    /** One-shot triggers from the picture sheet: take a picture, or pick a saved one. */
    val partnerLoading = MutableLiveData(false)
    val prospectLoading = MutableLiveData(false)

    /** Whether phone contacts may be searched (the contacts permission is granted). */
    val searchEnabled = MutableLiveData(false)

    private val sharingEnabled = MutableLiveData(false)
    val sharingEnabledLive: LiveData<Boolean> get() = sharingEnabled
    val isSharingEnabled: Boolean get() = sharingEnabled.value == true

    private val contacts = MutableLiveData<List<ShareSearchResult>>()
    val contactsLive: LiveData<List<ShareSearchResult>> get() = contacts

    private val loProfileData = MutableLiveData<LoProfile?>()
    val loProfileLive: LiveData<LoProfile?> get() = loProfileData

    private val servicerProfiles = MutableLiveData<List<UserProfile>>()
    val servicerProfilesLive: LiveData<List<UserProfile>> get() = servicerProfiles

    // ------------------------------------------------------------------
    // Setters
    // ------------------------------------------------------------------
    fun setShareType(type: ShareType?) {
        currentShareType = type
    }

    fun setSharePartner(contact: PartnerContact) {
        partner = contact
    }

    /** The partner to show with a borrower share. */
    fun setShareProspect(contact: PartnerContact) {
        selectedPartner = contact
    }

    fun setProspectForm(form: Prospect) {
        prospect = form
    }

    fun setSharingEnabled(enabled: Boolean) {
        sharingEnabled.value = enabled
    }

    fun setFromRelatedContacts(value: Boolean) {
        fromRelatedContacts = value
    }

    fun setSelectedLo(profile: UserProfile) {
        selectedLo = profile
    }

    fun setServicer(type: String, guid: String) {
        servicerType = type
        servicerGuid = guid
    }

    fun setShareSearchResult(result: ShareSearchResult) {
        includedAgent = result
    }

    fun setLoProfile(profile: LoProfile?) {
        currentLoProfile = profile
    }

    /** The custom links to give the partner. */
    fun setSacPartners(links: List<Link>) {
        customLinks = links
    }

    /** The partner a borrower share is co-branded with; none when called without one. */
    fun attachPartner(contact: PartnerContact? = null) {
        attachedPartner = contact
    }

    // ------------------------------------------------------------------
    // Loading
    // ------------------------------------------------------------------
    fun loadLoProfile() {
        addDisposable(profileProvider.loadCurrentProfile(false).subscribe({ profile ->
            currentLoProfile = profile
            loProfileData.value = profile
            loadShareContent(profile)
        }, ::handleLoadError))
    }

    private fun loadShareContent(profile: LoProfile) {
        addDisposable(contactUtils.getSharingContentWithFallback(profile).subscribe({ shareContent = it }, ::handleLoadError))
    }

    /** The loan officers a partner or servicer user can share for. */
    fun loadServicerProfiles() {
        launchTask {
            val response = snServiceProvider.apolloService.query(ShareFlowGetServicersQuery()).await()
            servicerProfiles.value = response.data?.servicer_profiles?.nodes.orEmpty().filterNotNull().map {
                UserProfile(
                    guid = it.guid,
                    firstName = it.name.orEmpty(),
                    lastName = it.lastName.orEmpty(),
                    email = it.email.orEmpty(),
                    phone = it.unformatted_phone.orEmpty(),
                    profileImgUrl = it.profile_url.orEmpty(),
                    defaultCode = it.default_code?.id.orEmpty()
                )
            }
        }
    }

    /** Reads the phone's contacts for the search (only once the permission is granted). */
    fun pullContacts() {
        if (searchEnabled.value != true) return
        launchTask {
            phoneContacts = withContext(Dispatchers.IO) { contactLoader.loadShareSearchResults() }
        }
    }

    /** Searches the phone contacts in the field set in searchField; the results go to contactsLive. */
    fun search(query: String) {
        searchQuery = query
        if (searchEnabled.value != true || query.isBlank()) {
            contacts.value = emptyList()
            return
        }
        val digits = query.filter { it.isDigit() }
        contacts.value = phoneContacts.filter { result ->
            when (searchField) {
                Search.SearchField.NAME -> result.fullName.orEmpty().contains(query, ignoreCase = true)
                Search.SearchField.EMAIL -> result.email.any { it.second.contains(query, ignoreCase = true) }
                Search.SearchField.PHONE -> digits.isNotEmpty() && result.phoneNumber.any { it.second.filter { c -> c.isDigit() }.contains(digits) }
                null -> false
            }
        }.take(MAX_RESULTS)
    }

    /** Whether a partner with this email exists already. */
    suspend fun searchEmail(email: String): Boolean {
        if (email.isBlank()) return false
        return try {
            val response = snServiceProvider.apolloService.query(ShareFlowSearchPartnersQuery(Input.fromNullable(email))).await()
            response.data?.partners?.nodes.orEmpty().any { it?.email.equals(email, ignoreCase = true) }
        } catch (e: Exception) {
            handleError(e)
            false
        }
    }

    // ------------------------------------------------------------------
    // Sharing
    // ------------------------------------------------------------------

    /** Creates the partner or prospect, then has the server email the app to them. */
    fun shareViaEmail() = share(byEmail = true)

    /** Creates the partner or prospect, then hands the message to the SMS app (emailSent). */
    fun shareViaText() = share(byEmail = false)

    private fun share(byEmail: Boolean) {
        val type = shareType ?: return
        loading.value = true
        shareLoading.value = true
        launchTask {
            try {
                when (type) {
                    ShareType.PARTNER -> {
                        val saved = savePartner()
                        if (byEmail) sendShareEmail(NotificationType.PARTNER_SHARE_APP, saved.contactId.guid, saved.email)
                    }
                    ShareType.BORROWER -> {
                        createProspect(sentEmail = byEmail)
                        val emailType = if (userPermissions.isPartner()) NotificationType.SHARE_APP_FROM_PARTNER else NotificationType.SHARE_APP
                        if (byEmail) sendShareEmail(emailType, attachedPartner?.contactId?.guid, prospect.email)
                    }
                }
                if (fromRelatedContacts && type == ShareType.PARTNER) partnerCreated.value = true
                if (byEmail) shareSent.value = true else emailSent.value = true
            } finally {
                shareLoading.value = false
                // A text share keeps the progress up until the SMS app opens; a failed one clears it.
                if (byEmail || emailSent.value != true) loading.value = false
            }
        }
    }

    /** Saves the partner, then sends its pictures and custom links. */
    private suspend fun savePartner(): PartnerContact {
        val saved = contactsRepository.savePartner(partner).subscribeOn(Schedulers.io()).awaitSingleOrNull() ?: partner
        partner = saved
        partnerPhotoFile?.let { imageUploader.uploadProfileImage(saved, it).subscribeOn(Schedulers.io()).awaitSingleOrNull() }
        prospectPhotoFile?.let { imageUploader.uploadHeaderImage(saved, it).subscribeOn(Schedulers.io()).awaitSingleOrNull() }
        if (customLinks.isNotEmpty()) linksRepository.updateLinksForContactId(customLinks, saved.contactId).subscribeOn(Schedulers.io()).await()
        return saved
    }

    private suspend fun createProspect(sentEmail: Boolean) {
        val mutation = CreateProspectMutation(
            firstName = Input.fromNullable(prospect.firstName),
            lastName = Input.fromNullable(prospect.lastName),
            email = Input.fromNullable(prospect.email),
            cellPhone = Input.fromNullable(prospect.phone),
            sentText = Input.fromNullable(!sentEmail),
            sentEmail = Input.fromNullable(sentEmail),
            sacId = prospect.sacID,
            note = Input.fromNullable(prospect.note)
        )
        snServiceProvider.apolloService.mutate(mutation).await()
        prospect.sentEmail = sentEmail
        prospect.sentText = !sentEmail
    }

    private suspend fun sendShareEmail(emailType: NotificationType, partnerGuid: String?, email: String) {
        val servicer = servicerGuid ?: loProfile?.contactId?.guid
        snServiceProvider.apolloService.mutate(
            ShareAppMutation(emailType, Input.fromNullable(servicer), Input.fromNullable(partnerGuid), Input.fromNullable(email))
        ).await()
    }

    private companion object {
        const val MAX_RESULTS = 5
    }
}
