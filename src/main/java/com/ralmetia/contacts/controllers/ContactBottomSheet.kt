package com.ralmetia.contacts.controllers

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contact.share.ContactSharer
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.dialogs.ContactBottomSheetBase
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.stats.StatsLogger
import javax.inject.Inject

/**
 * The sheet of one contact: its name and title, and actions to call, text or email it and, for a
 * loan officer or partner, to open its profile. It shows either a contact (by id) or a borrower of
 * a loan (by loan, borrower pair and co-borrower flag).
 */
class ContactBottomSheet : ContactBottomSheetBase() {

    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var contactUtils: ContactSharer

    @Inject
    lateinit var contactsRepository: ContactRepository

    @Inject
    lateinit var loansRepository: LoanRepository

    @Inject
    lateinit var logUtils: StatsLogger

    @Inject
    lateinit var profileProvider: ProfileRepository

    @Inject
    lateinit var userPermissions: PermissionChecker

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setContentView(LayoutInflater.from(requireContext()).inflate(R.layout.contact_bottom_sheet, null))
        }

    override fun onResume() {
        super.onResume()
        reload(false)
    }

    override fun reload(forceReload: Boolean) {
        val args = arguments ?: return
        val contactId = args.getParcelable<ContactId>(ARG_CONTACT_ID)
        val loanId = args.getParcelable<LoanIdentifier>(ARG_LOAN_ID)
        if (args.containsKey(ARG_NAME)) {
            bind(
                args.getString(ARG_NAME).orEmpty(),
                args.getString(ARG_TITLE).orEmpty(),
                args.getString(ARG_PHONE).orEmpty(),
                args.getString(ARG_EMAIL).orEmpty(),
                profileIdOf(contactId)
            )
        } else if (contactId != null) {
            addDisposable(contactsRepository.getContacts(listOf(contactId), forceReload).subscribe({ contacts ->
                contacts.firstOrNull()?.let { bindContact(it) }
            }, { logUtils.logError(it) }))
        } else if (loanId != null) {
            addDisposable(loansRepository.getAbstractLoan<Loan>(loanId, forceReload).subscribe({ loan ->
                val pair = loan.borrowerPairs.getOrNull(args.getInt(ARG_PAIR_INDEX))
                val borrower = if (args.getBoolean(ARG_CO_BORROWER)) pair?.coBorrower else pair?.borrower
                borrower?.let { bind(it.fullName, "", it.unformattedPhone, it.email, null) }
            }, { logUtils.logError(it) }))
        }
    }

    private fun bindContact(contact: Contact) {
        val title = (contact as? ContactDetails)?.title.orEmpty()
        bind(contact.fullName, title, contact.primaryPhone, contact.email, profileIdOf(contact.contactId))
    }

    /** Loan officers and partners have a profile screen to open; other contacts do not. */
    private fun profileIdOf(contactId: ContactId?) = contactId?.takeIf {
        it.contactType == ContactType.SERVICER || it.contactType == ContactType.PARTNER
    }

    private fun bind(name: String, title: String, phone: String, email: String, profileId: ContactId?) {
        val sheet = dialog ?: return
        sheet.findViewById<TextView>(ViewIds.contact_sheet_name).text = name
        sheet.findViewById<TextView>(ViewIds.contact_sheet_title).apply {
            text = title
            visibility = if (title.isBlank()) View.GONE else View.VISIBLE
        }
        action(sheet.findViewById(ViewIds.contact_sheet_call), phone) {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            logUtils.logEvent("CONTACT_call")
        }
        action(sheet.findViewById(ViewIds.contact_sheet_text), phone) {
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phone))))
            logUtils.logEvent("CONTACT_text")
        }
        action(sheet.findViewById(ViewIds.contact_sheet_email), email) {
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, arrayOf(email)))
            logUtils.logEvent("CONTACT_email")
        }
        action(sheet.findViewById(ViewIds.contact_sheet_profile), profileId?.guid.orEmpty()) {
            startActivity(Intent(requireContext(), ProfileActivity::class.java).putExtra("CONTACT_ID", profileId))
            dismiss()
        }
    }

    /** An action shows only when its value is there. */
    private fun action(view: TextView, value: String, onClick: () -> Unit) {
        view.visibility = if (value.isBlank()) View.GONE else View.VISIBLE
        view.setOnClickListener { onClick() }
    }

    companion object FACTORY {
        private const val ARG_CONTACT_ID = "CONTACT_ID"
        private const val ARG_LOAN_ID = "abstract_loan_id"
        private const val ARG_CO_BORROWER = "is_co_borrower"
        private const val ARG_PAIR_INDEX = "pair_index"

        private const val ARG_NAME = "name"
        private const val ARG_TITLE = "title"
        private const val ARG_PHONE = "phone"
        private const val ARG_EMAIL = "email"

        /** The sheet of the contact with this id, loaded from the contacts cache or the server. */
        fun forContact(contactId: ContactId?) = ContactBottomSheet().apply {
            arguments = Bundle().apply { putParcelable(ARG_CONTACT_ID, contactId) }
        }

        /** The sheet of a contact the caller already has (for example a task's assignee), shown as given. */
        fun forContact(contact: Contact?): ContactBottomSheet =
            if (contact == null) forContact(null as ContactId?)
            else forDetails(contact.fullName, (contact as? ContactDetails)?.title ?: (contact as? Contact.AssignmentContact)?.title.orEmpty(),
                contact.primaryPhone, contact.email, contact.contactId)

        /** The sheet of a loan officer's profile, shown as given. */
        fun forLoProfile(profile: ContactDetails) =
            forDetails(profile.fullName, profile.title, profile.unformattedPhone, profile.email, profile.contactId)

        private fun forDetails(name: String, title: String, phone: String, email: String, contactId: ContactId?) =
            ContactBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_NAME, name)
                    putString(ARG_TITLE, title)
                    putString(ARG_PHONE, phone)
                    putString(ARG_EMAIL, email)
                    putParcelable(ARG_CONTACT_ID, contactId)
                }
            }

        /* The other names callers create the sheet by. */
        fun newInstance(contactId: ContactId?) = forContact(contactId)
        fun newInstance(contact: Contact?) = forContact(contact)
        fun create(contactId: ContactId?) = forContact(contactId)
        fun forContactId(contactId: ContactId?) = forContact(contactId)
        fun fromContactId(contactId: ContactId?) = forContact(contactId)
        fun newInstanceForId(contactId: ContactId?) = forContact(contactId)
        fun newInstanceFromId(contactId: ContactId?) = forContact(contactId)
        fun newInstanceWithId(contactId: ContactId?) = forContact(contactId)
        fun fromAssignee(contact: Contact?) = forContact(contact)

        fun forLoan(loanId: LoanIdentifier, isCoBorrower: Boolean, pairIndex: Int) = ContactBottomSheet().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_LOAN_ID, loanId)
                putBoolean(ARG_CO_BORROWER, isCoBorrower)
                putInt(ARG_PAIR_INDEX, pairIndex)
            }
        }

        fun newInstance(loanId: LoanIdentifier, isCoBorrower: Boolean, pairIndex: Int) = forLoan(loanId, isCoBorrower, pairIndex)
    }
}
