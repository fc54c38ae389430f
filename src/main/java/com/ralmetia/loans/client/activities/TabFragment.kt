/*
 * Shows one tab of loans or loan applications in a vertical list, chosen by the section enum
 * passed through the arguments bundle. Loans arrive as paged data from an activity-scoped
 * paginated view model, and the adapter's load states drive the loading indicator and the error
 * callback. Loan applications arrive as a whole list from a second activity-scoped view model,
 * which also exposes pulling and error LiveData per section. In both cases arriving data stops the
 * swipe spinner, the count goes to the hosting LoanListActivity, and a click opens a bottom sheet.
 * Refreshes can start from pull-to-refresh, a receiver registered in onAttach, search changes or
 * filter changes.
 */
package com.ralmetia.loans.client.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.adapters.LoanAdapter
import com.ralmetia.loans.client.adapters.LoanAppAdapter
import com.ralmetia.loans.client.controllers.LoansViewModel
import com.ralmetia.loans.client.controllers.PaginatedLoansViewModel
import com.ralmetia.loans.client.dialogs.LoanAppBottomSheet
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.repository.LoansMetaStore
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.FilterStore
import com.ralmetia.loans.client.store.LoanFiltersRepo
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.showShortToast
import androidx.paging.LoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LoanListFragment : BaseFragment() {
    @Inject lateinit var navigator: LoansMetaStore

    @Inject lateinit var loanStatusRepo: FilterStore

    @Inject lateinit var analyticsService: LoanRepository

    @Inject lateinit var dataStore: AppPreferences

    @Inject lateinit var loanFiltersRepo: LoanFiltersRepo

    @Inject lateinit var sessionStore: ProfileRepository

    @Inject lateinit var featureRepo: LoanAppsRepository

    /**
     * Set in onCreateView and read in onViewCreated and refreshLoans, so it must not be read
     * before the view is created.
     */
    private lateinit var source: LoanListSection
    /**
     * Set by the host; while it is null, load errors only stop the swipe spinner.
     */
    private var onErrorCallback: ((Throwable) -> Unit)? = null
    private var onLoadingCallback: ((Boolean) -> Unit)? = null
    /**
     * activityViewModels scopes both view models to the host activity, so every tab shown in that
     * activity shares the same instances and their state.
     */
    private val loanAppsViewModel: LoansViewModel by activityViewModels()
    private val loansViewModel: PaginatedLoansViewModel by activityViewModels()

    companion object {
        // The enum name stored under "LOANS_SOURCE" is read back by onCreateView; creating the
        // fragment any other way leaves that argument missing.
        fun newInstance(source: LoanListSection): LoanListFragment {
            val fragment = LoanListFragment()
            val bundle = Bundle()
            bundle.putString("LOANS_SOURCE", source.name)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Called from observers that run only while the view exists, which requireView depends on; a
     * null error stops the spinner without calling the callback.
     */
    private fun onLoadError(e: Throwable?) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
        e?.let { onErrorCallback?.invoke(it) }
    }

    fun setOnErrorListener(listener: ((Throwable) -> Unit)?) {
        this.onErrorCallback = listener
    }

    fun setOnLoadingListener(listener: ((Boolean) -> Unit)?) {
        this.onLoadingCallback = listener
    }

    /**
     * Both list types share this setup: a vertical LinearLayoutManager and the given adapter.
     */
    private fun setupRecycler(recycler: androidx.recyclerview.widget.RecyclerView, adapter: RecyclerView.Adapter<*>) {
        val layoutManager = LinearLayoutManager(recycler.context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
    }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, or this cast throws when the fragment attaches.
        val activity = context as BaseActivity
        activity.registerReceiver("REFRESH_LOAN_LIST_FRAGMENT") {
            // The safe call skips the spinner when the view is not created yet.
            view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = true
            refreshLoans()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing argument becomes an empty string, which valueOf rejects with an
        // IllegalArgumentException, so the argument set by newInstance is required.
        source = LoanListSection.valueOf(arguments?.getString("LOANS_SOURCE") ?: "")
        return inflater.inflate(R.layout.loan_list_tab_fragment, container, false)
    }

    private fun openLoanDetails(loan: Loan) {
        LoanBottomSheet.newInstance(parentFragmentManager, loan.loanIdentifier)
    }

    private fun openLoanAppDetails(loanApp: LoanApp) {
        LoanAppBottomSheet.newInstance(parentFragmentManager, loanApp.loanIdentifier)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        when (source) {
            LoanListSection.LOANS -> {
                val adaptor = LoanAdapter()
                setupRecycler(requireView().findViewById(ViewIds.loan_list), adaptor)
                addDisposable(adaptor.clickStream.subscribe { openLoanDetails(it) })

                // Each new page source replaces the previous one, so only the latest is submitted
                viewLifecycleOwner.lifecycleScope.launch {
                    loansViewModel.pagedLoans.collectLatest { loans ->
                        if (requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing) {
                            requireView().findViewById<SwipeRefreshLayout>(
                                ViewIds.swipeRefresh,
                            ).isRefreshing = false
                        }
                        // submitData suspends while the page source is active, so collectLatest
                        // has to cancel it before the next page source can be submitted.
                        adaptor.submitData(loans)
                    }
                }

                // Bound to the view's lifecycle scope, so this collection ends when the view is
                // destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    adaptor.loadStateFlow.collectLatest {
                        requireView().findViewById<View>(ViewIds.loading_indicator).apply {
                            visibility =
                                if (it.refresh is LoadState.Loading || it.append is LoadState.Loading) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }
                        // Each state is checked separately, so if refresh and append both hold
                        // errors, onLoadError runs twice in one emission.
                        listOf(it.refresh, it.append, it.prepend).forEach { state ->
                            if (state is LoadState.Error) {
                                onLoadError(state.error)
                            }
                        }
                    }
                }

                // The host activity must be a LoanListActivity, since the count goes to its tab
                // for this section.
                loansViewModel.loanCount.observe(viewLifecycleOwner) { count ->
                    (activity as LoanListActivity).updateTabCount(source, count)
                }

                // A new search query resets the adapter's current pages and also asks the view
                // model to reload.
                loansViewModel.searchQuery.observe(viewLifecycleOwner) {
                    val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.loan_list)
                    val adapter = recyclerView.adapter
                    if (adapter is LoanAdapter) {
                        adapter.refresh()
                    }
                    loansViewModel.refresh()
                }

                // Each emission from the filters repository reloads through refreshLoans,
                // including any value delivered when observation starts.
                loanFiltersRepo.getLoansData().observe(viewLifecycleOwner) { refreshLoans() }
            }
            LoanListSection.LOAN_APPS -> {
                val adapter = LoanAppAdapter(requireContext())
                setupRecycler(requireView().findViewById(ViewIds.loan_list), adapter)
                addDisposable(adapter.clickStream.subscribe { openLoanAppDetails(it) })
                loanAppsViewModel.loanAppsList.observe(viewLifecycleOwner) {
                    if (requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
                    }
                    adapter.setLoanApps(it)
                    (activity as LoanListActivity).updateTabCount(source, it.size)
                }
                // The indicator starts hidden here and is shown only by the pulling observer
                // below; the lookup expects a CardView for this id.
                requireView().findViewById<CardView>(ViewIds.loading_indicator).visibility = View.GONE
                loanAppsViewModel.isPullingFor(LoanListSection.LOAN_APPS).observe(viewLifecycleOwner) {
                    // Visibility follows the pulling flag for LOAN_APPS: true shows the indicator,
                    // false hides it.
                    requireView().findViewById<View>(ViewIds.loading_indicator).apply { setVisibility(if (it) View.VISIBLE else View.GONE) }
                }
                // Errors for the loan applications section go through the same path as paged loan
                // errors.
                loanAppsViewModel.pullErrorsFor(LoanListSection.LOAN_APPS).observe(viewLifecycleOwner) { e ->
                    onLoadError(e)
                }
            }
            else -> {}
        }

        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        // Pull-to-refresh uses the same refreshLoans path as the receiver and filter changes,
        // whichever section is shown.
        refreshLayout.setOnRefreshListener { refreshLoans() }
        logUtils.logEvent("LOAN_list_view")
    }

    private fun refreshLoans() {
        context?.let { context ->
            if (context.isTestMode()) {
                // When isTestMode is true, the spinner is turned on first and is turned off again
                // by whichever data observer fires next.
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = true
                // The filter refresh subscription is registered with addDisposable; it does not
                // block the loan reloads that follow.
                addDisposable(loanFiltersRepo.refreshFilters().subscribe())
                val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.loan_list)
                val adapter = recyclerView.adapter
                // Only the LOANS section has a LoanAdapter, so for LOAN_APPS this check skips the
                // adapter refresh and only the view model calls below run.
                if (adapter is LoanAdapter) {
                    adapter.refresh()
                }
                loansViewModel.refresh()
                // Marks the current section as pulling, which for LOAN_APPS shows the indicator
                // through isPullingFor.
                loanAppsViewModel.setPulling(source, true)
            } else {
                // In this branch the spinner is stopped and a toast shows the getAppVersion text,
                // and no data is reloaded.
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
                context.showShortToast(context.getAppVersion())
            }
        }
    }
}
