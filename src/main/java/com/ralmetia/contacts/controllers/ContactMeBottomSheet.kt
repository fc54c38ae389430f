/*
 * Shows a bottom sheet of ways to reach a profile: call, text, email, map, website and export to
 * the device's contacts. newInstance packs the profile's fields into the fragment arguments.
 * onCreateDialog injects dependencies and then builds the sheet from those arguments, hiding each
 * action whose value is blank. onStart binds the custom tabs service and caches the result, which
 * the website action later subscribes to. onDestroy unbinds the connection captured by that bind.
 * Each action logs stats events before launching its intent.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsServiceConnection
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactTypeRequest
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.bindCustomTabs
import com.ralmetia.ui.util.openUrl
import com.ralmetia.ui.util.resolveString
import io.reactivex.Single
import java.util.Locale
import javax.inject.Inject

class ContactMeBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * The argument keys don't all match the profile properties: "office_phone" is filled from
         * notes and "website" from formattedName. createContactDialog reads back these same keys.
         * The title is resolved to text here with the given context, so the arguments hold only
         * plain strings.
         */
        fun newInstance(context: Context, profile: ContactDetails) = ContactMeBottomSheet().apply {
            val args = Bundle().apply {
                putString("cell_phone", profile.unformattedPhone)
                putString("office_phone", profile.notes)
                putString("website", profile.formattedName)
                putString("address", profile.address)
                putString("name", profile.fullName)
                putString("email", profile.email)
                putString("title", resolveString(profile.title, context))
            }
            arguments = args
        }

        fun create(context: Context, profile: ContactDetails) = newInstance(context, profile)
    }

    @Inject
    lateinit var permissionChecker: PermissionChecker
    @Inject
    lateinit var profileRepository: ProfileRepository
    @Inject
    lateinit var globalApplication: GlobalApplication

    @Inject
    lateinit var logUtils: StatsLogger

    @Inject
    lateinit var cRes: CustomSettingsRepository

    /**
     * Set in onStart and null before then. If it is still null, the website action opens nothing,
     * though it still logs its event.
     */
    var customTabsSubscription: Single<Pair<Boolean, CustomTabsServiceConnection?>>? = null
        private set
    /**
     * Captured when the cached bind succeeds and unbound in onDestroy.
     */
    private var serviceConnection: CustomTabsServiceConnection? = null

    /**
     * Reads every value back from the arguments, using an empty string for a missing key. Each
     * action row is shown with its click handler only when its value is non-blank, otherwise it is
     * set to GONE. The dialog is already shown when it is returned to onCreateDialog.
     */
    private fun createContactDialog(activity: Activity): BottomSheetDialog {
        val contentView = activity.layoutInflater.inflate(R.layout.contact_me_bottom_sheet, null)

        val name = arguments?.getString("name").orEmpty()
        val title = arguments?.getString("title").orEmpty()

        val titleLine = contentView.findViewById<TextView>(R.id.line_title)
        val subtitleLine = contentView.findViewById<TextView>(R.id.line_subtitle)
        // With a blank name the generic heading is used; otherwise the name is formatted into the
        // alternate heading.
        if (name.isBlank()) {
            titleLine.text = getString(R.string.contact_me)
        } else {
            titleLine.text = getString(R.string.contact_me_alt, name)
        }
        if (title.isBlank()) {
            subtitleLine.visibility = View.GONE
        } else {
            subtitleLine.visibility = View.VISIBLE
            subtitleLine.text = title
        }

        val cellPhone = arguments?.getString("cell_phone").orEmpty()
        val callCellActionTextView = contentView.findViewById<TextView>(R.id.call_cell_action)
        val sendCellTextActionTextView = contentView.findViewById<TextView>(R.id.send_cell_text_action)
        // Calling and texting both depend on the cell phone, so they are shown or hidden together.
        if (cellPhone.isBlank()) {
            callCellActionTextView.visibility = View.GONE
            sendCellTextActionTextView.visibility = View.GONE
        } else {
            callCellActionTextView.visibility = View.VISIBLE
            callCellActionTextView.setOnClickListener { callCellPhone(cellPhone) }
            sendCellTextActionTextView.visibility = View.VISIBLE
            sendCellTextActionTextView.setOnClickListener { textCellPhone(cellPhone) }
        }

        val officePhone = arguments?.getString("office_phone").orEmpty()
        val callOfficeActionTextView = contentView.findViewById<TextView>(R.id.call_office_action)
        if (officePhone.isBlank()) {
            callOfficeActionTextView.visibility = View.GONE
        } else {
            callOfficeActionTextView.visibility = View.VISIBLE
            callOfficeActionTextView.setOnClickListener { callOfficePhone(officePhone) }
        }

        val email = arguments?.getString("email").orEmpty()
        val emailActionTextView = contentView.findViewById<TextView>(R.id.email_action)
        if (email.isBlank()) {
            emailActionTextView.visibility = View.GONE
        } else {
            emailActionTextView.visibility = View.VISIBLE
            emailActionTextView.setOnClickListener { sendEmail(email) }
        }

        val address = arguments?.getString("address").orEmpty()
        val locationActionTextView = contentView.findViewById<TextView>(R.id.location_action)
        if (address.isBlank()) {
            locationActionTextView.visibility = View.GONE
        } else {
            locationActionTextView.visibility = View.VISIBLE
            locationActionTextView.setOnClickListener { openMap(address) }
        }

        val website = arguments?.getString("website").orEmpty()
        val websiteActionTextView = contentView.findViewById<TextView>(R.id.website_action)
        // The label comes from the custom settings repository and is set even when the website row
        // ends up hidden.
        val visitWebSiteTerm = cRes.getCustomString("visit_website_term")
        websiteActionTextView.text = (visitWebSiteTerm)
        if (website.isBlank()) {
            websiteActionTextView.visibility = View.GONE
        } else {
            websiteActionTextView.visibility = View.VISIBLE
            websiteActionTextView.setOnClickListener { onWebsiteClick(activity, website) }
        }

        //CreateContactAction
        val createContactActionTextView = contentView.findViewById<TextView>(R.id.export_contact_action)
        // The export row is never hidden. It passes the same values the other rows use, including
        // blank ones, which exportContact then drops.
        createContactActionTextView.setOnClickListener { exportContact(name, email, cellPhone, officePhone, address, website) }

        // Logged each time the sheet is built, not when an action is tapped.
        logUtils.logEvent("LO_contact_info")

        return BottomSheetDialog(activity).apply {
            setContentView(contentView)
            show()
        }
    }

    private fun onWebsiteClick(activity: Activity, website: String) {
        // Because the Single is cached, subscribing here reuses the bind that onStart already
        // started instead of binding again. On success the custom tabs flag from the pair decides
        // how the URL opens. On error the URL still opens, with custom tabs turned off.
        this.customTabsSubscription
                ?.subscribe(
                        { pair -> openWebsite(activity, website, pair) },
                        { error -> openWebsiteWithoutCustomTabs(activity, website, error) }
                )

        logUtils.logEvent("LO_contact_website")
    }

    private fun openWebsite(activity: Activity, website: String, pair: Pair<Boolean, CustomTabsServiceConnection?>) {
        // Only pair.first, the flag, is passed on; the connection in pair.second is not used here.
        activity.openUrl(website, null, pair.first, true)
    }

    /**
     * The error is not inspected; any bind failure just means opening without custom tabs.
     */
    private fun openWebsiteWithoutCustomTabs(activity: Activity, website: String, error: Throwable) {
        activity.openUrl(website, null, false, true)
    }

    /**
     * Builds an insert intent for the system contacts editor. The name is always added; every
     * other value is added only when non-blank, together with its type. Email is tagged as work,
     * cell as mobile, office as a secondary work phone and address as a work postal address. The
     * website goes into the DATA extra with no type. A toast is shown when no app can handle the
     * intent.
     */
    private fun exportContact(name: String, email: String, cellPhone: String, officePhone: String, address: String, website: String) {
        try {
            val adapter = Intent(ContactsContract.Intents.Insert.ACTION)
            adapter.type = ContactsContract.Contacts.CONTENT_TYPE
            adapter.putExtra(ContactsContract.Intents.Insert.NAME, name)
            if (email.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.EMAIL, email)
            }
            if (email.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
            }
            if (cellPhone.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.PHONE, cellPhone)
            }
            if (cellPhone.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
            }
            if (officePhone.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, officePhone)
            }
            if (officePhone.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
            }
            if (address.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.POSTAL, address)
            }
            if (address.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
            }
            if (website.isNotBlank()) {
                adapter.putExtra(ContactsContract.Intents.Insert.DATA, website)
            }
            startActivity(adapter)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, getString(R.string.no_contact_client_installed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. The
     * number is inserted into the tel: URI as given, without encoding.
     */
    private fun callCellPhone(cellPhone: String) {
        logUtils.logContactType(ContactTypeRequest("call"))
        logUtils.logEvent("LO_contact_call")
        val number = cellPhone
        val i = Intent(Intent.ACTION_DIAL)
        val p = "tel:$number"
        i.data = Uri.parse(p)
        // With no dialer, as on a tablet, the tap does nothing.
        try { context?.startActivity(i) } catch (ex: ActivityNotFoundException) { }
    }

    private fun textCellPhone(cellPhone: String) {
        logUtils.logContactType(ContactTypeRequest("text"))
        logUtils.logEvent("LO_contact_text")
        val smsIntent = Intent(Intent.ACTION_SENDTO)
        // Uri.encode escapes characters such as spaces or a leading plus, so the smsto: URI parses
        // to the whole number.
        val uri = "smsto:${Uri.encode(cellPhone)}"
        smsIntent.data = Uri.parse(uri)
        // As with dialing, a missing messaging app is silently ignored.
        try { context?.startActivity(smsIntent) } catch (ex: ActivityNotFoundException) { }
    }

    /**
     * Logs the same "call" contact type and event as callCellPhone, so office and cell calls are
     * not told apart in the stats.
     */
    private fun callOfficePhone(officePhone: String) {
        logUtils.logContactType(ContactTypeRequest("call"))
        logUtils.logEvent("LO_contact_call")
        val number = officePhone
        val i = Intent(Intent.ACTION_DIAL)
        val p = "tel:$number"
        i.data = Uri.parse(p)
        try { context?.startActivity(i) } catch (ex: ActivityNotFoundException) { }
    }

    /**
     * SENDTO with a bare mailto: limits the chooser to email apps. The recipient goes in
     * EXTRA_EMAIL as an array, because that extra holds a String array.
     */
    private fun sendEmail(email: String) {
        logUtils.logContactType(ContactTypeRequest("email"))
        logUtils.logEvent("LO_contact_email")
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, getString(R.string.no_email_clients_installed_alt), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Logged with the "button_pressed" contact type rather than a type of its own.
     */
    private fun openMap(address: String) {
        logUtils.logContactType(ContactTypeRequest("button_pressed"))
        logUtils.logEvent("LO_contact_map")
        // With 0,0 as coordinates, the map app searches for the query text. The address is
        // URI-encoded, and Locale.ENGLISH keeps the formatting independent of the device
        // locale.
        val uri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(address))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        startActivity(intent)
    }

    /**
     * Injection has to happen before createContactDialog, because that method reads the lateinit
     * cRes and logUtils. Reversing the order would throw on first access. A fragment with no
     * attached activity fails here with a RuntimeException.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        GlobalApplication.appComponent.inject(this)
        return activity?.let {
            createContactDialog(it)
        } ?: throw RuntimeException("No Activity Found")
    }

    /**
     * Unbinds the connection stored by the cached bind. Nulling it afterwards keeps a later pass
     * from unbinding the same connection twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.let { a ->
            serviceConnection?.let { a.unbindService(it) }
        }
        serviceConnection = null
    }

    override fun onStart() {
        super.onStart()
        // Binds the custom tabs service right away; the cached result is reused by the website action.
        customTabsSubscription = activity?.bindCustomTabs()
                ?.doOnSuccess { serviceConnection = it.second }
                ?.cache()
        // A Single does nothing until subscribed, so this empty subscribe is what starts the bind.
        // Without it, binding would be put off until the first website tap.
        customTabsSubscription?.subscribe()
    }
}
