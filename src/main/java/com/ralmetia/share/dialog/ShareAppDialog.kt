/*
 * Bottom sheet that takes a ShareRequest from its arguments, asks for whatever that request still
 * lacks, and then hands it off for sharing. Each tap changes the one ShareRequest read in reload
 * and passes it back through applyShareRequest. That call either redraws the sheet for the next
 * open question (share type, then new or existing contact) or, once both are set, shares the
 * request and dismisses the sheet. When the shareFlowEnabled permission is off, only the email and
 * text rows show; they load the partner or servicer profile and its sharing content and pass both
 * to ContactSharer. Rx subscriptions are collected and cleared when the view is destroyed.
 */
package com.ralmetia.share.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.injection.UiInjector
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.inflateView
import com.ralmetia.ui.util.showError
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactId
import com.ralmetia.contact.share.ContactSharer
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contact.model.SharingContent
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class ShareAppDialog : SNBottomSheet() {

    @Inject
    lateinit var userPermissions: PermissionChecker

    @Inject
    lateinit var contactsRepo: ContactRepository

    @Inject
    lateinit var contactUtils: ContactSharer

    @Inject
    lateinit var contactStore: ProfileRepository

    @Inject
    lateinit var logUtils: StatsLogger

    companion object ShareDialogFactory {
        fun create(shareRequest: ShareRequest): ShareAppDialog {
            val dialog = ShareAppDialog()
            // The request is stored under the SHARE_EXTRA key, which reload reads back, so the two
            // strings must match.
            dialog.arguments = Bundle().apply { putParcelable("SHARE_EXTRA", shareRequest) }
            return dialog
        }

        fun factory(shareRequest: ShareRequest) = create(shareRequest)
    }

    /** The sheet's subscriptions, ended with its view. */
    private val disposables = CompositeDisposable()

    /**
     * Registers the subscription so onDestroyView can end it, and a result that arrives after the
     * view is gone never reaches handlers that call requireView.
     */
    private fun Disposable.addTo() {
        disposables.add(this)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so subscriptions still register if
        // the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Returns null when there is no activity; with no view, onViewCreated is not called.
        return activity.let { activity ->
            activity?.inflateView(R.layout.share_app_dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first pass draws the sheet from the incoming request; if that request is already
        // complete, it is shared and the sheet dismissed before any handler is set.
        reload(false)
    }

    /**
     * All handlers capture the same shareRequest instance, so each tap builds on the answers from
     * earlier taps. A missing argument falls back to an empty ShareRequest().
     */
    override fun reload(forceReload: Boolean) {
        val shareRequest = arguments?.getParcelable<ShareRequest>("SHARE_EXTRA")
                ?: ShareRequest()

        // stop here if the request was already shared and the dialog dismissed
        if (!applyShareRequest(shareRequest)) {
            return
        }

        val elShareBorrower: View = requireView().findViewById(ViewIds.share_with_borrower)
        val elShareOwnerPartner: View = requireView().findViewById(ViewIds.share_with_a_partner)
        val elShareQuick: View = requireView().findViewById(ViewIds.quick_share)
        val elShareCreateBorrower: View = requireView().findViewById(ViewIds.choose_existing)
        val elShareCreateContact: View = requireView().findViewById(ViewIds.create_new)
        val elShareEmail: View = requireView().findViewById(ViewIds.share_by_email)
        val elShareSms: View = requireView().findViewById(ViewIds.share_by_text)

        // Answers the first question; nested is set so the next step hides the quick share row.
        elShareBorrower.setClickHandler {
            logUtils.logEvent("SHARE_select_share_with_borrower")
            shareRequest.shareType = ShareType.BORROWER
            shareRequest.nested = true
            applyShareRequest(shareRequest)
        }
        elShareOwnerPartner.setClickHandler {
            logUtils.logEvent("SHARE_select_share_with_partner")
            shareRequest.shareType = ShareType.PARTNER
            shareRequest.nested = true
            // With a known partner, the second question is answered as existing and the contact
            // fields are copied from the stored profile. Example: shareType PARTNER plus createNew
            // false means that, with the flow enabled, the next applyShareRequest goes straight to
            // sharing.
            shareRequest.partner?.let { partner ->
                shareRequest.createNew =  false
                contactsRepo.getProfile(partner, false).subscribe({ contact ->
                    shareRequest.firstName = contact.firstName
                    shareRequest.lastName = contact.lastName
                    shareRequest.email = contact.email
                    shareRequest.phone = contact.unformattedPhone
                    applyShareRequest(shareRequest)
                }, { context?.showError(logUtils, it) }).addTo()
            } ?: run {
                // With no partner, createNew is left as it was, so a null value makes the sheet
                // ask new or existing next.
                applyShareRequest(shareRequest)
            }
        }
        elShareQuick.setClickHandler {
            // Switches to the email and text rows without changing the request.
            showDefaultShareOptions()
        }
        elShareCreateBorrower.setClickHandler {
            // Answers the second question with an existing contact; with shareType already set,
            // this completes the request.
            shareRequest.createNew = false
            applyShareRequest(shareRequest)
        }
        elShareCreateContact.setClickHandler {
            logUtils.logEvent("SHARE_select_new_contact")
            shareRequest.createNew = true
            applyShareRequest(shareRequest)
        }
        elShareEmail.setClickHandler {
            // Email and text both target the partner if set and the servicer otherwise; with
            // neither, the tap does nothing. The profile and its sharing content are loaded before
            // the share is handed off.
            context?.let { ctx ->
                with(shareRequest) {
                    (partner ?: servicer)?.let { contactID ->
                        fetchProfileWithContent(contactID).subscribe({
                            contactUtils.shareByEmail(ctx, it.first, it.second, shareType)
                        }, { context?.showError(logUtils, it) }).addTo()
                    }
                }
            }
        }
        elShareSms.setClickHandler {
            (shareRequest.partner ?: shareRequest.servicer)?.let { contactID ->
                fetchProfileWithContent(contactID).subscribe({
                    // Same lookup as the email row, but the content is sent by text.
                    contactUtils.shareByText(requireContext(), it.first, it.second, shareRequest.shareType)
                }, { context?.showError(logUtils, it) }).addTo()
            }
        }
    }

    /**
     * getSharingContent runs only after the profile arrives, and the pair is emitted only if both
     * return a value. If either Maybe completes empty, nothing is emitted and the success callback
     * does not run.
     */
    private fun fetchProfileWithContent(contactID: ContactId): Maybe<Pair<ContactDetails, SharingContent>> {
        return contactsRepo.getProfile(contactID, false).flatMap { profile ->
            contactUtils.getSharingContent(profile)
                    .map { Pair(profile, it) }
        }
    }

    /**
     * Draws the sheet for the first unanswered step and returns whether the sheet stays open. A
     * null shareType shows the borrower, partner and quick share rows. A null createNew shows
     * choose-existing and create-new. With both set, the request is shared and the method returns
     * false. The email and text rows are hidden in every branch.
     */
    private fun showShareRequestOptions(shareRequest: ShareRequest): Boolean {
        requireView().findViewById<LinearLayout>(ViewIds.share_by_text).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.share_by_email).visibility = View.GONE

        // check shareType (Borrower, Partner, none)
        if (shareRequest.shareType == null) { // no shareType, user needs to choose what they want to do
            requireView().findViewById<TextView>(ViewIds.share_with_borrower).visibility = View.VISIBLE

            requireView().findViewById<TextView>(ViewIds.share_with_a_partner).visibility = View.VISIBLE
            // The label names this partner when the request already carries one, because choosing
            // it then skips the new-or-existing question.
            requireView().findViewById<TextView>(ViewIds.share_with_a_partner).setText(
                    if(null != shareRequest.partner) {
                        R.string.share_this_partner
                    } else {
                        R.string.share_partner
                    })

            requireView().findViewById<TextView>(ViewIds.quick_share).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.choose_existing).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.create_new).visibility = View.GONE

            requireView().findViewById<TextView>(ViewIds.cancel).setText(R.string.share_share_this_app)
        } else { // we have a shareType, process continues
            // check createNew (Select Existing New)
            if (shareRequest.createNew == null) { // no createNew, user needs to choose create new or existing
                when (shareRequest.shareType) {
                    ShareType.PARTNER -> requireView().findViewById<TextView>(ViewIds.create_new).setText(R.string.share_add_new_partner)
                    ShareType.BORROWER -> requireView().findViewById<TextView>(ViewIds.create_new).setText(R.string.share_create_new)
                    else -> {}
                }

                requireView().findViewById<TextView>(ViewIds.share_with_borrower).visibility = View.GONE

                requireView().findViewById<TextView>(ViewIds.share_with_a_partner).visibility = View.GONE
                // Quick share stays visible at this step unless nested is set, which the borrower
                // and partner taps do.
                requireView().findViewById<TextView>(ViewIds.quick_share).visibility =
                        if(shareRequest.nested) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                requireView().findViewById<TextView>(ViewIds.choose_existing).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.create_new).visibility = View.VISIBLE

                requireView().findViewById<TextView>(ViewIds.cancel).setText(R.string.share_share_how)
            } else { // shareType and createNew, proces continues
                // process share
                if (activity is BaseActivity) {
                    shareRequest.share(activity as BaseActivity, userPermissions)
                    dismiss()
                    // false tells reload to stop before it sets handlers on a sheet that is being
                    // dismissed.
                    return false
                }
            }
        }

        return true
    }

    private fun applyShareRequest(shareRequest: ShareRequest): Boolean  {
        // The shareFlowEnabled permission chooses between the step-by-step flow and the plain
        // email and text choice; reload checks the returned value.
        return if (userPermissions.checkPermission("shareFlowEnabled")) {
            showShareRequestOptions(shareRequest)
        } else {
            showDefaultShareOptions()
        }
    }

    /**
     * Shows only the email and text rows and returns true in every case, so callers keep the sheet
     * open.
     */
    private fun showDefaultShareOptions(): Boolean {
        requireView().findViewById<LinearLayout>(ViewIds.share_by_text).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.share_by_email).visibility = View.VISIBLE

        requireView().findViewById<TextView>(ViewIds.share_with_borrower).visibility = View.GONE


        requireView().findViewById<TextView>(ViewIds.share_with_a_partner).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.quick_share).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.choose_existing).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.create_new).visibility = View.GONE

        requireView().findViewById<TextView>(ViewIds.cancel).setText(R.string.share_share_how)


        return true
    }
}
