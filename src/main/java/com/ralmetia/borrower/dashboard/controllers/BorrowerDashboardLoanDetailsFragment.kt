/*
 * Shows the loan-details dashboard as a vertical list of card views, built from the shared
 * BorrowerDashboardViewModel. When the view is created, it asks the view model to validate the
 * borrower context that BorrowerDashboardActivity resolves. A non-null context leads to
 * loadDashboardLoanDetails. A null context opens a blocking dialog that leads to the context
 * picker. Each dashboardItems emission stops the swipe spinner and rebuilds the list, and each
 * Document card stays tied to its submitStatus LiveData until the next rebuild. onResume and
 * pull-to-refresh both call refreshDashboard, but onResume skips it while the spinner is showing.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.cards.Card
import com.ralmetia.borrower.dashboard.BorrowerDashboardViewModel
import com.ralmetia.borrower.dashboard.DashboardItemViewFactory
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.setGone
import javax.inject.Inject

class BorrowerDashboardLoanDetailsFragment : BaseFragment() {
    /**
     * Set by appComponent.inject(this) in inject(), like the next two injected fields.
     */
    @Inject
    lateinit var loanClientHelper: AssignmentRepository
    @Inject
    lateinit var contextStore: ProfileRepository
    @Inject
    lateinit var dashboardTracker: ImageLoader

    /**
     * Scoped to the activity, so this fragment and any other fragment of the same activity that
     * uses activityViewModels share one instance and its LiveData.
     */
    val viewModel: BorrowerDashboardViewModel by activityViewModels()
    /**
     * Created in onViewCreated before any observer is registered, and showDashboardItems needs it
     * to be set.
     */
    lateinit var borrowerDashboardViewHandler: DashboardItemViewFactory
    /**
     * Detach actions for the submitStatus observers added by the last render. They are run and
     * cleared at the start of each rebuild, so a Document whose view was discarded stops updating
     * it.
     */
    private val docCardObserverRemovals = mutableListOf<() -> Unit>()

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    private fun showDashboardItems(borrowerDashboardItems: MutableList<Card>) {
        docCardObserverRemovals.forEach { it() }
        docCardObserverRemovals.clear()
        requireView().findViewById<LinearLayout>(ViewIds.borrower_dashboard_list)
            .removeAllViews()

        // Mutates the emitted list. A trailing Card.Spacer(8.0) is added only when the last card
        // isn't already a spacer, so a list of three cards becomes four, and a repeat render of
        // that same list object stays at four. An empty list leaves the container empty.
        if (!borrowerDashboardItems.isEmpty()) {
            //spacer at the end
            if (borrowerDashboardItems.last() !is Card.Spacer) {
                borrowerDashboardItems.add(Card.Spacer(8.0))
            }

            for (item in borrowerDashboardItems) {
                val view = borrowerDashboardViewHandler.createView(item)
                requireView().findViewById<LinearLayout>(ViewIds.borrower_dashboard_list)
                    .addView(view)
                val activity = requireActivity() as BorrowerDashboardActivity
                // Looks the container up through the activity under the same id. Its last child is
                // the view just added when that lookup finds this fragment's list, so elevation is
                // applied card by card in order.
                val dashboardItemsContainer = activity.findViewById<LinearLayout>(
                    ViewIds.borrower_dashboard_list
                )
                activity.applyItemElevation(dashboardItemsContainer.children.last(), item)
                //update doc state
                if (item is Card.Document) {
                    // createView has to return a DashboardDocCard for a Document item, or this
                    // cast throws ClassCastException.
                    val cardObserver = (view as DashboardDocCard).cardObserver
                    // Bound to viewLifecycleOwner, so the observer is also dropped when the
                    // fragment's view is destroyed, even without the stored removal.
                    item.submitStatus.observe(viewLifecycleOwner, cardObserver)
                    docCardObserverRemovals.add { item.submitStatus.removeObserver(cardObserver) }
                }
            }
        }
    }

    fun reloadDashboard() {
        viewModel.loadDashboardLoanDetails()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.borrower_dashboard_loan_details_fragment,
            container,
            false)
    }

    override fun onResume(
    ) {
        super.onResume()

        val swipeRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        // On first show, onViewCreated has already set the spinner while it validates the context,
        // so this refresh is skipped. It runs on later resumes once a dashboardItems emission or a
        // null context has cleared the spinner.
        if (!swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = true
            viewModel.refreshDashboard()
        }

        val borrowerDashboardActivity = activity as BorrowerDashboardActivity
        val title = borrowerDashboardActivity.getString(R.string.loan_details)
        borrowerDashboardActivity.configureToolbar(title)
        borrowerDashboardActivity.findViewById<FrameLayout>(ViewIds.toolbar_button_container)
            .setGone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        swipeRefreshLayout.applyColorScheme()
        // SwipeRefreshLayout shows its own spinner on a pull, so only the refresh is requested
        // here.
        swipeRefreshLayout.setOnRefreshListener { viewModel.refreshDashboard() }
        borrowerDashboardViewHandler =
            DashboardItemViewFactory(requireActivity() as BorrowerDashboardActivity)
        // Every emission clears the spinner, whether validation, onResume or a pull started it.
        viewModel.dashboardItems.observe(viewLifecycleOwner) { borrowerDashboardItems ->
            swipeRefreshLayout.isRefreshing = false
            showDashboardItems(borrowerDashboardItems)
        }
        viewModel.borrowerContext.observe(viewLifecycleOwner) { contextData ->
            if (contextData != null) {
                if (viewModel.isContextChanged()) {
                    // The flag is reset before the snackbar, so only the first non-null context
                    // after a change shows it.
                    viewModel.setContextChanged(false)
                    requireActivity().supportFragmentManager.findFragmentById(
                        ViewIds.context_actions_menu_item)

                    //show context changed snackbar
                    val contextName =
                        if (contextData.contextType == PageHeader.ContextType.LOAN) "Viewing loan for " else "Viewing "
                    val lenderName = contextData.title
                    // A LOAN context titled T reads "Viewing loan for T"; any other context type
                    // reads "Viewing T".
                    val initialMessage = "$contextName$lenderName"
                    val snackBar = SnackbarHelper.make(view, initialMessage)
                    snackBar.setAction("X") { handler: View? -> snackBar.dismiss() }
                        .setDuration(5000)
                        .show()
                }

                // Runs for every non-null context, whether it changed or not.
                reloadDashboard()
            } else {
                // A null context stops the spinner and shows a dialog that back presses and
                // outside taps cannot dismiss. Its only button starts
                // BorrowerContextPickerActivity.
                swipeRefreshLayout.isRefreshing = false
                val alert = AlertDialog.Builder(requireContext())
                alert.setTitle(getString(R.string.context_validation_failed_title))
                alert.setMessage(getString(R.string.context_validation_failed_subject))
                alert.setPositiveButton(getString(R.string.context_validation_failed_action)) { dialog, whichButton ->
                    startActivity(Intent(requireActivity(),
                        BorrowerContextPickerActivity::class.java))
                }
                alert.setCancelable(false)
                alert.show()
            }
        }
        // The observers above are registered before validation starts, so the result reaches the
        // borrowerContext handler. The spinner set here stays on until dashboardItems emits or the
        // context comes back null.
        if (!swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = true
            viewModel.validateContext((requireActivity() as BorrowerDashboardActivity).resolveBorrowerContext())
        }
    }
}
