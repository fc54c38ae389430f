/*
 * Offers three actions from the scanner menu: taking a picture, sending an existing PDF and
 * opening drafts. Sending a file starts a picker with request code 1. Its result goes through a
 * folder chooser, is imported as a Document, and then leads to either the borrower dashboard or
 * DocSendActivity. onCreate sets the button labels from custom settings, watches the borrower
 * context to keep the view model's selected loan current, and only then wires the click handlers.
 * Each Rx subscription is passed to addDisposable.
 */
package com.ralmetia.scanner.controllers

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.docs.Document
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.model.LoanDocumentViewModel
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.ui.util.bindComplianceFooter
import com.ralmetia.ui.util.runDelayed
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setClickListenerForReferencedIds
import com.ralmetia.ui.util.showShortToast
import app.borrower.data.BorrowerContextRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.tbruyelle.rxpermissions2.RxPermissions

class ScannerMain : BaseActivity() {
    @Inject lateinit var scannerUtils: ScannerUtils
    @Inject lateinit var profileProvider: ProfileRepository
    @Inject lateinit var picassoUtils: ImageLoader
    @Inject lateinit var prefs: AppPreferences
    @Inject lateinit var cRes: CustomSettingsRepository
    /**
     * Holds the selected loan, which handleBorrowerContext updates on each borrower context
     * emission.
     */
    private val viewModel: LoanDocumentViewModel by viewModels()

    /**
     * Stays null until onCreate assigns it, so code that reads it before then sees null.
     */
    private var binding: RxPermissions? = null

    private fun setupClickListeners() {
        setBottomNavSelection(this, R.id.scanBtn, R.id.scanBtnTxt)

        // On success the loaded profile fills the compliance footer with show flag true. On
        // failure the stack trace is only printed and the screen stays usable.
        profileProvider.loadCurrentProfile(false)
            .subscribe(
                { x -> onProfileLoaded(this, x) },
                { e -> onProfileError(e) }
            ).also { addDisposable(it) }

        // Borrowers with document upload access pick a loan document folder before the scan mode
        // dialog opens. All other users get the dialog with no folder.
        setClickListenerForReferencedIds(findViewById<Group>(ViewIds.picture_group)) { _ ->
            if (userPermissions.isBorrower() && userPermissions.hasDocUploadAccess()) {
                // The chosen folder supplies both the dialog's name argument and loanDoc, so the
                // scan is tied to that folder.
                LoanDocFolderChooser.showFolderChooser(supportFragmentManager) { selectedFolder ->
                    ScanModeDialogFragment.show(
                        supportFragmentManager,
                        selectedFolder.name,
                        null,
                        null,
                        loanDoc = selectedFolder
                    )
                }
            } else {
                ScanModeDialogFragment.show(supportFragmentManager)
            }
        }

        setClickListenerForReferencedIds(findViewById<Group>(ViewIds.send_file_group)) { _ ->
            logUtils.logEvent("SCAN_chose_send_file")
            // Records which upload path started, using the CURRENT_DOC_UPLOAD_EVENT key through
            // setDeviceId.
            prefs.setDeviceId(PreferenceKey2.CURRENT_DOC_UPLOAD_EVENT, "SCAN_chose_send_file")
            // Request code 1 must match the first branch in onActivityResult, which takes over the
            // picked file.
            startActivityForResult(
                scannerUtils.createPdfPickerIntent(),
                1
            )
        }

        setClickListenerForReferencedIds(findViewById<Group>(ViewIds.drafts_group)) { _ ->
            logUtils.logEvent("SCAN_chose_drafts")
            val i = Intent(this, DocListActivity::class.java)
            startActivity(i)
        }

    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A cancelled pick or a null intent does nothing, and for code 1 the superclass is not
            // called either.
            1 -> if (data != null && resultCode != RESULT_CANCELED) {
                runDelayed(this) {
                    // The chooser callback receives a name, a folder and rec, but only the folder
                    // is used, to build the Document that importFromIntent fills from the picked
                    // file.
                    DocNameChooserDialog.launcher.showDocFolderPicker(
                        supportFragmentManager,
                        userPermissions
                    ) { name, selectedFolder, rec ->
                        this@ScannerMain.scannerUtils.importFromIntent(
                            applicationContext,
                            data,
                            resultCode,
                            Document.create(
                                selectedFolder
                            )
                        ).subscribe(
                            { f -> onUploadSuccess(this@ScannerMain, f) },
                            { e -> onUploadError(this@ScannerMain, e) }
                        ).also { addDisposable(it) }
                    }
                }
            }
            // Request code 2 comes from the DocSendActivity launch in onUploadSuccess and gets the
            // same handling as any other code.
            2 -> super.onActivityResult(
                requestCode,
                resultCode,
                data
            )
            else -> super.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fade animations are set before super.onCreate for this activity's entry.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scanner_main)

        // Button labels come from CustomSettingsRepository keys instead of the fixed layout text.
        findViewById<TextView>(ViewIds.take_picture_text).text = cRes.getCustomString("scanner_take_picture_button")
        findViewById<TextView>(ViewIds.send_file_text).text = cRes.getCustomString("scanner_send_file_button")
        findViewById<TextView>(ViewIds.drafts_text).text = cRes.getCustomString("scanner_drafts_and_sent_button")

        // Both the loan_context permission and the borrower role are needed. Without them the view
        // model's selected loan is never set here.
        if (userPermissions.hasPermission("loan_context") && userPermissions.isBorrower()) {
            val borrowerContextRepo = BorrowerContextRepository.getInstance(application)
            lifecycleScope.launch {
                // asLiveData turns the flow into LiveData that is observed with this activity as
                // lifecycle owner, so updates stop when the activity is destroyed.
                borrowerContextRepo.borrowerContextFlow.asLiveData().observe(this@ScannerMain) { context ->
                    context.also { handleBorrowerContext(this@ScannerMain, it) }
                }
            }
        }

        binding = RxPermissions(this)

        // Must run after setContentView, because the click setup looks up the groups with
        // findViewById.
        setupClickListeners()
        logUtils.logEvent("SCAN_main_menu")
    }

    private fun handleBorrowerContext(main: ScannerMain, borrowerContext: PageHeader) {
        // For example, a LOAN context with guid G selects LoanIdentifier(LOAN, G), and LOAN_APP
        // works the same way. Any other context type leaves the current selection as it is.
        when (borrowerContext.contextType) {
            PageHeader.ContextType.LOAN -> main.viewModel.setSelectedLoan(
                LoanIdentifier(LoanType.LOAN, borrowerContext.guid)
            )
            PageHeader.ContextType.LOAN_APP -> main.viewModel.setSelectedLoan(
                LoanIdentifier(LoanType.LOAN_APP, borrowerContext.guid)
            )
            else -> { }
        }
    }

    companion object {
        private val TAG = ScannerMain::class.java.simpleName

        @Suppress("NOTHING_TO_INLINE")
        private inline fun onProfileLoaded(main: ScannerMain, profile: LoProfile) {
            bindComplianceFooter(main, profile, main.picassoUtils, main.logUtils, true)
        }

        private fun onProfileError(e1: Throwable) {
            e1.printStackTrace()
        }

        @Suppress("NOTHING_TO_INLINE")
        private inline fun onUploadSuccess(main: ScannerMain, e1: Document) {
            // All three checks must pass: borrower role, borrower_dashboard and
            // borrower_multi_doc_upload_enabled.
            if (main.userPermissions.isBorrower() &&
                main.userPermissions.hasPermission("borrower_dashboard") &&
                main.userPermissions.hasPermission("borrower_multi_doc_upload_enabled")
            ) {
                // The document data is saved before the dashboard opens with the folder guid and
                // name as extras.
                main.scannerUtils.upsertDocData(e1)
                val i = Intent(main, BorrowerDashboardActivity::class.java)
                i.putExtra("folder_guid", e1.loanDocFolderGuid)
                i.putExtra("folder_name", e1.folderName)
                main.startActivity(i)
            } else {
                // Otherwise the document is written into the intent and DocSendActivity starts
                // with request code 2.
                val intt = Intent(main.applicationContext, DocSendActivity::class.java)
                e1.writeToIntent(intt)
                main.startActivityForResult(
                    intt,
                    2
                )
            }
        }

        @Suppress("NOTHING_TO_INLINE")
        private inline fun onUploadError(main: ScannerMain, e1: Throwable) {
            // A file that is not a PDF shows a toast and closes this screen. A locked document
            // only shows a toast. Any other error is printed, logged and reported with a general
            // loading toast.
            if (e1 is ScannerUtils.NotAPdfException) {
                showShortToast(main.applicationContext, main.getString(R.string.file_must_be_pdf))
                main.finish()
            } else if (e1 is SecurityException) {
                showShortToast(main.applicationContext, main.getString(R.string.cant_send_locked_doc))
            } else {
                e1.printStackTrace()
                main.logUtils.logError(e1)
                showShortToast(main.applicationContext, main.getString(R.string.problem_loading_file))
            }
        }
    }
}
