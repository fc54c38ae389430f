package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager

import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.Contact
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.docs.Recommendation
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDocFolder as LoanDoc
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.scanner.utils.DocRecommendationRepository
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible

import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * A dialog for choosing a doc name: an input box with suggestions from
 * doc recommendations and the doc folders of the selected loan.
 *
 * The [DocNameChooserLauncher] also handles asking the user
 * for the loan/loanApplication to use for uploads.
 */
class DocNameChooserDialog : BaseDialogController(),
    OnApplyWindowInsetsListener {
    companion object DocNameChooserLauncher {
        /** The launcher, as the scanner menu names it. */
        val launcher: DocNameChooserLauncher
            get() = this

        private fun showPicker(
            manager: FragmentManager,
            onLoansChosen: (Map<LoanType, LoanIdentifier?>) -> Unit,
        ) {
            LoanChooserDialog.showLoanChooser(manager, onLoansChosen)
        }

        /**
         * Asks the user for the loan (or loan application) to use, then constructs
         * and shows a doc name chooser dialog.
         */
        fun showDocNameChooser(
            manager: FragmentManager,
            currentName: String,
            handler: (docName: String, loanDocMatch: LoanDoc?, recommendation: Recommendation?) -> Unit,
        ) = showPicker(manager) { loans ->
            val dialog = DocNameChooserDialog()
            dialog.onDocChosen = handler
            val bundle = Bundle()
            bundle.putString("DOC_NAME", currentName)
            // SELECTED_LOAN_APP is stored only when present. It takes priority over SELECTED_LOAN
            // when the dialog picks where to load folders from.
            if (loans.containsKey(LoanType.LOAN_APP)) {
                bundle.putParcelable("SELECTED_LOAN_APP", loans[LoanType.LOAN_APP])
            }
            // This may put null when no loan was chosen; the dialog then falls back to the current
            // contact's doc folders.
            bundle.putParcelable("SELECTED_LOAN", loans[LoanType.LOAN])
            dialog.arguments = bundle
            dialog.show(manager, "DocNameChooser")
        }

        /**
         * Like [showDocNameChooser], but asks for a folder name instead if [isFolder] is true.
         */
        fun showChooserWithFolder(
            manager: FragmentManager,
            currentName: String,
            isFolder: Boolean,
            handler: (docName: String, loanDocMatch: LoanDoc?, recommendation: Recommendation?) -> Unit,
        ) = showPicker(manager) { loans ->
            val dialog = DocNameChooserDialog()
            dialog.onDocChosen = handler
            val bundle = Bundle()
            bundle.putString("DOC_NAME", currentName)
            // FOLDER changes both the hint and the title; when it is absent, reading it gives
            // false.
            bundle.putBoolean("FOLDER", isFolder)
            if (loans.containsKey(LoanType.LOAN_APP)) {
                bundle.putParcelable("SELECTED_LOAN_APP", loans[LoanType.LOAN_APP])
            }
            bundle.putParcelable("SELECTED_LOAN", loans[LoanType.LOAN])
            dialog.arguments = bundle
            dialog.show(manager, "DocNameChooser")
        }

        /**
         * Shows a doc folder picker if the user has multi-loan-doc permission;
         * otherwise calls the [handler] right away without a folder.
         */
        fun showDocFolderPicker(
            manager: FragmentManager,
            userPermissions: PermissionChecker,
            handler: (docName: String, loanDocMatch: LoanDoc?, recommendation: Recommendation?) -> Unit,
        ) {
            // Without multi-loan-doc permission the handler gets an empty name and no folder, and
            // no UI is shown.
            if (userPermissions.hasMultiLoanDocs()) {
                LoanDocFolderChooser.showFolderPicker(manager) { folder ->
                    handler("", folder, null)
                }
            } else {
                handler("", null, null)
            }
        }
    }

    @Inject
    lateinit var docsRepository: ProfileRepository

    @Inject
    lateinit var loanUtils: LoanRepository

    @Inject
    lateinit var loanRequestUtils: LoanDocService

    @Inject
    lateinit var userPermissions: PermissionChecker

    @Inject
    lateinit var docRecommendationProvider: DocRecommendationRepository

    @Inject
    lateinit var cRes: CustomSettingsRepository

    @Inject
    lateinit var contactsRepository: ContactRepository

    @Inject
    lateinit var sessionStorage: SessionStorage

    private var onDocChosen: ((docName: String, loanDocMatch: LoanDoc?, recommendation: Recommendation?) -> Unit)? =
        null

    private lateinit var search: EditText

    private val disposables = CompositeDisposable()

    private val adapter: NameSuggestionsAdapter by lazy {
        NameSuggestionsAdapter(requireActivity(), cRes)
    }

    override fun inject(component: UiInjector) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A chooser that the system makes again, as after a rotation, has no handler for the
        // name; it closes, and the user opens it again from the screen.
        if (onDocChosen == null) dismiss()
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        inject(GlobalApplication.appComponent)
        val activity = requireActivity()
        // On R and newer the activity window stops fitting system windows so IME insets reach
        // onApplyWindowInsets. Older versions rely on adjust-resize instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window?.setDecorFitsSystemWindows(false)
        } else {
            activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // Inflate layout
        val inflater = activity.layoutInflater
        val layout = inflater.inflate(R.layout.doc_name_chooser,
            null) as LinearLayout
        search = layout.findViewById(R.id.doc_name_text)
        ViewCompat.setOnApplyWindowInsetsListener(layout, this)
        // Set default name from args, if present
        val defaultName = arguments?.getString("DOC_NAME") ?: ""

        // Set hint text if adding folder rather than doc name
        val isFolder = arguments?.getBoolean("FOLDER")
        if (isFolder == true) {
            search.hint = getString(R.string.enter_folder_name)
        }

        // Check if the UI needs to be non-editable, in which case the input box is hidden
        // and users can only pick one of the listed document types.
        val nonEditable = arguments?.getBoolean("NON_EDITABLE") ?: false
        // NON_EDITABLE is never set by the launchers shown here, so it defaults to false. When it
        // is set, the input is gone, a child click completes the choice at once, and no OK button
        // is added.
        if (nonEditable) {
            setGone(search)
        }

        // The selection is placed at the end of the default name so typing appends to it.
        search.setText(defaultName)
        search.setSelection(defaultName.length)

        // Prep recommendations dropdown
        val recommendationsDropdown =
            layout.findViewById<ExpandableListView>(R.id.doc_name_dropdown)
        recommendationsDropdown.setGroupIndicator(null) // No expander arrows
        recommendationsDropdown.setAdapter(adapter)
        // Returning true marks the click as handled. In editable mode, setting the text also
        // triggers the filter through the text watcher below.
        recommendationsDropdown.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val clickedItem = adapter.getChild(groupPosition, childPosition)
            // For non-editable scenarios, immediately complete the process
            if (nonEditable) {
                if (clickedItem is Recommendation) {
                    chooseDocName(clickedItem.value)
                } else if (clickedItem is String) {
                    chooseDocName(clickedItem.toString())
                }
            } else {
                // Editable mode - just set the input field
                if (clickedItem is Recommendation) {
                    search.setText(clickedItem.value)
                } else if (clickedItem is String) {
                    search.setText(clickedItem.toString())
                }
            }
            true
        }

        // Load doc folders for the selected loan application, loan, or the current contact
        val currentContactId = sessionStorage.currentContactId()
        val selectedLoan = arguments?.getParcelable<LoanIdentifier>("SELECTED_LOAN")
        val selectedLoanApp = arguments?.getParcelable<LoanIdentifier>("SELECTED_LOAN_APP")
        // Source priority is loan app, then loan, then the current contact. Only one source is
        // ever queried.
        val docFolderObservable: Maybe<List<LoanDoc>> = when {
            // If they've selected a specific loan app, we'll fetch docs for that
            selectedLoanApp != null -> loanRequestUtils.loadLoanRequests(selectedLoanApp)
                .map { it.loanDocs }
            // If not, we'll use the docs of the selected loan
            selectedLoan != null -> loanUtils.getLoan(selectedLoan)
                .flatMap { loan -> loanRequestUtils.getLoanRequests(loan, false) }
                .map { it.loanDocs }
            // Finally, we fall back on the current contact's doc folders if they haven't
            // selected a loan/loan app
            else -> contactsRepository.getContact<Contact.AppUserContact>(currentContactId, false)
                .flatMap { loanRequestUtils.getAppUserDocFolders(it) }
        }
        // Folder load errors are only logged; the folder list then stays unfiltered and
        // chooseDocName may find no folder.
        disposables.add(docFolderObservable.subscribe({ folders ->
            adapter.filterFolders(folders)
        }, {
            logUtils.logError(it)
            it.printStackTrace()
        }))

        // Prep recommendations-fetching progress bar, which we show while recs are loading asynchronously
        val progressBar = layout.findViewById<ProgressBar>(R.id.progress_bar)
        // The progress bar is hidden on success, on error and on empty completion, so it never
        // stays visible once the request ends.
        progressBar.visibility = View.VISIBLE

        // Fetch recommendations for our own custom categories. Note that we
        // add an "Other" category as well, at the very bottom of list.
        disposables.add(docRecommendationProvider.recommendCategories(true)
            .map { categories ->
                val mutable = categories.toMutableList()
                // "Other" is appended after the fetched categories so it always sits last in the
                // list.
                mutable.add(Recommendation(category = getString(R.string.other)))
                mutable.toList()
            }
            .subscribe(
                { recs ->
                    adapter.filterRecommendations(recs)
                    // Hide progress bar when recommendations actually are loaded
                    setInvisible(progressBar)
                },
                {
                    it.printStackTrace()
                    logUtils.logError(it)
                    setInvisible(progressBar)
                },
                { setInvisible(progressBar) }))

        // Filter the suggestions by the entered text
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
                // no-op
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // no-op
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the text resets the filter rather than filtering on an empty string.
                if (!s.isNullOrEmpty()) adapter.filter.filter(s)
                else adapter.resetFilter()
            }
        })

        // Create dialog builder
        val alertDialogBuilder = AlertDialog.Builder(activity)
        // The folder title takes precedence over the non-editable title.
        val titleId = if (arguments?.getBoolean("FOLDER") == true) {
            R.string.send_doc_choose_doc_folder
        } else if (nonEditable) {
            R.string.send_doc_choose_doc_type
        } else {
            R.string.send_doc_choose_doc_name
        }
        alertDialogBuilder
            .setTitle(titleId)
            .setView(layout)
            .setNegativeButton(R.string.basic_cancel) { _, _ ->
                // Dismiss dialog when cancel clicked
                dismiss()
            }

        // Only add OK button if needed (*not* for non-editable mode, where OK is redundant)
        if (!nonEditable) {
            // The empty handler here only makes the button exist; the real click handling is
            // attached in the show listener below.
            alertDialogBuilder.setPositiveButton(R.string.basic_ok) { _, _ ->
                // Click handling is replaced once the dialog is shown
            }
        }

        // Create and customize dialog
        val ad = alertDialogBuilder.create()
        // This asks for the keyboard to show as soon as the dialog appears.
        ad.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Sets up additional OK button click listener if required. Needed to override default
        // behavior of dialog dismissal when OK button clicked.
        if (!nonEditable) {
            // The positive button's listener is swapped in after show because AlertDialog's own
            // button handling always dismisses the dialog. That would let an empty name close it
            // without the toast.
            ad.setOnShowListener { dialogInterface ->
                val button = (dialogInterface as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                button.setOnClickListener { chooseDocName(search.text.toString()) }
            }
        }

        return ad
    }

    override fun onDestroy() {
        disposables.clear()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(true)
        }
        super.onDestroy()
    }

    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Use the IME insets as margins so the view stays clear of the keyboard
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The IME insets become the view's margins, so the view shifts clear of the keyboard.
            // The returned insets hold only the IME type; other inset types are not passed on.
            val imeInsets = v?.rootWindowInsets?.getInsets(WindowInsets.Type.ime())
            if (imeInsets != null) {
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(imeInsets.left, imeInsets.top, imeInsets.right, imeInsets.bottom)
                v.layoutParams = params
                return WindowInsetsCompat.toWindowInsetsCompat(
                    WindowInsets.Builder()
                        .setInsets(WindowInsets.Type.ime(), imeInsets)
                        .build())
            }
        }

        // Below R, or when there are no root insets, the incoming insets are passed through
        // unchanged.
        return insets
    }

    fun chooseDocName(docName: String) {
        // An empty name never reaches the handler; the dialog stays open and only a toast is
        // shown.
        if (docName.isEmpty()) {
            Toast.makeText(activity, getString(R.string.must_choose_doc_name), Toast.LENGTH_SHORT)
                .show()
            return
        } else {
            // Folder match order: a folder whose name equals the chosen name, ignoring case, wins
            // first. Failing that, the first folder whose guid starts with "other", ignoring case,
            // is used. If neither matches, the folder passed on is null. The search only covers
            // the adapter's currently filtered folders, so typed text that narrowed the list also
            // narrows what can match here.
            val docFolder = adapter.filteredFolders.firstOrNull {
                docName.equals(it.name, ignoreCase = true)
            } ?: adapter.filteredFolders.firstOrNull {
                it.guid.startsWith("other", ignoreCase = true)
            }
            // The recommendation is matched only by exact value, ignoring case; free-typed names
            // that match no recommendation pass null.
            val recommendation = adapter.filteredRecommendations.firstOrNull {
                docName.equals(it.value, ignoreCase = true)
            }
            // The dialog is dismissed before the callback runs, so the handler sees the dialog
            // already gone. A recreated dialog has closed in onCreate, as onDocChosen is never
            // put in the arguments bundle.
            dismiss()
            onDocChosen?.invoke(docName, docFolder, recommendation)
        }
    }
}
