/*
 * Shows a bottom sheet that asks the user to confirm removing a buyer's or seller's agent from a
 * loan, and offers shortcuts to call, text or email that agent. Factory.create puts the loan guid,
 * contact guid, contact and buyer-agent flag into the fragment arguments, and the lazy properties
 * read them back. onCreateView builds one row for each phone number the contact has, shows or
 * hides the text, email and phone-expander controls, and wires their clicks. Confirming the
 * removal calls the constructor callback if there is one, otherwise the activity-scoped view
 * model, and then closes the sheet.
 */
package com.ralmetia.loans.client.dialogs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.ralmetia.loans.client.model.RelatedContactPartner
import com.ralmetia.loans.client.repository.RelatedContactsViewModel
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.formatUsPhone
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.simpleLazy
import com.ralmetia.ui.util.toggleVisibility
import com.ralmetia.ui.util.updateMarginEnd
import com.ralmetia.ui.util.updateMarginStart
import kotlin.math.roundToInt

/**
 * The callback is nullable and defaults to null, so a sheet built without one routes the
 * confirmation to viewModel.unlinkPartner.
 */
class UnrelateContactBottomSheet(val unlinkCallback: ((String, String, Boolean) -> Unit)? = null) :
    ContactBottomSheetBase() {

    /**
     * Holds the state that togglePhoneList last read back from the phone list. It starts false,
     * which matches a collapsed list.
     */
    private var expanded = false

    /**
     * A missing argument turns into an empty string through orEmpty, so confirmUnlink always
     * passes non-null strings.
     */
    private val loanGuid: String by simpleLazy { arguments?.getString("LOAN_GUID").orEmpty() }
    private val contactGuid: String by simpleLazy { arguments?.getString("CONTACT_GUID").orEmpty() }
    /**
     * This may be null. Every read goes through ?., so a sheet with no contact shows no text,
     * email or phone controls.
     */
    private val contact: RelatedContactPartner? by simpleLazy { arguments?.getParcelable("CONTACT") }
    /**
     * Comparing with == true turns missing arguments into false, which selects the seller's-agent
     * label in onCreateView.
     */
    private val buyerAgentFlag: Boolean by simpleLazy { arguments?.getBoolean("IS_BUYER_AGENT", false) == true }

    private val viewModel: RelatedContactsViewModel by activityViewModels()

    companion object Factory {
        fun create(
            fragmentManager: FragmentManager?,
            loanGuid: String?,
            contactGuid: String?,
            contact: RelatedContactPartner?,
            buyerAgentFlag: Boolean,
            unlinkCallback: (String, String, Boolean) -> Unit // guid, contactGuid, buyerAgent?
        ): UnrelateContactBottomSheet {
            val args = Bundle()
            // The bundle is assigned as the fragment's arguments, so the four values are restored
            // with the fragment; the callback passed to the constructor is held only by this
            // instance, so a sheet the framework recreates unlinks through the screen's view
            // model.
            val instance = UnrelateContactBottomSheet(unlinkCallback).apply {
                args.putString("LOAN_GUID", loanGuid)
                args.putString("CONTACT_GUID", contactGuid)
                args.putParcelable("CONTACT", contact)
                args.putBoolean("IS_BUYER_AGENT", buyerAgentFlag)
                arguments = args
            }
            // With a null fragmentManager the sheet is still built and returned but is never
            // shown.
            fragmentManager?.let { instance.show(it, "UnrelateContactBottomSheet") }
            return instance
        }

        /** The parameter names the related-contacts tab opens the sheet with. */
        fun newInstance(
            fragmentManager: FragmentManager?,
            loanGuid: String?,
            contactGuid: String?,
            contact: RelatedContactPartner?,
            buyerAgent: Boolean,
            onRemovePartner: (String, String, Boolean) -> Unit
        ): UnrelateContactBottomSheet =
            create(fragmentManager, loanGuid, contactGuid, contact, buyerAgent, onRemovePartner)
    }

    /**
     * The sheet refreshes on every state change, whether it is collapsed or not.
     */
    override fun onSheetStateChanged(isCollapsed: Boolean) {
        super.refreshSheet()
    }

    override fun injectDependencies(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.UnrelateBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's view is not used; this method returns the layout it inflates below.
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = inflater.inflate(
            R.layout.unrelate_contact_bottom_sheet,
            container,
            false
        )

        val removeAgentContainer = layout.findViewById<LinearLayout>(R.id.remove_agent)
        layout.findViewById<TextView>(R.id.remove_agent_text).text =
            getString(if (buyerAgentFlag) R.string.related_contacts_remove_buyers_agent else R.string.related_contacts_remove_sellers_agent)
        val cancelButton = layout.findViewById<Button>(R.id.cancel_button)

        val expandPhoneButton = layout.findViewById<LinearLayout>(R.id.expand_phone_action)
        val chevron = layout.findViewById<ImageView>(R.id.call_phone_chevron)
        val textContainer = layout.findViewById<LinearLayout>(R.id.text_container)
        val emailContainer = layout.findViewById<LinearLayout>(R.id.email_container)
        val expandedPhoneContainer = layout.findViewById<LinearLayout>(R.id.expand_phone_container)
        // The container is emptied first so it holds only the phone rows added below, at most two.
        expandedPhoneContainer.removeAllViews()
        // Counts the phone rows added, from 0 to 2; the count decides whether the expander is
        // shown.
        var phoneNumbers = 0

        // A null contact, null phone or empty phone all hide the text action. Texting is offered
        // only for the primary phone.
        if (!contact?.phone.isNullOrEmpty()) {
            phoneNumbers++
            val phoneButton = View.inflate(context, R.layout.phone_number_line, null)
            // 12dp horizontal margins
            phoneButton.updateMarginStart((phoneButton.resources.displayMetrics.density * 12f).roundToInt())
            // At a density of 2.625, 12 × 2.625 = 31.5, which roundToInt turns into 32 px.
            phoneButton.updateMarginEnd((12f * phoneButton.resources.displayMetrics.density).roundToInt())
            phoneButton.findViewById<TextView>(R.id.phone_line_title).text =
                getString(R.string.basic_phone)
            phoneButton.findViewById<TextView>(R.id.phone_line_phone_number).text =
                contact?.phone.formatUsPhone()
            phoneButton.setOnClickListener { callPrimaryPhone(it) }
            expandedPhoneContainer.addView(phoneButton)
            textContainer.setVisible()
            textContainer.setOnClickListener { sendSmsPrimary(it) }
        } else {
            textContainer.setGone()
        }

        // The office number adds a second row with a work title and a dial action but no text
        // action.
        if (!contact?.unformattedOfficePhone.isNullOrEmpty()) {
            phoneNumbers++
            val officePhoneButton = View.inflate(context, R.layout.phone_number_line, null)
            officePhoneButton.updateMarginStart((officePhoneButton.resources.displayMetrics.density * 12f).roundToInt())
            officePhoneButton.updateMarginEnd((12f * officePhoneButton.resources.displayMetrics.density).roundToInt())
            officePhoneButton.findViewById<TextView>(R.id.phone_line_title).text =
                getString(R.string.phone_work)
            officePhoneButton.findViewById<TextView>(R.id.phone_line_phone_number).text =
                contact?.unformattedOfficePhone.formatUsPhone()
            officePhoneButton.setOnClickListener { callWorkPhone(it) }
            expandedPhoneContainer.addView(officePhoneButton)
        }

        // A null email and an empty email both hide the email control; only a non-empty address
        // makes it visible and clickable.
        contact?.email?.let { email ->
            if (email.isNotEmpty()) {
                emailContainer.setVisible()
                emailContainer.setOnClickListener { emailContact(it) }
            } else {
                emailContainer.setGone()
            }
        } ?: run {
            emailContainer.setGone()
        }

        // For example, a contact with only an office phone gets phoneNumbers = 1: the expander is
        // shown with one row inside it and the text action is hidden.
        if (phoneNumbers > 0) {
            expandPhoneButton.setVisible()
            expandPhoneButton.setOnClickListener {
                togglePhoneList(expandedPhoneContainer, chevron, expandPhoneButton, it)
            }
        } else {
            expandPhoneButton.setGone()
        }

        removeAgentContainer.setOnClickListener { confirmUnlink(it) }
        cancelButton.setOnClickListener { cancel(it) }

        return layout
    }

    private fun callPrimaryPhone(v: View) {
        val intent = Intent(Intent.ACTION_DIAL)
        // The phone string is joined to tel: as it is; a null contact yields the text "tel:null".
        intent.data = Uri.parse("tel:" + contact?.phone)
        // Like emailContact, the dial and SMS intents are guarded against
        // ActivityNotFoundException; with no handling app the tap does nothing.
        try { context?.startActivity(intent) } catch (ex: ActivityNotFoundException) { }
    }

    private fun sendSmsPrimary(v: View) {
        val smsIntent = Intent(android.content.Intent.ACTION_SENDTO)
        // Here the number goes through Uri.encode, which escapes characters such as spaces and '+'
        // inside the smsto: URI.
        smsIntent.data = Uri.parse("smsto:" + Uri.encode(contact?.phone))
        try { context?.startActivity(smsIntent) } catch (ex: ActivityNotFoundException) { }
    }

    private fun callWorkPhone(v: View) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + contact?.unformattedOfficePhone)
        try { context?.startActivity(intent) } catch (ex: ActivityNotFoundException) { }
    }

    private fun emailContact(v: View) {
        try {
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                // The mailto: URI carries no address; the recipient is passed as a one-element
                // EXTRA_EMAIL array.
                putExtra(Intent.EXTRA_EMAIL, arrayOf(contact?.email))
            }
            // This is the Fragment's startActivity, not context?.startActivity. A missing mail app
            // shows a toast here, whereas the dial and SMS actions fail silently.
            startActivity(emailIntent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, getString(R.string.no_email_clients_installed_alt),
                Toast.LENGTH_SHORT).show()
        }
    }

    private fun togglePhoneList(
        expandedPhoneContainer: LinearLayout,
        chevron: ImageView,
        expandPhoneButton: LinearLayout,
        view: View
    ) {
        // The value that toggleVisibility returns is stored in expanded and picks both the chevron
        // icon and the expander background below.
        expanded = expandedPhoneContainer.toggleVisibility()
        chevron.setImageDrawable(
            context?.getDrawable(
                if (expanded) R.drawable.sn_icon_chevron_up_small else R.drawable.sn_icon_chevron_down_small))
        if (expanded) {
            // The expanded state gets the light primary tint; the collapsed state gets white.
            expandPhoneButton.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.sn_color_primary_5, null))
        } else {
            expandPhoneButton.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.sn_color_white, null))
        }
    }

    private fun confirmUnlink(v: View) {
        (unlinkCallback ?: viewModel::unlinkPartner).invoke(loanGuid, contactGuid, buyerAgentFlag)
        // The sheet closes only after the unlink call returns, so the callback runs while the
        // fragment is still attached.
        dismiss()
    }

    private fun cancel(v: View) {
        // Cancelling only closes the sheet; no unlink call is made.
        dismiss()
    }
}
