/*
 * Shows a loan's detail list in a RecyclerView and sends the user's actions on its assignments to
 * document viewers, e-sign screens, two-factor dialogs, contact sheets or uploads. The arguments
 * written by newInstance are read once in onCreate and decide which LoanDetailsViewModel load
 * loadLoanDetails starts. When the user's permissions include a loan context, each resume first
 * pushes the borrower context from the host activity's intent into the view model and asks it to
 * validate; the validity and context LiveData then call loadLoanDetails. List, footer and
 * title-bar updates arrive through observers registered in onViewCreated, and list updates cast
 * the host activity to NewMyLoanActivity.
 */
package com.ralmetia.loans.client.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.isValid
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.controllers.LoanDetailAdapter
import com.ralmetia.loans.client.controllers.LoanDetailsViewModel
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet.RequestHandler
import com.ralmetia.loans.client.model.AbstractLoanID
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.AssignmentRedirectResponse
import com.ralmetia.loans.client.model.LoanDetailItem
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.proto.header.PageHeader.ContextType
import com.ralmetia.scanner.controllers.DocNameChooserDialog
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import com.ralmetia.ui.dialogs.ConfirmDialogs
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.appVersion
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.applySchedulers
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showLongToast

import javax.inject.Inject

import kotlinx.android.synthetic.main.new_loan_details_fragment.*

class NewLoanDetailsFragment : LoanDocumentsFragment(), RequestHandler {
					@Inject
					lateinit var loProfileProvider: ProfileRepository

					@Inject
					lateinit var picassoUtils: ImageLoader

					@Inject
					lateinit var assignmentsProvider: AssignmentRepository

					@Inject
					lateinit var app: GlobalApplication

					// Fragment-scoped view model that every load goes through; its guids are set
					// from the arguments in onCreate and replaced in onBorrowerContextLoaded.
					val detailsViewModel: LoanDetailsViewModel by viewModels()
					/** The loan details view model the activity's fragments share. */
					private val sharedViewModel: LoanDetailsViewModel by activityViewModels()

					// Set by loadBorrowerContext only when the intent carries a context whose guid
					// differs from the current one, and cleared by showContextSnackbar, so the
					// snackbar shows at most once per change.
					private var contextChanged: Boolean = false

					lateinit var newLoanDetailsAdapter: LoanDetailAdapter
					private var loanId: String? = null
					private var borrowerContextId: String? = null
					private var loanContextId: String? = null
					var loanType: String? = null
					var title: String? = null
					// inProgress, completed, loanApp and hasLoan come from the arguments and pick
					// both the load in loadLoanDetails and the title in onLoanListLoaded.
					private var inProgress: Boolean = false
					private var completed: Boolean = false
					private var loanApp: Boolean = false
					private var showBanner: Boolean = true
					private var hasLoan = false

					// Last context emitted by the view model; loadBorrowerContext compares its
					// guid with the intent's to decide whether to push a new context.
					private var borrowerContext: PageHeader = PageHeader.getDefaultInstance()
					private var pendingLoad = true
					override fun inject(appComponent: UiInjector) {
										appComponent.inject(this)
					}

					// Opens the redirect URL directly in PdfViewerActivity, or sends the user to
					// two-factor auth first when the response asks for it.
					private fun handleRedirectResult(actionOption: ActionOption, assignment: Assignment, redirectResponse: AssignmentRedirectResponse) {
										if (!redirectResponse.twoFactorNeeded) {
															val intent = Intent(requireContext(), PdfViewerActivity::class.java)
															intent.putExtra(PdfViewerActivity.URL_EXTRA, redirectResponse.url)
															intent.putExtra(PdfViewerActivity.URL_DIRECT, true)
															// Only "accept" opens the viewer in accept mode with
															// sharing turned off; "view" and "print" allow
															// sharing.
															if (actionOption.type == "accept") {
																				intent.putExtra(PdfViewerActivity.ALLOW_SHARE, false)
																				intent.putExtra(PdfViewerActivity.ACCEPT_EXTRA, true)
															} else {
																				intent.putExtra(PdfViewerActivity.ALLOW_SHARE, true)
																				intent.putExtra(PdfViewerActivity.ACCEPT_EXTRA, false)
															}
															startActivityForResult(intent, getRequestCode(actionOption))
										} else {
															// The assignment and action travel with the dialog,
															// and its result returns under request code 11,
															// which differs from every code getRequestCode
															// returns.
															val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
															intent.putExtra("assignment", assignment)
															intent.putExtra("actionOption", actionOption)
															intent.putExtra("origin", 103)
															startActivityForResult(intent, 11)
										}
					}

					// Handles the redirect for an "esign" action; because the action is always
					// "esign" here, every activity it starts uses request code 8, even when it
					// opens a PDF viewer.
					private fun handleEsignRedirect(loadingDialog: LoadingDialog, actionOption: ActionOption, assignment: Assignment, redirectResponse: AssignmentRedirectResponse) {
										// Dismissed before branching, because each branch,
										// including the alert, ends the wait that onActionSelected
										// started.
										loadingDialog.dismiss()
										if (!redirectResponse.twoFactorNeeded) {
															if (redirectResponse.allowOnMobile) {
																				// The URL type picks the screen: "pdf" opens the
																				// in-app viewer with sharing, "docmagic" opens the
																				// external browser with no result expected, and any
																				// other type, such as an empty one, opens
																				// EsignActivity titled with the assignment label.
																				when (redirectResponse.urlType) {
																									"view", "pdf" -> {
																														val intent = Intent(context, PdfViewerActivity::class.java)
																														intent.putExtra(PdfViewerActivity.URL_EXTRA, redirectResponse.url)
																														intent.putExtra(PdfViewerActivity.URL_DIRECT, true)
																														intent.putExtra(PdfViewerActivity.ALLOW_SHARE, true)
																														intent.putExtra(PdfViewerActivity.ACCEPT_EXTRA, false)
																														startActivityForResult(intent, getRequestCode(actionOption))
																									}
																									"docmagic" -> {
																														requireActivity().openLink(Link(linkUrl = redirectResponse.url, forExternalBrowser = true), false)
																									}
																									else -> {
																														val intent = Intent(requireContext(), EsignActivity::class.java)
																														intent.putExtra("esign_url", redirectResponse.url)
																														intent.putExtra("title", assignment.label)
																														startActivityForResult(intent, getRequestCode(actionOption))
																									}
																				}
															} else {
																				// When the document can't be completed on mobile,
																				// nothing is opened; a dialog with only an OK button
																				// is shown, and it can't be dismissed by tapping
																				// outside it.
																				AlertDialog.Builder(requireContext()).apply {
																									setTitle(R.string.unable_to_complete_on_mobile)
																									setMessage(R.string.unable_to_complete_on_mobile_message)
																									setPositiveButton(R.string.basic_ok, null)
																									setCancelable(false)
																				}.show()
															}
										} else {
															val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
															intent.putExtra("assignment", assignment)
															intent.putExtra("actionOption", actionOption)
															intent.putExtra("origin", 103)
															startActivityForResult(intent, 11)
										}
					}

					// Request code used when starting an activity for the given action
					private fun getRequestCode(actionOption: ActionOption): Int {
										// From the callers shown, handleRedirectResult passes only
										// "view", "print" or "accept" (5, 7, 6) and
										// handleEsignRedirect only "esign" (8); any type without a
										// case gets -1.
										return when (actionOption.type) {
															"view" -> {
																				5
															}
															"print" -> {
																				7
															}
															"accept" -> {
																				6
															}
															"upload" -> {
																				1
															}
															"esign" -> {
																				8
															}
															"custom_form_request" -> {
																				10
															}
															"upload_disclosure_doc" -> {
																				9
															}
															else -> -1
										}
					}

					// Observer of the activity-shared validity LiveData; an invalid context is
					// ignored here, and the dialog for it comes from onContextValidation.
					private fun onContextValidated(isValid: Boolean) {
										if (isValid) loadLoanDetails()
					}

					private fun onRefresh(){
										loadContextOrReload()
					}

					// Keeps the new name in the arguments too, so a recreated fragment reads it in
					// onCreate; reload ignores the flag and just calls loadLoanDetails.
					private fun onBorrowerIdChanged(newName: String) {
										title = newName
										arguments?.putString("title", newName)
										reload(true)
					}

					// On an invalid context, the spinner stops and a non-cancelable dialog offers
					// only the context picker, so the user can't stay on the stale list.
					private fun onContextValidation(hasValidContext: Boolean) {
										if (hasValidContext) {
															loadLoanDetails()
										} else {
															swipe_container.isRefreshing = false
															AlertDialog.Builder(requireContext())
																		.setTitle(getString(R.string.context_validation_failed_title))
																		.setMessage(getString(R.string.context_validation_failed_subject))
																		.setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ -> openContextPicker() }
																		.setCancelable(false)
																		.show()
										}
					}
					private fun openContextPicker(){
										val intent = Intent(requireActivity(), BorrowerContextPickerActivity::class.java)
										startActivity(intent)
					}
					// Sets exactly one of loanGuid and loanAppGuid from the emitted context and
					// clears the other; any other context type leaves both as they were.
					private fun onBorrowerContextLoaded(newContext: PageHeader) {
										borrowerContext = newContext
										when (borrowerContext.contextType) {
															PageHeader.ContextType.LOAN -> {
																				detailsViewModel.loanGuid = borrowerContext.guid
																				detailsViewModel.loanAppGuid = null
															}
															PageHeader.ContextType.LOAN_APP -> {
																				detailsViewModel.loanAppGuid = borrowerContext.guid
																				detailsViewModel.loanGuid = null
															}
															else -> Unit
										}
										if (contextChanged) {
															val contextId = borrowerContext.guid
															// contextChanged is only set when
															// loadBorrowerContext found this extra present, so
															// the non-null cast holds whenever this branch runs.
															val appContext = requireActivity().intent.extras?.get("borrower_context") as AbstractLoanID
															val appId = appContext.guid
															// For example, if the intent holds guid "A" and the
															// view model emits guid "B" with the title "T", the
															// snackbar shows; with guid "A" or a blank title, it
															// doesn't.
															if (contextId != appId && !borrowerContext.title.isNullOrBlank()) {
																				showContextSnackbar()
															}
										}
										loadLoanDetails()
					}

					// Replaces the adapter's items with the new list, then fetches the loan
					// officer profile so onProfileLoaded can append a compliance footer.
					private fun onLoanListLoaded(list: List<LoanDetailItem>) {
										swipe_container.isRefreshing = false
										newLoanDetailsAdapter.setItems(list)
										newLoanDetailsAdapter.notifyDataSetChanged()
										// A fresh profile request is made on every list emission;
										// errors go to handleLoadError.
										loProfileProvider.getLoProfileId(false)
															.applySchedulers()
															.subscribe(::onProfileLoaded, ::handleLoadError)
										// Title precedence is hasLoan, then inProgress, then
										// loanApp. In the loanApp branch, the flag is true only
										// when loanType is non-null and lacks "other": "purchase"
										// gives true, while "other_docs" or null give false.
										if (hasLoan) {
															(activity as NewMyLoanActivity).updateTitleBar(title
																				?: "", true)
										} else if (inProgress) {
															(activity as NewMyLoanActivity).updateTitleBar(
																				getString(R.string.loan_progress), isLoanProgress = true
															)
										} else if (loanApp) {
															(activity as NewMyLoanActivity).updateTitleBar(title
																				?: "", loanApp && loanType?.contains("other") == false)
										} else {
															(activity as NewMyLoanActivity).updateTitleBar("", false)

										}
					}

					// Appends the footer at most once per list: if the items already contain a
					// footer, as after a second profile emission, nothing changes. Loan
					// applications never get one.
					private fun onProfileLoaded(loProfile: LoProfile){
										val currentList = newLoanDetailsAdapter.getItems()
										val shouldAddFooter = currentList.firstOrNull {
															it is LoanDetailItem.LoanDetailComplianceFooter
										} == null
										if (shouldAddFooter && !loanApp) {
															newLoanDetailsAdapter.setItems(currentList + LoanDetailItem.LoanDetailComplianceFooter(
																				loProfile, picassoUtils, logUtils
															))
															newLoanDetailsAdapter.notifyDataSetChanged()
										}
					}

					// Closes the screen on any emission from the folder-removed LiveData; the
					// success value isn't read.
					private fun onCloseRequested(success: Boolean) {
										activity?.onBackPressed()
					}

					override fun onCreate(savedInstanceState: Bundle?) {
										super.onCreate(savedInstanceState)
										// getBoolean returns false for a missing key, so
										// showBanner is only true when the arguments contain it,
										// as newInstance always writes it.
										requireArguments().run {
															loanId = getString("loanId")
															borrowerContextId = getString("borrowerContextId")
															loanContextId = getString("loanContextId")
															loanType = getString("loanType")
															title = getString("title")
															inProgress = getBoolean("inProgress")
															completed = getBoolean("completed")
															loanApp = getBoolean("loanApp")
															showBanner = getBoolean("showBanner")
															hasLoan = getBoolean("hasLoan")
										}
										// The arguments map crosswise onto the view model: loanId
										// becomes appUserGuid, loanContextId becomes loanAppGuid,
										// borrowerContextId becomes loanGuid, and loanType becomes
										// folderGuid.
										detailsViewModel.appUserGuid = loanId
										detailsViewModel.loanAppGuid = loanContextId
										detailsViewModel.loanGuid = borrowerContextId
										detailsViewModel.folderGuid = loanType
										// Observed with the fragment's lifecycle, not the view's,
										// so it can fire while no view exists; loadLoanDetails
										// checks for that.
										sharedViewModel.hasValidBorrowerContextLiveData.observe(this, this::onContextValidated)
																													}

					override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
										return inflater.inflate(R.layout.new_loan_details_fragment, container, false)
					}

					// Pushes a new context into the view model only when the intent's guid differs
					// from the current one, so repeated resumes with the same intent don't set
					// contextChanged again.
					private fun loadBorrowerContext() {
										val appContext = activity?.intent?.extras?.get("borrower_context") as AbstractLoanID?
										pendingLoad = true
										if (appContext != null) {
															val contextId = appContext.guid
															val isLoan = appContext.loanType == LoanType.LOAN
															val contextType = if (isLoan) ContextType.LOAN else ContextType.LOAN_APP
															if (borrowerContext.guid != contextId) {
																				contextChanged = true
																				val newContext = PageHeader.newBuilder()
																									.setGuid(contextId)
																									.setContextType(contextType)
																									.build()
																				detailsViewModel.updateBorrowerContext(newContext)
															}
										}
										// The view model's load and the validity check started by
										// startRefresh both report back through LiveData observed
										// in onViewCreated.
										detailsViewModel.loadBorrowerContext()
										startRefresh()
					}

					// Reloads on every resume, so returning from a viewer, the context picker or
					// two-factor auth shows fresh data.
					override fun onResume() {
										super.onResume()
										loadContextOrReload()

					}

					private fun loadContextOrReload(){
										// The same permission check as in onViewCreated decides
										// whether the context is loaded and validated before the
										// details load, or whether the details load at once.
										if (userPermissions.context && userPermissions.hasOption("loan_context")) {
															loadBorrowerContext()
										} else {
															loadLoanDetails()
										}
					}
					// Shows the spinner before the check, because the validity observers are what
					// end it or start the load.
					private fun startRefresh() {
										pendingLoad = false
										swipe_container.isRefreshing = true
										detailsViewModel.checkValidBorrowerContext()
					}

					private fun showContextSnackbar() {
										contextChanged = false
										val parent = requireActivity().findViewById<FrameLayout>(R.id.content_frame_container)
										// A LOAN context titled "T" gives "Viewing loan for T";
										// any other type gives "Viewing T".
										val name = if (borrowerContext.contextType == ContextType.LOAN) " loan for ${borrowerContext.title}" else " ${borrowerContext.title}"
										val snackbar = SnackbarHelper.make(parent, "Viewing$name")
										snackbar.setAction("X") { v -> onSnackbarDismiss(snackbar, v) }
															.setDuration(5000)
															.show()
					}

					private fun onSnackbarDismiss(snackbar: Snackbar, view: View) {
										snackbar.dismiss()
					}

					// Builds the list and registers every observer on the view lifecycle, so
					// callbacks stop when the view is destroyed and, as LiveData does, deliver the
					// latest value again to a recreated view.
					override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
										super.onViewCreated(view, savedInstanceState)
										swipe_container.applyColorScheme()
										swipe_container.setOnRefreshListener { onRefresh() }
										// The banner is a view in the host activity, so it is
										// looked up through the activity and skipped if there is
										// none.
										if (showBanner) {
															activity?.findViewById<FrameLayout>(R.id.loadingBar)?.setVisible()
										} else {
															activity?.findViewById<FrameLayout>(R.id.loadingBar)?.setGone()
										}
										newLoanDetailsAdapter = LoanDetailAdapter(requireContext())
										val layoutManager = LinearLayoutManager(requireContext())
										layoutManager.orientation = LinearLayoutManager.VERTICAL
										layoutManager.isAutoMeasureEnabled = false
										recyclerView.layoutManager = layoutManager
										recyclerView.adapter = newLoanDetailsAdapter
										detailsViewModel.hasValidBorrowerContextLiveData.observe(viewLifecycleOwner, ::onContextValidation)
										// Without the context permission, details load here at
										// once, and onResume loads them again.
										if (userPermissions.context && userPermissions.hasOption("loan_context")) {
															detailsViewModel.borrowerContextLiveData.observe(viewLifecycleOwner, ::onBorrowerContextLoaded)
										} else {
															loadLoanDetails()
										}
										detailsViewModel.folderListLiveDataReadOnly.observe(viewLifecycleOwner, ::onLoanListLoaded)
										detailsViewModel.docFolderRemovedLiveData.observe(viewLifecycleOwner, ::onCloseRequested)
										detailsViewModel.renamedFolderNameLiveData.observe(viewLifecycleOwner, ::onBorrowerIdChanged)
										// Each rejection emission from the inherited view model
										// triggers a full reload.
										viewModel.getRejected().observe(viewLifecycleOwner, ::reload)
					}

					// forceReload is ignored; every reload runs the same load.
					override fun reload(forceReload: Boolean) {
										loadLoanDetails()
					}

					// Dispatches on the action type; any type without a case, including
					// "custom_form_request", does nothing here.
					override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
										when (actionOption.type) {
															"view", "print", "accept" -> {
																				// Both redirect requests are handed to
																				// addViewModelDisposable.
																				val disposable = assignmentsProvider.getAssignmentRedirect(assignment)
																									.subscribe({ redirectResponse ->
																														handleRedirectResult(actionOption, assignment, redirectResponse)
																									}, ::handleLoadError)
																				addViewModelDisposable(disposable)
															}
															"esign" -> {
																				// The loading dialog is dismissed on both outcomes:
																				// in handleEsignRedirect on success, and in the
																				// error lambda on failure.
																				val loadingDialog = LoadingDialog.show(requireContext(), R.string.disclosures_loading_esign)
																				val disposable = assignmentsProvider.getAssignmentRedirect(assignment)
																									.subscribe({ redirectResponse -> handleEsignRedirect(loadingDialog, actionOption, assignment, redirectResponse) }) { throwable ->
																														loadingDialog.dismiss()
																														handleLoadError(throwable)
																									}
																					addViewModelDisposable(disposable)
															}
															"contact" -> {
																				// An assignee with a valid contact id opens the
																				// sheet by id; one without a valid id opens it from
																				// the assignee itself; with no assignee, nothing is
																				// shown.
																				if (assignment.assignee?.contactId != null && assignment.assignee.contactId.isValid()) {
																									ContactBottomSheet.FACTORY.forContactId(assignment.assignee.contactId).show(childFragmentManager, "ContactBottomSheet")
																				} else if (assignment.assignee != null) {
																									// for contact cards which do not have an ID in the system
																									ContactBottomSheet.FACTORY.forContact(assignment.assignee).show(childFragmentManager, "ContactBottomSheet")
																				}
															}
															"upload", "upload_disclosure_doc" -> uploadDoc(assignment)
															"scan", "scan_disclosure_doc" -> scanDoc(assignment)
										}
					}

					// Asks the view model to place the given items after the item with this id;
					// the change reaches the list through folderListLiveDataReadOnly.
					fun updateLoans(id: String, list: List<LoanDetailItem>) {
										detailsViewModel.insertDocsAfter(id, list)
									}

					// Refreshes the session and the stored loans before every load. Callers
					// include onResume, both validity observers and onBorrowerContextLoaded, so
					// one resume can start more than one load.
					fun loadLoanDetails() {
										app.refreshSession()
										detailsViewModel.updateStoredLoansAndLoanApps()
										// The view may not exist yet when the activity-scoped
										// observer from onCreate fires, so the spinner is only
										// touched when it does.
										if (swipe_container != null) {
															swipe_container.isRefreshing = true
										}
										// Only one load runs: inProgress wins over completed, then
										// neither loanApp nor hasLoan gives the loan details, and
										// otherwise the folder's documents load.
										if (inProgress) {
															detailsViewModel.getLoanProgress()
										} else if (completed) {
															detailsViewModel.getRequestedDocs()
										} else if (!loanApp && !hasLoan) {
															detailsViewModel.getLoanDetails()
										} else {
															detailsViewModel.getDocsInFolder()
										}
					}

					fun showDeleteConfirmation() {
										val message = R.string.delete_folder_confirmation
										ConfirmDialogs.show(childFragmentManager,
															message,
															confirmText = R.string.delete,
															listener = {
																				val context = context
																				if (context != null) if (!context.isTestMode) {
																									context.showLongToast(context.appVersion)
																				} else {
																									detailsViewModel.removeDocFolder()
																				}
															})
									}

					// Removes the item with this id through the view model; the updated list
					// arrives through the folder list observer.
					fun deleteDocument(id: String){
										detailsViewModel.removeFolderFromList(id)
									}

					// Opens the name chooser prefilled with the current title; a saved name
					// renames the folder, and the rename comes back through
					// renamedFolderNameLiveData to onBorrowerIdChanged.
					fun showScanner(){
										DocNameChooserDialog.showChooserWithFolder(childFragmentManager, title ?: "", true) { newName, _, _ -> onSaveClicked(newName) }
									}

					private fun onSaveClicked(newName: String){
										detailsViewModel.renameDocFolder(newName)
					}

					companion object {
										/**
										 * Every parameter has a default, so callers pass only what
										 * applies; showBanner is the only one that defaults to
										 * true.
										 */
										fun newInstance(loanId: String? = null,
																		borrowerContextId: String? = null,
																		loanContextId: String? = null,
																		loanType: String? = null,
																		title: String? = null,
																		inProgress: Boolean = false,
																		completed: Boolean = false,
																		loanApp: Boolean = false,
																		showBanner: Boolean = true,
																		hasLoan: Boolean = false): NewLoanDetailsFragment {
															val fragment = NewLoanDetailsFragment()
															// Kept in the arguments, so a fragment the system makes again after a
															// rotation or process death reads the same values in onCreate.
															fragment.arguments = bundleOf("loanId" to loanId,
																				"borrowerContextId" to borrowerContextId,
																				"loanContextId" to loanContextId,
																				"loanType" to loanType,
																				"title" to title,
																				"inProgress" to inProgress,
																				"completed" to completed,
																				"loanApp" to loanApp,
																				"showBanner" to showBanner,
																				"hasLoan" to hasLoan)
															return fragment
										}
									}
}
