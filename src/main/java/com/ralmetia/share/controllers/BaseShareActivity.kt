package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.View
import com.ralmetia.contact.model.SelectedProfile
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.Contact as AbstractContact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contact.share.ContactSharer
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.ui.util.maybe
import com.ralmetia.ui.util.subscribeClicks
import io.reactivex.Maybe
import javax.inject.Inject

/**
 * This base Activity loads the servicer and, if the share request names one, the partner contact
 * whose data is being shared, and passes them on as a [SelectedProfile]. Subclasses implement the
 * [onSelectedProfile] function to act on the loaded profile.
 */
abstract class BaseShareActivity : BaseActivity() {

    @Inject
    lateinit var contactUtils: ContactSharer
    @Inject
    lateinit var profileProvider: ProfileRepository
    @Inject
    lateinit var contactsRepository: ContactRepository

    /**
     * The share request passed in the intent. It holds the servicer's id as well as an optional
     * partner contact id indicating whether the user shares data about themselves or another
     * contact.
     */
    protected val shareData: ShareRequest by lazy {
        // A missing extra falls back to a default ShareRequest instead of failing, so the servicer
        // and partner take its defaults.
        intent.getParcelableExtra<ShareRequest>("SHARE_EXTRA") ?: ShareRequest()
    }

    private fun onContactSelected(profile: SelectedProfile) {
        onSelectedProfile(profile)
    }

    /**
     * Grabs the servicer's profile and, if given, the partner contact from the repository and then
     * constructs a SelectedProfile object with the available data.
     * @param servicer - the servicer's id; when null the current profile is loaded instead
     * @param sharedContact - the partner data that the user wishes to share, if any
     */
    private fun buildSelectedProfile(
        servicer: ContactId?,
        sharedContact: ContactId?
    ): Maybe<SelectedProfile> {
        // Without a servicer id the current profile is used as the servicer.
        val servicerDetails = if (servicer != null) {
            contactsRepository.getProfile(servicer, false)
        } else {
            profileProvider.loadCurrentProfile(false)
        }

        // The partner lookup starts only after the servicer resolves; an empty servicer result
        // completes without a profile, so onSelectedProfile is not called.
        return servicerDetails.flatMap { details ->
            if (sharedContact != null) {
                contactsRepository.getProfile(sharedContact, false)
                    .cast(AbstractContact.PartnerContact::class.java)
                    .map { SelectedProfile(details, it) }
            } else maybe(SelectedProfile(details))
        }
    }

    private fun buildSelectedProfileFromShare(shareRequest: ShareRequest): Maybe<SelectedProfile> =
        buildSelectedProfile(shareRequest.servicer, shareRequest.partner)

    /** Subscribes [handler] to clicks on this view. */
    fun View.onClick(handler: () -> Unit) {
        // The click subscription is tracked with the activity's disposables so it is released with
        // them.
        addDisposable(subscribeClicks(this, handler))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subscription is added to the disposables so the load stops with the activity instead
        // of calling back afterwards.
        addDisposable(
            buildSelectedProfileFromShare(shareData)
                .subscribe({ onContactSelected(it) }, { reportError(it) })
        )
    }

    abstract fun onSelectedProfile(profile: SelectedProfile)
}
