/*
 * Shows a contact's profile from the activity-scoped ContactProfileViewModel: a name header,
 * tappable info rows, an optional licenses card and a save-to-phone action. Each profile emission
 * rebinds every section. Row taps either start an intent directly or delegate to the hosting
 * ProfileActivity. Sections are shown or hidden depending on whether their source text is blank,
 * or, for licenses, on an extra in the activity's intent.
 */
package com.ralmetia.contacts.controllers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.ContactActionItem
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.InfoItem
import com.ralmetia.contacts.Link
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.contacts.views.CallMessageBottomSheet
import com.ralmetia.contacts.views.ListCard
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import java.util.Locale
import javax.inject.Inject

class ProfileInfoFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: ImageLoader
    /**
     * Shared with the hosting activity, so other fragments of the same activity observe the same
     * profile.
     */
    val viewModel: ContactProfileViewModel by activityViewModels()

    /**
     * newInstance just forwards to create, and neither passes arguments; all data comes from the
     * shared view model.
     */
    companion object Factory {
        fun create(): ProfileInfoFragment {
            return ProfileInfoFragment()
        }

        fun newInstance() = create()
    }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.profile_info_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so bindProfile
        // runs while the views that its findViewById and !! calls need are present.
        viewModel.profile.observe(viewLifecycleOwner, Observer(this::bindProfile))
    }

    /**
     * Runs on each profile emission and recomputes every section from the new profile.
     */
    private fun bindProfile(profile: ContactDetails) {
        bindName(profile)
        showContactItems(profile)
        updateLicensesCard()
        showSaveContactCard(profile)
    }

    private fun bindName(profile: ContactDetails) {
        val name = profile.displayName
        // A blank name hides the header and divider but leaves whatever text nameText already had.
        if (name.isNotBlank()) {
            view?.findViewById<View>(ViewIds.nameHeader).setVisible()
            view?.findViewById<View>(ViewIds.nameDivider).setVisible()

            view?.findViewById<TextView>(ViewIds.nameText)!!.text = name
        } else {
            view?.findViewById<View>(ViewIds.nameHeader).setGone()
            view?.findViewById<View>(ViewIds.nameDivider).setGone()
        }
    }

    /**
     * The card always holds exactly one EXPORT action, and clicking it passes this profile to
     * saveContactToPhone.
     */
    private fun showSaveContactCard(profile: ContactDetails) {
        view?.findViewById<ListCard>(ViewIds.saveContactCard)!!.setList(listOf(ContactActionItem(
            { saveContactToPhone(profile, it) },
            getString(R.string.save_contact_info_to_phone),
            ContactActionItem.ActionType.EXPORT
        )))
    }

    /**
     * Builds a contacts insert intent prefilled with the full name, then adds each non-blank
     * profile field together with its type constant and leaves blank fields out. If no installed
     * app handles the intent, the ActivityNotFoundException is caught and shown as a short toast.
     */
    private fun saveContactToPhone(profile: ContactDetails, view: View) {
        try {
            val intent = Intent(ContactsContract.Intents.Insert.ACTION)

            intent.type = ContactsContract.Contacts.CONTENT_TYPE
            intent.putExtra(ContactsContract.Intents.Insert.NAME, profile.fullName)
            if (profile.email.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, profile.email)
            }
            if (profile.email.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, CommonDataKinds.Email.TYPE_WORK)
            }
            if (profile.postalCode.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, profile.postalCode)
            }
            if (profile.postalCode.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, CommonDataKinds.Phone.TYPE_MOBILE)
            }
            if (profile.city.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, profile.city)
            }
            if (profile.city.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, CommonDataKinds.Phone.TYPE_WORK)
            }
            if (profile.street1.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, profile.street1)
            }
            if (profile.street1.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, CommonDataKinds.StructuredPostal.TYPE_WORK)
            }
            if (profile.homepage.isNotBlank()) {
                intent.putExtra(ContactsContract.Intents.Insert.DATA, profile.homepage)
            }
            startActivity(intent)
        } catch (anf: ActivityNotFoundException) {
            Toast.makeText(context, getString(R.string.no_contact_client_installed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each row is inserted at index 0, so the final order is the reverse of the checks:
     * postalCode, city, email, street1, homepage. For example, with only email and homepage set,
     * the list reads email, then website.
     */
    private fun showContactItems(profile: ContactDetails) {
        val infoItems = mutableListOf<InfoItem>()
        if (profile.homepage.isNotBlank()) {
            infoItems.add(0, InfoItem(
                    { openWebsite(profile, it) },
                    getString(R.string.website), "sn_icon_earth", profile.homepage))
        }
        if (profile.street1.isNotBlank()) {
            infoItems.add(0, InfoItem(
                    { openAddress(profile, it) },
                    getString(R.string.address), "sn_icon_map", profile.street1))
        }
        if (profile.email.isNotBlank()) {
            infoItems.add(0, InfoItem(
                    { sendEmail(profile, it) },
                    getString(R.string.email), "sn_icon_mail", profile.email))
        }
        if (profile.city.isNotBlank()) {
            infoItems.add(0, InfoItem(
                    { callOffice(profile, it) },
                    getString(R.string.office), "sn_icon_phone", profile.city))
        }
        if (profile.postalCode.isNotBlank()) {
            infoItems.add(0, InfoItem(
                    { showCellDialog(profile, it) },
                    getString(R.string.cell), "sn_icon_mobile_phone2", profile.postalCode))
        }
        // The list is still set, empty, when every field is blank.
        view?.findViewById<ListCard>(ViewIds.contactInfoCard)!!.setList(infoItems)
    }

    /**
     * This cast and the ones below require the host to be ProfileActivity; with any other
     * activity, a tap throws ClassCastException.
     */
    private fun openWebsite(profile: ContactDetails, view: View) {
        (activity as ProfileActivity).openLink(Link(homepage = profile.homepage))
    }

    /**
     * Reserved characters are encoded, so "1 Main St" gives geo:0,0?q=1%20Main%20St.
     * Locale.ENGLISH keeps the formatting independent of the device locale.
     */
    private fun openAddress(profile: ContactDetails, view: View) {
        val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(profile.street1))))
        startActivity(intent)
    }

    private fun sendEmail(profile: ContactDetails, view: View) {
        (activity as ProfileActivity).sendEmail(profile.email)
    }

    private fun callOffice(profile: ContactDetails, view: View) {
        (activity as ProfileActivity).dialPhone(profile.city)
    }

    /**
     * Opens a bottom sheet on the activity's fragment manager for the postalCode value.
     */
    private fun showCellDialog(profile: ContactDetails, view: View) {
        CallMessageBottomSheet.newInstance((activity as ProfileActivity).supportFragmentManager, profile.postalCode)
    }

    /**
     * The == true check makes a missing activity, intent or extra count as false. Showing the
     * licenses card hides bottomSpacer and hiding it shows the spacer, so exactly one of them is
     * visible.
     */
    private fun updateLicensesCard() {
        if (activity?.intent?.getBooleanExtra("SHOW_LICENSES", false) == true) {
            view?.findViewById<View>(ViewIds.licensesHeader).setVisible()
            view?.findViewById<View>(ViewIds.licensesCard).setVisible()
            view?.findViewById<View>(ViewIds.bottomSpacer).setGone()

            view?.findViewById<ListCard>(ViewIds.licensesCard)!!.setList(listOf(ContactActionItem(
                { openLicenses(it) },
                getString(R.string.view_licenses),
                ContactActionItem.ActionType.LICENSES
            )))
        } else {
            view?.findViewById<View>(ViewIds.licensesHeader).setGone()
            view?.findViewById<View>(ViewIds.licensesCard).setGone()
            view?.findViewById<View>(ViewIds.bottomSpacer).setVisible()
        }
    }

    /**
     * Passes the view model's contact ID to LicenseActivity under the CONTACT_ID extra.
     */
    private fun openLicenses(view: View) {
        val intent = Intent(context, LicenseActivity::class.java)
        intent.putExtra("CONTACT_ID", viewModel.contactID())
        startActivity(intent)
    }
}
