package com.ralmetia.pdf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import com.ralmetia.auth.controllers.PasscodeActivity
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.LetterGenerationFinishActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.getAppName
import com.ralmetia.ui.util.getGlobalApp
import com.ralmetia.ui.util.htmlToPlainText
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.showShortToast
import app.filter.NotificationType
import java.io.File
import java.io.InterruptedIOException
import javax.inject.Inject
import kotlinx.android.synthetic.main.pdf_viewer.*

/**
 * Shows a PDF either from a local file or from a URL. For a URL, its metadata
 * is fetched first to determine how the document may be opened.
 */
class PdfViewerActivity : BaseActivity() {

    companion object {

        // MODES OF OPERATION
        /**
         * Show PDF
         */
        const val SHOW_PDF_MODE = 0

        /**
         * Share PDF
         */
        const val SHARE_PDF_MODE = 1

        /**
         * Open PDF
         */
        const val OPEN_PDF_MODE = 2

        // ACTIVITY RESULT CODES

        const val VIRTUAL_URL_CHANGED_EXTRA = "show_context_changed"

        /**
         * activity result code for passcode
         */
        const val PDF_VIEWER_PASSCODE_RESULT_CODE = 2

        /**
         * activity resut code for share & open pdf
         */
        const val ACTIVITY_RESULT = 1

        // INTENT KEYS callers set (the same keys as ActivityIntentsKeys)
        const val URL_EXTRA = "URL_EXTRA"
        const val URL_DIRECT = "URL_DIRECT"
        const val ALLOW_SHARE = "ALLOW_SHARE"
        const val ACCEPT_EXTRA = "ACCEPT_EXTRA"

    }

    // SAVE STATE VALS

    /**
     * temp pdf file for rendering and modes of operation
     */
    private var pdfFile: File? = null

    /**
     * mode of operation
     */
    private var mode: Int = 0

    /**
     * url where the pdf is located
     */
    private var pdfUrl = ""

    /**
     * bool to determine if we need to check the passcode
     */
    private var requiresPasscode = true

    /**
     * bool to determine if the passcode was requested or not
     */
    private var passcodeRequested = false

    /**
     * bool to determine if an external viewer can be used.
     */
    private var allowExternalViewer = false

    /**
     * bool to determine if the pdf can be shared.
     */
    private var allowShare = false

    private var acceptExtra = false

    private var rejectExtra = false

    private var fromActivityFeed = false

    // users for dependency injection

    /**
     * authentication util
     */
    @Inject lateinit var authUtils: PasscodeUtils

    /**
     * pdf utility
     */
    @Inject lateinit var pdfUtils: PdfRepository

    /**
     * initializes dependency injection
     * [injector]
     */
    override fun initComponent(injector: UiInjector) = injector.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.pdf_viewer)

        loadingContainer.visibility = View.VISIBLE
        progress.isIndeterminate = true // initially
        back.setVisible() // initially
        back.setOnClickListener { onBackPressed() }

        if (intent.getStringExtra(VIRTUAL_URL_CHANGED_EXTRA)?.isBlank() == false) {
            val snackbar = SnackbarHelper.createSnackbar(root, intent.getStringExtra(VIRTUAL_URL_CHANGED_EXTRA) ?: "")
            snackbar.setAction("X") { snackbar.dismiss() }.setDuration(5000).show()
            intent.removeExtra(VIRTUAL_URL_CHANGED_EXTRA)
        }

        mode = SHOW_PDF_MODE

        // get all the intent flags
        val url: String = intent.getStringExtra(ActivityIntentsKeys.URL) ?: ""
        val direct: Boolean = intent.getBooleanExtra(ActivityIntentsKeys.URL_DIRECT, false)
        if (direct) {
            pdfUrl = url
            requiresPasscode = false
            allowExternalViewer = true
        }

        val filePath = intent.getStringExtra(ActivityIntentsKeys.FILE_PATH)
        acceptExtra = intent.getBooleanExtra(ActivityIntentsKeys.ACCEPT_EXTRA, false)
        rejectExtra = intent.getBooleanExtra(ActivityIntentsKeys.REJECT_EXTRA, false)
        allowShare = intent.getBooleanExtra(ActivityIntentsKeys.ALLOW_SHARE, false)
        fromActivityFeed = intent.getBooleanExtra(ActivityIntentsKeys.FROM_ACTIVITY_FEED, false)

        val title: String? = intent.getStringExtra(ActivityIntentsKeys.PDF_TITLE)
        if (title != null && title.isNotEmpty()) title_text.text = title
        else title_text.setText(R.string.pdf_preview)

        // defaults. Then check if the data was restored.
        if (savedInstanceState != null) {
            pdfUrl = savedInstanceState.getString(SaveStateKeys.PDF_URL, "")
            requiresPasscode = savedInstanceState.getBoolean(SaveStateKeys.REQUIRES_PASSCODE, false)
            allowExternalViewer = savedInstanceState.getBoolean(SaveStateKeys.ALLOW_EXTERNAL_VIEWER, true)
            acceptExtra = savedInstanceState.getBoolean(SaveStateKeys.ACCEPT_EXTRA, true)
            rejectExtra = savedInstanceState.getBoolean(SaveStateKeys.REJECT_EXTRA, true)
            passcodeRequested = savedInstanceState.getBoolean(SaveStateKeys.PASSCODE_REQUESTED, false)
            fromActivityFeed = savedInstanceState.getBoolean(ActivityIntentsKeys.FROM_ACTIVITY_FEED, false)
        }

        // check to see if we have a PDF file; if not, then load and/or fetch meta data to determine availability
        if (!filePath.isNullOrEmpty()) {
            pdfFile = File(filePath)
            when (mode) {
                SHOW_PDF_MODE -> {
                    loadingContainer.visibility = View.GONE
                    pdfFile?.let { showPdfFragment(it) }
                }
                SHARE_PDF_MODE -> shareFile()
                OPEN_PDF_MODE -> openFileExternally(filePath)
            }
            loadingContainer.visibility = View.GONE
        }
        else if (pdfUrl.isBlank()) {
            addDisposable(pdfUtils.fetchMetaData(url)
                .subscribe(
                    {
                        pdfUrl = it.pdfUrl
                        allowExternalViewer = it.allowExternal
                        requiresPasscode = it.requiresPasscode
                        allowShare = it.allowShare
                        openDocument()
                    },
                    {
                        logUtils.logError(it)
                        it.printStackTrace()
                        Toast.makeText(this, getString(R.string.error_retrieving_document), Toast.LENGTH_SHORT).show()
                        finish()
                    },
                    {  // no such pdf
                        Toast.makeText(this, getString(R.string.error_retrieving_document), Toast.LENGTH_SHORT).show()
                        finish()
                    }
                ))
        }
        else openDocument()
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putString(SaveStateKeys.PDF_URL, pdfUrl)
            putBoolean(SaveStateKeys.PASSCODE_REQUESTED, passcodeRequested)
            putBoolean(SaveStateKeys.REQUIRES_PASSCODE, requiresPasscode)
            putBoolean(SaveStateKeys.ALLOW_EXTERNAL_VIEWER, allowExternalViewer)
            putBoolean(SaveStateKeys.ACCEPT_EXTRA, acceptExtra)
            putBoolean(SaveStateKeys.REJECT_EXTRA, rejectExtra)
            putBoolean(ActivityIntentsKeys.FROM_ACTIVITY_FEED, fromActivityFeed)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // delete the file only when the view is destroyed for good. Not when the screen size
        // changes, like, for example, when rotating the screen.
        if (!isChangingConfigurations && pdfFile != null) pdfFile!!.delete()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PDF_VIEWER_PASSCODE_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                requiresPasscode = false
                openDocument()
            }
            else finish()
        }
        else if (requestCode == ACTIVITY_RESULT) {
            when (mode) {
                OPEN_PDF_MODE -> finish() // close the view once the external app returns
                SHARE_PDF_MODE -> finish() // close the view once the chooser returns
                SHOW_PDF_MODE -> { } // ignore results in this case
                else -> { }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens a document and begins the flow of can it be downloaded or not.
     */
    private fun openDocument() {
        if (allowExternalViewer || mode == SHOW_PDF_MODE) {
            when (mode) {
                SHOW_PDF_MODE, SHARE_PDF_MODE -> {
                    pdfFile = pdfUtils.getFile(pdfUrl, allowExternalViewer)
                    if (pdfFile != null) {

                        try {
                            loadDocument(pdfFile!!)
                        } catch (e: InterruptedIOException) {
                            logUtils.logError(e)
                            e.printStackTrace()
                            Toast.makeText(this, getString(R.string.error_retrieving_document), Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                }
                else -> if (needsPasscode()) openUrl() else requestPasscode()
            }
        } else {
            Toast.makeText(this, getString(R.string.must_upgrade_device), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Opens the url in an external viewer and closes this activity.
     */
    fun openUrl() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl)))
        finish()
    }

    /**
     * Shares the local PDF file through the chooser.
     */
    fun shareFile() {
        pdfFile?.let {
            val fileUri = FileProvider.getUriForFile(this, getGlobalApp().config.fileProviderAuthority, it)
            val sendIntent = Intent(Intent.ACTION_SEND)
                .setType("application/pdf")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_STREAM, fileUri)
                .putExtra(Intent.EXTRA_EMAIL, intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
                .putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra(Intent.EXTRA_SUBJECT))
                .putExtra(Intent.EXTRA_CC, intent.getStringArrayExtra(Intent.EXTRA_CC))
                .putExtra(Intent.EXTRA_TEXT, htmlToPlainText(intent.getStringExtra(Intent.EXTRA_TEXT)))
            startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share_pdf)), ACTIVITY_RESULT)
        }
    }

    /**
     * Requests passcode activity
     */
    private fun requestPasscode() {
        if (!passcodeRequested) {
            passcodeRequested = true
            val passcodeIntent = Intent(this, PasscodeActivity::class.java)
                .putExtra(ActivityIntentsKeys.INITIAL_AUTHENTICATION_STATE, PasscodeActivity.PasscodeState.AUTHENTICATION_REQUIRED.name)
                .putExtra(ActivityIntentsKeys.AUTHENTICATION_RESOLVE, PDF_VIEWER_PASSCODE_RESULT_CODE)
            startActivityForResult(passcodeIntent, PDF_VIEWER_PASSCODE_RESULT_CODE)
        }
    }

    /**
     * Opens a file in the best possible App choice by the user.
     * @param docPath String to load from local device
     */
    private fun openFileExternally(docPath: String) {
        val externalViewerIntent = Intent(Intent.ACTION_VIEW, Uri.parse(docPath))
            .setDataAndType(Uri.parse("file:///$docPath"), "application/pdf")
        startActivityForResult(externalViewerIntent, ACTIVITY_RESULT)
    }

    /**
     * Shows the PDF fragment with the local file
     */
    private fun showPdfFragment(pdfFile: File) {
        try {
            val fragmentManager = supportFragmentManager
            if (fragmentManager.findFragmentByTag("fragment_pdf_viewer") == null) {
                val pdfFragment = PdfViewerFragment()
                pdfFragment.arguments = Bundle().apply {
                    putString("temp_pdf_filename", pdfFile.absolutePath)
                    putString("ORIGINAL_URL", pdfUrl)
                    putBoolean("with_pagination", true)
                    putBoolean("allow_share", allowShare)
                    putBoolean("ACCEPTABLE", acceptExtra)
                    putBoolean("REJECTABLE", rejectExtra)
                    putBoolean(ActivityIntentsKeys.FROM_ACTIVITY_FEED, fromActivityFeed)
                }
                pdfFragment.retainInstance = true

                fragmentManager.beginTransaction()
                    .add(R.id.pdf_viewer_container, pdfFragment, "fragment_pdf_viewer")
                    .commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logUtils.logError(e)
        }
    
    }

    /**
     * Helper method that loads and renders a local file to the view.
     */
    private fun loadDocument(pdfFile: File) {
        addDisposable(pdfUtils.download(pdfUrl, pdfFile)
            .subscribe(
                {
                    progress.isIndeterminate = false
                    progress.progress = it
                },
                {
                    logUtils.logError(it)
                    it.printStackTrace()
                    Toast.makeText(this, getString(R.string.error_retrieving_document), Toast.LENGTH_SHORT).show()
                    finish()
                },
                {
                    // check for passcode, as necessary, prior to loading or sharing
                    if (needsPasscode()) {
                        when (mode) {
                            SHOW_PDF_MODE -> showPdfFragment(pdfFile)
                            else -> openWithExternalViewer()
                        }
                        loadingContainer.visibility = View.GONE
                    }
                    else requestPasscode()
                }
            ))

        // request the passcode right away if it is needed, without waiting for the download
        if (!needsPasscode()) requestPasscode()
    }

    /**
     * Opens the document with an external viewer and closes this activity
     */
    private fun openWithExternalViewer() {
        pdfFile?.let {
            val fileUri = FileProvider.getUriForFile(this, getGlobalApp().config.fileProviderAuthority, it)
            val externalViewerIntent = Intent(Intent.ACTION_VIEW)
                .setType("application/pdf")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setData(fileUri)
            startActivityForResult(externalViewerIntent, ACTIVITY_RESULT)
            finish()
        }
    }

    /**
     * Decides whether the document can be opened without asking for the passcode.
     *
     * @return true if the passcode isn't required or [PasscodeUtils.isAuthenticated] returns true,
     * otherwise false.
     */
    private fun needsPasscode(): Boolean = !requiresPasscode || authUtils.isAuthenticated()

    /**
     * Performs the request for emailing the statement.
     */
    fun sendEmailFromServer() {
        val guid = intent.getStringExtra(ActivityIntentsKeys.DOCUMENT_GUID)
        val emailType = when (intent.getStringExtra(ActivityIntentsKeys.LETTER_TYPE)) {
            ActivityIntentsKeys.PREQUAL -> NotificationType.PRE_QUALIFICATION
            ActivityIntentsKeys.PREAPPROVAL -> NotificationType.PRE_APPROVAL
            else -> null
        }
        val loanIdentifier = intent.getParcelableExtra<LoanIdentifier>(ActivityIntentsKeys.ABSTRACT_LOAN_ID)
        val emails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.joinToString()?.let { address ->
            if (address.isBlank()) null
            else address
        }

        if (guid != null && emailType != null) {
            if (loanIdentifier == null && emails == null) {
                logUtils.logError(Exception("Northwind (PdfViewerActivity#sendEmailFromServer): no GUID or Email"))
                showLongToast(R.string.contact_csm)
            }
            else {
                val loanType = loanIdentifier?.loanType ?: null
                if (loanType == null) {
                    sendEmail(guid, emailType, null, null, emails)
                }
                else {
                    when (loanType) {
                        LoanType.LOAN -> sendEmail(guid, emailType, loanIdentifier?.guid, null, emails)
                        LoanType.LOAN_APP -> sendEmail(guid, emailType, null, loanIdentifier?.guid, emails)
                        else -> {}
                    }
                }
            }
        }
        else {
            logUtils.logError(Exception("Northwind (PdfViewerActivity#sendEmailFromServer): \n" +
                    "\tDoc GUID: $guid, \n\tEmail Type: $emailType, \n\tLoan/Loan App GUID: ${loanIdentifier?.guid}, \n\tEmail: $emails"))
            showShortToast(R.string.error_completing_request)
        }
    }

    fun emailFile() {
        pdfFile?.let {
            val fileUri = FileProvider.getUriForFile(this, getGlobalApp().config.fileProviderAuthority, it)
            val sendIntent = Intent(Intent.ACTION_SEND, Uri.parse("mailto:"))
                .setType("text/html")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_STREAM, fileUri)
                .putExtra(Intent.EXTRA_EMAIL, intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
                .putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra(Intent.EXTRA_SUBJECT))
                .putExtra(Intent.EXTRA_CC, intent.getStringArrayExtra(Intent.EXTRA_CC))
                .putExtra(Intent.EXTRA_TEXT, htmlToPlainText(intent.getStringExtra(Intent.EXTRA_TEXT)))
            startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.send_pdf)), ACTIVITY_RESULT)
        }
    }

    /**
     * Performs the request for emailing the pdf. The pdf can be either a document or a
     * form.
     *
     * @param docGuid guid for the document or form to send
     * @param emailType the type of the email request
     * @param loanGuid guid of the loan. Set to null if a letter is to be emailed for a
     * loan application.
     * @param loanAppGuid guid of the loan application, or null
     * @param emails email addresses to send to
     */
    private fun sendEmail(docGuid: String, emailType: NotificationType, loanGuid: String?, loanAppGuid: String?, emails: String?) {
        val progress: LoadingDialog = LoadingDialog.DialogHelper.show(this, getString(R.string.sending))
        progress.setCanceledOnTouchOutside(false)

        addDisposable(pdfUtils.sendEmail(docGuid, emailType, loanGuid, loanAppGuid, emails)
            .subscribe(
                {
                    progress.dismiss()
                    if (it is SendLetterResult.SendLetterError) {
                        logUtils.logError(Exception(it.error))
                        showShortToast(it.error ?: getString(R.string.error_completing_request))
                    }
                    else if (it is SendLetterResult.SendLetterSuccess) {
                        showShortToast(R.string.letter_sent_success)
                        // The letter's finish page names the letter and leads back to its loan.
                        startActivity(Intent(this, LetterGenerationFinishActivity::class.java)
                            .putExtra(ActivityIntentsKeys.LETTER_TYPE, intent.getStringExtra(ActivityIntentsKeys.LETTER_TYPE))
                            .putExtra(ActivityIntentsKeys.ABSTRACT_LOAN_ID, intent.getParcelableExtra<LoanIdentifier>(ActivityIntentsKeys.ABSTRACT_LOAN_ID)))
                        finish()
                    }
                    else {
                        showShortToast(R.string.error_completing_request)
                    }
                },
                { e ->
                    progress.dismiss()
                    logUtils.logError(e)
                    showShortToast(R.string.error_completing_request)
                }
            ))
    }

    fun setupOverflowButton(onClick: () -> Unit) {
        overflow.setVisible()
        overflow.setOnClickListener { overflowClickListener(it, onClick) }
    }

    fun overflowClickListener(view: View, onClick: () -> Unit) {
        PopupMenu(this, view).run {
            val menuItemId = 13
            menu.add(Menu.NONE, menuItemId, Menu.NONE, getString(R.string.remove))
            setOnMenuItemClickListener {
                when (it.itemId) {
                    menuItemId -> onClick.invoke()
                }
                true
            }
            show()
        }
    }

    /**
     * keys for intent for PdfViewerActivity Activity
     */
    private object ActivityIntentsKeys {

        // INTENT KEYS
        val URL_DIRECT = "URL_DIRECT"
        val URL = "URL_EXTRA"
        val FILE_PATH = "FILE_PATH_EXTRA"
        val PDF_TITLE = "TITLE_EXTRA"
        val ALLOW_SHARE = "ALLOW_SHARE"
        val FROM_ACTIVITY_FEED = "from_activity_feed"
        val DOCUMENT_GUID = "LOAN_DOC_GUID"
        val LETTER_TYPE = "letter_type"
        val PREQUAL = "prequal"
        val PREAPPROVAL = "pre_approval"
        val ABSTRACT_LOAN_ID = "abstract_loan_id"
        val ACCEPT_EXTRA = "ACCEPT_EXTRA"
        val REJECT_EXTRA = "REJECT_EXTRA"

        val INITIAL_AUTHENTICATION_STATE = "initialAuthenticationState"
        val AUTHENTICATION_RESOLVE = "authenticationResolve"

    }

    /**
     * save state keys for Pdf Viewer Activity
     */
    private object SaveStateKeys {
        val PASSCODE_REQUESTED = "PASSCODE_REQUESTED"
        val PDF_URL = "PDF_URL"
        val REQUIRES_PASSCODE = "REQUIRES_PASSCODE"
        val ALLOW_EXTERNAL_VIEWER = "ALLOW_EXTERNAL_VIEWER"
        val ACCEPT_EXTRA = "ACCEPT_EXTRA"
        val REJECT_EXTRA = "REJECT_EXTRA"
    }

}
