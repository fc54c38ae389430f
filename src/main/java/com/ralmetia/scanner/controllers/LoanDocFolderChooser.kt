/*
 * Shows a dialog that lists the document folders of one loan, or of the signed-in app user's
 * contact, and hands the folder the user picks to a callback. The companion launcher first gets a
 * loan from another chooser or selector list, then builds this dialog with the callback and the
 * loan identifier in its arguments. When the dialog is created, injection runs, then
 * createChooserDialog picks a layout and starts loading folders. When the folders arrive, it
 * either passes one default folder straight back or fills the list with the sorted folders plus a
 * local "Other" entry. For app users with the loan_context permission, the stored borrower context
 * fills a header and the loan fields of that "Other" entry.
 */
package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R as AppR
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.CacheUtils
import com.ralmetia.common.util.LazyAdapter
import com.ralmetia.ui.util.isTruthy
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showShortToast
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.Contact
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanDocFolder as LoanDoc
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.proto.header.PageHeader
import io.reactivex.Maybe
import app.borrower.data.BorrowerContextRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A dialog fragment that also acts as a window-insets listener; on Android 11 and later its insets
 * handler turns keyboard (IME) insets into margins on the view.
 */
class LoanDocFolderChooser : BaseDialogController(), OnApplyWindowInsetsListener {

    /**
     * Folder source, queried either by loan identifier or by contact.
     */
    @Inject lateinit var loanRequestUtils: LoanDocService
    @Inject lateinit var userPermissions: PermissionChecker
    @Inject lateinit var contactsRepository: ContactRepository

    @Inject lateinit var sessionStorage: SessionStorage

    /**
     * Read only for the "are_loan_docs_visible_for_partner" setting that decides whether partners
     * get a list at all.
     */
    @Inject lateinit var cRes: CustomSettingsRepository

    @Inject
    lateinit var app: GlobalApplication

    /**
     * Set by the launcher right after construction and never saved to the bundle, so it is null in
     * a recreated dialog. It receives the chosen folder, or a default folder when no list is
     * shown.
     */
    private var folderHandler: ((LoanDoc) -> Unit)? = null

    private fun createChooserDialog(activity: FragmentActivity): Dialog {
        // Before Android 11 the window is resized for the soft keyboard
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // The with-context layout is chosen under the same condition that later builds the context
        // dialog and looks up borrower_context views in it, so the two checks must stay in step.
        // Both layouts need a LinearLayout root or the cast throws.
        val view =
            (if (userPermissions.isAppUser() &&
                userPermissions.checkPermission("loan_context")) {
                activity.layoutInflater.inflate(R.layout.loan_doc_folder_chooser_with_context, null)
            } else {
                activity.layoutInflater.inflate(R.layout.chooser, null)
            }) as LinearLayout

        val listLoadingIndicator = view.findViewById<ProgressBar>(R.id.list_loading_indicator)
        val theFolderList = view.findViewById<RecyclerView>(R.id.list_recycler_view)

        theFolderList.layoutManager = LinearLayoutManager(activity)
        theFolderList.addItemDecoration(
            DividerItemDecoration(
                theFolderList.context, DividerItemDecoration.VERTICAL))

        // Written by the launcher under this key; null when the launcher had no loan, which sends
        // the lookup to the contact branch.
        val loanId = arguments?.getParcelable<LoanIdentifier>("abstract_loan_id")
        val contactId = sessionStorage.contactId

        // A loan identifier takes precedence over the contact lookup; with neither, an empty list
        // is emitted, which ends in the default-folder path below.
        val loansMaybe: Maybe<List<LoanDoc>> =
            when {
                loanId != null ->
                    loanRequestUtils.getLoanRequests(loanId, true).map { it.loanDocs }
                userPermissions.isAppUser() ->
                    contactsRepository
                        .getContact<Contact.AppUserContact>(contactId, true)
                        .flatMap { loanRequestUtils.getLoanDocFolders(it) }
                else -> CacheUtils.toMaybe(emptyList())
            }

        val subscription =
            CacheUtils.applySchedulers(loansMaybe)
                .subscribe({ folders ->
                    // The server's own "other" folder is skipped; a local Other entry is appended below
                    val sortedFolders = folders.sortedBy { it.name }.filter { !it.guid.contains("other") }.toMutableList()

                    // The loading bar is hidden only on success; on failure it stays visible.
                    listLoadingIndicator.setGone()

                    sortedFolders.sortedBy { it.name }
                    // No list is shown to a partner unless the custom setting is truthy, nor when
                    // filtering leaves nothing (for example, when the server returned only its
                    // "other" folder).
                    if ((userPermissions.isPartner() &&
                        !cRes.getCustomString("are_loan_docs_visible_for_partner")
                            .isTruthy()) || sortedFolders.isEmpty()) {
                        // The default folder carries the loan id in the field matching its type: a
                        // LOAN id goes into loanId, a LOAN_APP id into loanAppId, and with no id
                        // both are left unset.
                        folderHandler?.invoke(
                            when (loanId?.loanType) {
                                LoanType.LOAN -> LoanDoc(loanId = loanId)
                                LoanType.LOAN_APP -> LoanDoc(loanAppId = loanId)
                                else -> LoanDoc()
                            })
                        dismiss()
                        return@subscribe
                    }

                    // Shadows the argument loanId inside this callback; at most one of these two
                    // is set, chosen by the borrower context type.
                    val loanId = if(borrowerContext.contextType == PageHeader.ContextType.LOAN) LoanIdentifier(LoanType.LOAN, borrowerContext.guid) else null
                    val loanAppId = if(borrowerContext.contextType == PageHeader.ContextType.LOAN_APP) LoanIdentifier(LoanType.LOAN_APP, borrowerContext.guid) else null
                    // Appended after sorting, so "Other" is always the last row.
                    sortedFolders += LoanDoc(name = "Other", loanId = loanId, loanAppId = loanAppId)

                    theFolderList.setVisible()
                    // Rows are labelled by folder name; a tap closes the dialog first, then passes
                    // the folder to the handler.
                    theFolderList.adapter =
                        LazyAdapter(requireContext(), sortedFolders.map { it.name to it }) { folder
                            ->
                            dismiss()
                            folderHandler?.invoke(folder)
                        }
                }) { exception ->
                    showShortToast(activity, R.string.select_a_folder)
                    // On failure the user gets a short toast and the exception is logged; the
                    // handler is not called.
                    logUtils.logException(exception)
                }

        // Registered with the controller so the pending load is disposed with it.
        addDisposable(subscription)

        // The context variant has no title and shows the borrower-context header instead; the
        // other variant shows a fixed title.
        var alertDialog: Dialog =
            if (userPermissions.isAppUser()
                && userPermissions.checkPermission("loan_context")
            ) {
                // The stored borrower context replaces the default one once it has been read
                lifecycleScope.launch {
                    // The header setup below runs in this coroutine after first() returns the
                    // stored context, so it reflects the stored value rather than the default one.
                    val repository = BorrowerContextRepository.getInstance(app)
                    borrowerContext = repository.borrowerContextFlow.first()

                val linearLayout =
                    view.findViewById<ConstraintLayout>(AppR.id.borrower_context)
                val titleTextView =
                    linearLayout.findViewById<TextView>(AppR.id.borrower_context_title)
                // An empty title or subtitle hides its view; if both are hidden, the whole header
                // is hidden too.
                if (borrowerContext.title.isNotEmpty()) {

                    titleTextView.text = borrowerContext.title
                } else {
                    titleTextView.setGone()
                }
                val subtitleTextView =
                    linearLayout.findViewById<TextView>(AppR.id.borrower_context_subtitle)
                if (borrowerContext.subtitle.isNotEmpty()) {

                    subtitleTextView.text = borrowerContext.subtitle
                } else {
                    subtitleTextView.setGone()
                }

                if (!(titleTextView.isVisible || subtitleTextView.isVisible)) {
                    linearLayout.setGone()
                }

                val btnBorrowerContextPicker =
                    linearLayout.findViewById<TextView>(AppR.id.borrower_context_button)
                // The switch button shows only when the stored context allows switching loans.
                btnBorrowerContextPicker.visibility =
                    if (borrowerContext.showSwitchLoan) View.VISIBLE else View.GONE

                // Tapping the header closes this chooser, logs the event and opens the context
                // picker with a back arrow; this code does not reopen the chooser afterward.
                linearLayout.setOnClickListener {
                    dismiss()
                    logUtils.logEvent("CONTEXT_PICKER_scanner_wrong_loan")
                    val intent =
                        Intent(view.context, BorrowerContextPickerActivity::class.java)
                            .putExtra("show_back_arrow", true)

                    var context = activity
                    context.startActivity(intent)
                }
                }

                AlertDialog.Builder(activity)
                    .setView(view)
                    .setNegativeButton(R.string.basic_cancel) { _, _ -> dismiss() }
                    .create()
            } else {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.what_type_of_doc)
                    .setView(view)
                    .setNegativeButton(R.string.basic_cancel) { _, _ -> dismiss() }
                    .create()
            }

        // Asks for the soft keyboard to be shown when the dialog window opens.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return alertDialog
    }

    override fun inject(component: UiInjector) = component.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A chooser that the system makes again, as after a rotation, has no handler for the
        // folder; it closes, and the user opens it again from the screen.
        if (folderHandler == null) dismiss()
    }

    /**
     * Injection has to run before createChooserDialog, which reads the injected fields.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        inject(GlobalApplication.appComponent)
        val activity = requireActivity()
        return createChooserDialog(activity)
    }

    companion object LoanDocFolderChooserLauncher {
        /**
         * The loan chooser returns a map by loan type; LOAN is preferred over LOAN_APP. For
         * example, {LOAN: null, LOAN_APP: X} puts X in the arguments, and if both are null the
         * argument is null.
         */
        fun showFolderChooser(manager: FragmentManager, callback: (LoanDoc) -> Unit) {
            showLoanChooser(manager) {
                LoanDocFolderChooser().apply {
                    folderHandler = callback
                    arguments = bundleOf("abstract_loan_id" to (it.get(LoanType.LOAN)  ?: it.get(LoanType.LOAN_APP) ))
                }.show(manager, "LoanDocFolderChooser")
            }
        }
        /** Same as showFolderChooser. */
        fun showFolderPicker(manager: FragmentManager, callback: (LoanDoc) -> Unit) = showFolderChooser(manager, callback)

        /**
         * Labels the loans, lets the user pick one as the destination, then opens the folder
         * dialog for it; a null pick leaves the identifier null.
         */
        fun showDestinationChooser(manager: FragmentManager, listMaybe: Maybe<List<AbstractLoan>>, isPartner: Boolean, callback: (LoanDoc) -> Unit) {
            val list = listMaybe.map { mapLoanLabels(isPartner, it) }
            showSelectorList(manager, R.string.select_a_destination, list) { loan ->
                LoanDocFolderChooser().apply {
                    folderHandler = callback
                    arguments = bundleOf("abstract_loan_id" to loan?.identifier)
                }.show(manager, "LoanDocFolderChooser")
            }
        }
        private fun showLoanChooser(m: FragmentManager, l: (Map<LoanType, LoanIdentifier?>) -> Unit) {
            MultiLoanChooser.show(m, l)
        }
        private fun showSelectorList(m: FragmentManager, @StringRes title: Int, selections: Maybe<List<Pair<String, AbstractLoan>>>, callback: (AbstractLoan?) -> Unit) {
            SelectorDialog.show(m, title, null, selections, callback)
        }
        /**
         * Partners see 1-based titles, so the third loan is labelled getTitle(3); other users see
         * each loan's number.
         */
        private fun mapLoanLabels(isPartner: Boolean, list: List<AbstractLoan>): List<Pair<String, AbstractLoan>> {
            return list.mapIndexed { i, loan ->
                if (isPartner) {
                    loan.getTitle(i + 1) to loan
                } else {
                    loan.number to loan
                }
            }
        }
    }

    /**
     * On Android 11 and later, a view with IME insets gets them as margins, and the result carries
     * only those IME insets. Otherwise, or when the view or insets are null, the incoming insets
     * pass through unchanged. The cast requires margin layout params.
     */
    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat?): WindowInsetsCompat? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insets = v?.rootWindowInsets?.getInsets(WindowInsets.Type.ime())
            if (insets != null && v != null) {
                v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(insets.left, insets.top, insets.right, insets.bottom)
                }
                return WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), insets).build())
            }
        }
        return insets
    }

    /**
     * Starts as the default header and is replaced once the stored borrower context is read; the
     * folder callback reads whichever value is current when the folders arrive.
     */
    private var borrowerContext: PageHeader = PageHeader.getDefaultInstance()
}
