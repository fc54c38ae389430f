/*
 * Shows a partner's mockup and, on continue, saves it and starts sharing to that partner. A
 * fetched mockup is kept in a field and its view is placed in the page's container. The continue
 * button saves the kept mockup for the current contact. After the save succeeds, it builds a
 * partner ShareRequest from the contact's details, logs two events and finishes the host activity.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.core.controllers.BaseActivity as SNAppCompatActivity
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.Mockup
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contact.model.ShareType
import com.ralmetia.injection.UiInjector
import javax.inject.Inject

class PartnerShareFragment : ShareMockupFragment() {

    @Inject
    lateinit var userPermissions: PermissionChecker

    /**
     * Set only when a fetch succeeds; it is still null if continue is pressed before the first
     * fetch completes.
     */
    private var mockup: Mockup? = null

    override fun inject(appComponent: UiInjector) {
        appComponent.injectPartnerShareFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_partner_flow4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContinueButton()
        loadPartner()
    }

    override fun initViews() {
        loadPartner()
    }

    private fun loadPartner() {
        addDisposable(
            fetchPartner()
                .subscribe(::onPartnerLoaded) { reportError(it) }
        )
    }

    private fun onPartnerLoaded(loadedMockup: Mockup) {
        mockup = loadedMockup
        (view?.findViewById<View>(ViewIds.mockupContainer) as FrameLayout?)?.removeAllViews()
        (view?.findViewById<View>(ViewIds.mockupContainer) as FrameLayout?)?.addView(loadedMockup.mockupView)
    }

    private fun setupContinueButton() {
        // The button is looked up in the host activity, not in this fragment's view; if it is
        // absent, no listener is set.
        activity?.findViewById<View>(R.id.continue_button_page_4)?.setOnClickListener {
            onContinueClicked()
        }
    }

    private fun onContinueClicked() {
        val partner = viewModel.currentContact
        // The share flow starts only after saveMockup succeeds; a failure goes to reportError and
        // the activity stays open.
        addDisposable(
            partnerRepository.saveMockup(partner.contactId, mockup)
                .subscribe({ onShareComplete() }, { reportError(it) })
        )
    }

    private fun onShareComplete() {
        launchShareFlow(viewModel.currentContact)
    }

    private fun launchShareFlow(partner: Contact.PartnerContact) {
        (activity as? SNAppCompatActivity)?.also {
            ShareRequest(
                userPermissions.getProfileInfo(),
                partner.contactId,
                ShareType.PARTNER,
                isLeadTileShare = false,
                email = partner.email,
                phone = partner.unformattedPhone,
                firstName = partner.firstName,
                lastName = partner.lastName,
                shouldFetchPartner = true,
            ).share(
                it,
                userPermissions,
                444
            )

            // Log Event
            logUtils.logEvent("SHARE_flow_start")
            logUtils.logEvent("SHARE_via_new_partner_flow")

            // The activity is finished right after share() returns.
            it.finish()
        }
    }
}
