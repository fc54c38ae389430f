/*
 * Shows one loan document folder: its name and status, its documents in a list, and action buttons
 * for scanning, sending a file or requesting a document, depending on user features and
 * permissions. Arguments supply the folder, the loan identifier and an add-new flag. onViewCreated
 * shows a blocking progress dialog, starts observing the view model and triggers a load. Each
 * loaded list of packet items can replace the folder with the matching request's folder;
 * syncActivityState then updates the host toolbar and rebuildButtons redraws the header, buttons
 * and list. The host activity must be DocUploadActivity, since its toolbar is set up here and
 * reset in onStop.
 */
package com.ralmetia.loans.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.activities.DocUploadActivity
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.model.PacketItem
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.scanner.controllers.DocNameChooserDialog
import com.ralmetia.ui.dialogs.ConfirmDialogs
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showLongToast
import javax.inject.Inject
import kotlin.math.roundToInt

class DocUploadFragment : LoanDocumentsFragment(){

    @Inject
    lateinit var presenter: LoanRepository

    private var loanDocFolder: LoanDocFolder? = null
    private var docType: String? = null
    private var loanId: LoanIdentifier? = null
    private var addNewDoc = false

    private var progressDialog: LoadingDialog? = null

    private var canUpload = false

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Turns the spinner on before the load starts; the loading observer in onViewCreated turns it
     * off, and a null view makes this first step a no-op.
     */
    fun refresh(forceReload: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.docsRefresh)?.isRefreshing = true
        viewModel.reload2(forceReload)
    }

    /**
     * The base class hook goes through refresh so the spinner shows.
     */
    override fun reload(forceReload: Boolean) = refresh(forceReload)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here; the fragment framework adds the returned view itself.
        return inflater.inflate(
            R.layout.doc_upload_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A non-null dialog means a save or load is still running, so the flag lets onViewCreated
        // show the dialog again after recreation.
        if (progressDialog != null) {
            outState.putBoolean("show_progress", true)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        syncActivityState()

        // The flag is consumed here, so a pending reload runs once, on the next start, and is
        // forced.
        if (viewModel.reloadPending) {
            viewModel.reloadPending = false
            refresh(true)
        }
    }

    override fun onStop() {
        // Clears the folder menu that syncActivityState may have put on the activity toolbar; its
        // listener holds this fragment, and onStart installs it again.
        super.onStop()

        val activity = activity as DocUploadActivity
        activity.resetToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shown before the first load, so the screen stays blocked until the loading observer
        // reports false or assignments arrive.
        showProgressDialog()

        loanDocFolder = arguments?.getParcelable<LoanDocFolder>("loan_doc_folder")
        docType = this.loanDocFolder?.guid
        loanId = arguments?.getParcelable<LoanIdentifier>("loan_id")
        // Anything other than a stored true, including missing arguments, leaves the fragment in
        // folder-view mode.
        addNewDoc = arguments?.getBoolean("isAddNewDoc") == true

        val docsRefresh = this.view?.findViewById<SwipeRefreshLayout>(ViewIds.docsRefresh)
        docsRefresh!!.setOnRefreshListener { refresh(true) }

        viewModel.setSelectedLoan(loanId)
        // Observers use viewLifecycleOwner, so callbacks stop when the view is destroyed, which is
        // why the view lookups inside them use !!.
        viewModel.assignments.observe(viewLifecycleOwner, Observer { onRequestsLoaded(it) })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            this.view?.findViewById<SwipeRefreshLayout>(ViewIds.docsRefresh)!!.isRefreshing = it
            // Only the end of a load closes the dialog; a true value just shows the spinner.
            if (!it) {
                dismissProgressDialog()
            }
        })

        // Drawn once from the arguments alone, so buttons appear before any data arrives;
        // onRequestsLoaded draws them again.
        rebuildButtons()
        // The folder's load, which closes the dialog
        viewModel.reload()

        // Deleting the folder leaves nothing to show, so the whole activity closes; a rename
        // forces a reload to pick up the new name.
        viewModel.folderDeleted.observe(viewLifecycleOwner, Observer { activity?.finish() })
        viewModel.folderRenamed.observe(viewLifecycleOwner, Observer { refresh(true) })

        canUpload = loanId != null
                || loanDocFolder?.loanAppId?.guid.isNullOrBlank() == false
                || viewModel.loanRequestValue != null
        syncActivityState()

        if (savedInstanceState != null) {
            val showProgress: Boolean = savedInstanceState.getBoolean("show_progress", false)
            // A dialog was already shown above; showProgressDialog hides that one before showing
            // its replacement, so only one stays open.
            if (showProgress) {
                showProgressDialog()
            }
        }

    }

    private fun onRequestsLoaded(requests: List<PacketItem>) {
        // Done here as well as in the loading observer, so the dialog closes even when data
        // arrives without a false loading value.
        view?.findViewById<SwipeRefreshLayout>(ViewIds.docsRefresh)!!.isRefreshing = false
        dismissProgressDialog()

        // Prefer the request for the current folder, else fall back to an "other" folder
        var request = requests.firstOrNull { it is PacketItem.DocRequest && it.loanDocFolder.guid == docType } ?: requests.firstOrNull { it is PacketItem.DocRequest && it.loanDocFolder.guid?.contains("other") == true }
        // With no matching request, the folder from the arguments or the last load is kept.
        // Example: docType "abc" with requests for folders "x" and "other_1" picks the folder of
        // "other_1".
        loanDocFolder = (request as? PacketItem.DocRequest)?.loanDocFolder ?: loanDocFolder
        syncActivityState()
        rebuildButtons()

    }

    private fun showProgressDialog() {
        // Hides any dialog still on screen before the reference is replaced, since the old one
        // could not be closed once the field points elsewhere.
        progressDialog?.hide()
        val progress: LoadingDialog? =
            LoadingDialog(this.requireContext(), R.string.progress_saving)
        progressDialog = progress
        progressDialog?.show()
        // Not cancelable, so the user can't dismiss it while work is still running.
        progressDialog?.setCancelable(false)
    }

    private fun dismissProgressDialog() {
        progressDialog?.hide()
        // Clearing the field tells onSaveInstanceState nothing is in progress and makes repeat
        // calls harmless.
        progressDialog = null
    }

    private fun syncActivityState() {
        if (loanDocFolder == null) {
            // With no folder, the toolbar is left as it was.
            logUtils.logException(Throwable("Loan doc folder is null"))
            return
        }

        // A null guid gives null from startsWith, which is not false, so such folders get the
        // plain toolbar; only folders whose guid does not start with "other" get the delete and
        // rename menu.
        if (userPermissions.isDocRequestAllowed() && loanDocFolder?.guid?.startsWith("other") == false) {
            val activity = activity as DocUploadActivity
            activity.setupToolbar(View.OnClickListener { showFolderMenu(it) })
        } else {
            val activity = activity as DocUploadActivity
            activity.resetToolbar()
        }

    }

    private fun rebuildButtons() {
        // Cleared first because this runs on every load; without it, each call would add another
        // set of buttons.
        view?.findViewById<LinearLayout>(ViewIds.buttons)!!.removeAllViews()

        // In add-new mode the header texts are left untouched.
        if (!addNewDoc && loanDocFolder != null) {
            view?.findViewById<TextView>(ViewIds.folderName)!!.text = loanDocFolder?.name
            val message = loanDocFolder?.statusMessage

            if (!message.isNullOrBlank()) {
                // With a message, both parts go through the doc_status_format string; a blank or
                // null message shows the status string alone.
                view?.findViewById<TextView>(ViewIds.folderStatus)!!.text = getString(R.string.doc_status_format, loanDocFolder?.statusString, message)
            } else {
                view?.findViewById<TextView>(ViewIds.folderStatus)!!.text = loanDocFolder?.statusString
            }
        }

        if (hasScanner()) {
            // Without a loaded folder, a new one is built from loanId so the scan and send actions
            // have a target; a null loanId or another loan type leaves it null.
            if (loanDocFolder == null) {
                if (loanId?.loanType == LoanType.LOAN) {
                    loanDocFolder = LoanDocFolder(loanId = this.loanId)
                } else if (loanId?.loanType == LoanType.LOAN_APP) {
                    loanDocFolder = LoanDocFolder(loanAppId = this.loanId)
                }
            }

            addActionButton(R.drawable.ic_photo_camera_black_24dp, R.string.doc_scan) {
                var eventName = "DOCS_take_picture"

                // Add-new mode wins over the folder check. The guid match ignores case and a null
                // guid never matches, so "OTHER" gives DOCS_other_take_picture while "other_2"
                // keeps the default name.
                if (addNewDoc) {
                    eventName = "DOCS_add_new_take_picture"
                } else if (loanDocFolder?.guid.equals("other", true)) {
                    eventName = "DOCS_other_take_picture"
                }
                // The lambdas read loanDocFolder when tapped, not when built, so they use
                // whichever folder the latest load set.
                scanDocument(loanDocFolder, eventName)
                logUtils.logEvent(eventName)
            }

            addActionButton(R.drawable.ic_file_upload_white_24dp, R.string.doc_send_file) {
                var eventName = "DOCS_send_file"

                if (addNewDoc) {
                    eventName = "DOCS_add_new_send_file"
                } else if (loanDocFolder?.guid.equals("other", true)) {
                    eventName = "DOCS_other_send_file"
                }

                uploadDocument(loanDocFolder, eventName)
                logUtils.logEvent(eventName)
            }

            // The request button appears only in add-new mode and only when the user may request
            // documents.
            if (addNewDoc && this.canRequestDocs()) {
                addActionButton(R.drawable.ic_add_circle_outline_black_24dp, R.string.doc_request) {
                    pickFolderForScan(loanDocFolder)
                }
            }
        }

        if (!addNewDoc) {
            // A new adapter is set on each rebuild with the folder's current documents, or none if
            // the folder or its list is null.
            view?.findViewById<RecyclerView>(ViewIds.docsList)!!.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity)
                adapter = DocAdapter(loanDocFolder?.loanDocs.orEmpty())
            }
        }
    }

    private fun addActionButton(@DrawableRes icon: Int, @StringRes text: Int, onClick: () -> Unit) {
        // Inflated with no parent; the margins come from the params passed to addView below.
        val buttonView = layoutInflater.inflate(R.layout.doc_upload_button, null)

        buttonView.findViewById<FloatingActionButton>(ViewIds.scannerFab).run {
            setImageResource(icon)
            setColorFilter(ContextCompat.getColor(requireContext(), R.color.main_fg))
            setOnClickListener {
                onClick()
            }
        }

        buttonView.findViewById<TextView>(ViewIds.scannerFabLabel).setText(text)

        val container = view?.findViewById<LinearLayout>(ViewIds.buttons)
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.apply {
            // Converts 10 dp to pixels and rounds: density 2.0 gives 20, and density 2.625 gives
            // 26.25, rounded to 26.
            val padding = (10 * resources.displayMetrics.density).roundToInt()
            leftMargin = padding
            topMargin = padding
            rightMargin = padding
            bottomMargin = padding
        }
        container!!.addView(buttonView, layoutParams)
    }

    private fun showFolderMenu(v: View) {
        val popupMenu = PopupMenu(requireContext(), v)
        // 13 and 14 are local item ids only, matched in the listener below.
        popupMenu.menu.add(0, 13, 0, getString(R.string.delete))
        popupMenu.menu.add(0, 14, 0, getString(R.string.rename))
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                13 -> this.confirmDeleteFolder()
                14 -> this.showRenameDialog()
            }

            // Returning true marks every click as handled, including ids other than the two above.
            true
        }
        popupMenu.show()
    }

    private fun confirmDeleteFolder() {
        ConfirmDialogs.show(childFragmentManager, R.string.delete_folder_confirmation, positiveButtonRes = R.string.delete) {
            context?.apply {
                if (!isTestMode) {
                    showLongToast(getAppVersion())
                }
                else {
                    viewModel.deleteDocFolder(loanDocFolder?.guid.orEmpty())
                }
            }
        }
    }

    private fun showRenameDialog() {
        // The folder's current name, or an empty string, seeds the dialog. Only the chosen name is
        // used, and the view model's folderRenamed then triggers a reload.
        DocNameChooserDialog.showChooserWithFolder(
            childFragmentManager, loanDocFolder?.name.orEmpty(), true
        ) { newName, _, _ ->
            viewModel.renameDocFolder(loanDocFolder?.guid.orEmpty(), newName)
        }
    }

    /** The request button: picks the document's name, then asks the borrower for it in this folder. */
    private fun pickFolderForScan(folder: LoanDocFolder?) = scanDocument(folder)

    /** A document row: opened in the viewer. */
    private fun openDocument(doc: LoanDoc) = onDocumentLoaded(doc)

    private fun canRequestDocs(): Boolean {
        return userPermissions.isDocRequestAllowed()
    }

    private fun hasScanner(): Boolean {
        // This feature key decides whether any action buttons appear at all.
        return userPermissions.hasFeature("user_has_scanner")
    }
    companion object factory {
        /**
         * Expects the loan_doc_folder and loan_id parcelables and the isAddNewDoc boolean, as read
         * in onViewCreated.
         */
        fun newInstance(args: Bundle): DocUploadFragment {
            val fragment = DocUploadFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Inner so rows can call openDocument and use the fragment's layoutInflater.
     */
    inner class DocAdapter(private val dataset: List<LoanDoc>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return dataset.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val q2 = this.dataset[position]
            holder.itemView.run {
                findViewById<TextView>(ViewIds.label).text = q2.name

                findViewById<TextView>(ViewIds.status).text = q2.status.key.trim()

                // Rows are recycled, so both branches set the more button and the click listener.
                // A rejected document is always openable; any other needs canView and a non-blank
                // image URL. Example: a document that is not REJECTED, with canView true but a
                // blank imageUrl, gets no button and no click.
                if (q2.status !== LoanStatus.REJECTED && (!q2.canView || q2.imageUrl.isNullOrBlank())) {
                    findViewById<ImageView>(ViewIds.moreButton).setGone()
                    setOnClickListener(null)
                    return@run
                }

                findViewById<ImageView>(ViewIds.moreButton).setVisible()
                setOnClickListener {
                    openDocument(dataset[position])
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = layoutInflater.inflate(R.layout.doc_list_item, parent, false)
            return DocViewHolder(view)
        }

        /**
         * Holds no cached views; onBindViewHolder looks them up on itemView each time.
         */
        inner class DocViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    }
}
