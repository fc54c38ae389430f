package com.ralmetia.scanner.controllers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contact.share.ContactsTabProvider
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contact.share.RecentContactsCache
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.controllers.ContactSelectionBaseActivity
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.di.config.ProgressBus
import com.ralmetia.docs.Document
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.EncryptedImageStore
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.scanner.utils.DocumentUploader
import com.ralmetia.scanner.utils.SavedDocsRepository
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.ui.util.showShortToast
import javax.inject.Inject

/**
 * Sends a saved document (scanned pages or a PDF) to the server. A borrower's document goes to the
 * loan it was made for; staff first pick the contact (and the loan doc folder) it goes to. The
 * screen finishes with RESULT_OK once the upload is done.
 */
class DocSendActivity : BaseActivity() {

    companion object {
        /** True when the document is a PDF shared into the app from outside. */
        const val EXTERNAL_PDF_KEY = "external_pdf"

        private const val REQUEST_SELECT_CONTACT = 1
    }

    @Inject lateinit var loanDocsRepository: AssignmentRepository
    @Inject lateinit var appResources: CustomSettingsRepository
    @Inject lateinit var contactSelectionCache: RecentContactsCache
    @Inject lateinit var contactsRepository: ContactRepository
    @Inject lateinit var contactsResolver: ContactsTabProvider
    @Inject lateinit var loanDocsProvider: EncryptedImageStore
    @Inject lateinit var docsDatabase: SavedDocsRepository
    @Inject lateinit var loanRepository: LoanRepository
    @Inject lateinit var prefs: AppPreferences
    @Inject lateinit var sessionHelper: ProfileRepository
    @Inject lateinit var progressStream: ProgressBus
    @Inject lateinit var scannerUtils: ScannerUtils
    @Inject lateinit var authHelper: SessionStorage
    @Inject lateinit var transporter: DocumentUploader

    private lateinit var docData: Document
    private var sending = false

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_send)
        val doc = Document.fromIntent(intent.extras)
        if (doc == null) {
            finish()
            return
        }
        docData = doc
        findViewById<TextView>(R.id.send_doc_name).text = docData.name
        findViewById<Button>(R.id.send_doc_recipient_button).setOnClickListener { chooseRecipient() }
        findViewById<Button>(R.id.send_doc_button).setOnClickListener { send() }
        showRecipient()
        logUtils.logEvent(if (intent.getBooleanExtra(EXTERNAL_PDF_KEY, false)) "SCAN_send_shared_pdf" else "SCAN_send_doc")
    }

    /** Staff send to a contact they pick; borrowers always send to their loan team. */
    private fun needsRecipient(): Boolean =
        !userPermissions.isAppUser() && docData.contact == null && docData.assignmentId.isNullOrBlank()

    private fun showRecipient() {
        val label = findViewById<TextView>(R.id.send_doc_recipient)
        val button = findViewById<Button>(R.id.send_doc_recipient_button)
        if (userPermissions.isAppUser()) {
            label.setText(R.string.send_doc_to_loan_team)
            button.visibility = View.GONE
        } else {
            label.setText(R.string.send_doc_no_recipient)
            // The picked contact's name, from the contacts it was picked from (its id carries none)
            docData.contact?.let { picked ->
                addDisposable(contactsRepository.getContact<Contact>(picked, false)
                    .subscribe({ label.text = it.fullName }, { logUtils.logError(it) }))
            }
            button.visibility = View.VISIBLE
        }
    }

    private fun chooseRecipient() {
        val intent = Intent(this, TabbedContactsActivity::class.java)
            .putExtra(ContactSelectionBaseActivity.EXTRA_SELECT_CONTACT, true)
        startActivityForResult(intent, REQUEST_SELECT_CONTACT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
            docData.contact = data.getParcelableExtra<ContactId>(ContactSelectionBaseActivity.EXTRA_SELECTED_CONTACT_ID)
            data.getParcelableExtra<LoanDocFolder>("loan_doc_folder_guid")?.let { folder ->
                if (folder.guid.isNotEmpty()) {
                    docData.loanDocFolderGuid = folder.guid
                    docData.folderName = folder.name
                }
                folder.loanId?.let { docData.loanId = it.guid }
                folder.loanAppId?.let { docData.loanAppGuid = it.guid }
                // A scan made before its folder was chosen is named after the folder
                if (docData.name.isBlank()) docData.name = folder.name
                findViewById<TextView>(R.id.send_doc_name).text = docData.name
            }
            showRecipient()
        }
    }

    private fun send() {
        if (sending) return
        if (needsRecipient()) {
            showShortToast(this, getString(R.string.send_doc_no_recipient))
            chooseRecipient()
            return
        }
        sending = true
        val progress = findViewById<ProgressBar>(R.id.send_doc_progress)
        progress.visibility = View.VISIBLE
        progress.isIndeterminate = true
        findViewById<Button>(R.id.send_doc_button).isEnabled = false

        val requestId = System.currentTimeMillis().toString()
        addDisposable(progressStream.observeTag(requestId).subscribe {
            progress.isIndeterminate = false
            progress.progress = it.percent
        })
        addDisposable(transporter.upload(requestId, docData).subscribe({
            logUtils.logEvent("SCAN_doc_sent")
            showShortToast(this, getString(R.string.send_doc_success))
            setResult(Activity.RESULT_OK)
            finish()
        }, { error ->
            sending = false
            progress.visibility = View.GONE
            findViewById<Button>(R.id.send_doc_button).isEnabled = true
            logUtils.logError(error)
            showShortToast(this, getString(R.string.send_doc_error))
        }))
    }
}
