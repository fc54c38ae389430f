/*
 * Shows a bottom sheet that lists the associates of one loan. newInstance puts the loan request
 * into the fragment arguments. onViewCreated injects the services and sets up the list. Each
 * onResume starts a request built from the loan's guid and type, and onPause disposes it. The
 * callbacks run on the main thread and switch between the loading indicator, the list and a
 * message for empty or failed results.
 */
package com.ralmetia.loans.client.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiService
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.inflateView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.adapters.MilestoneEventAdapter
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanRequest
import com.ralmetia.loans.client.model.TitleFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_loan_milestone_contact_dialog.*

class LoanMilestoneContactDialog
    : BottomSheetDialogFragment() {

    @Inject
    lateinit var snServiceProvider: ApiServices

    @Inject
    lateinit var dialogHelper: StatsLogger

    // Holds the running request between onResume and onPause so it can be disposed; each resume
    // replaces it with a new one.
    private var associatesRequest: Disposable? = null

    companion object {
        fun newInstance(loanID: LoanRequest): LoanMilestoneContactDialog {
            return LoanMilestoneContactDialog().apply {
                arguments = Bundle().apply {
                    // loadAssociates reads the request back under this same key, so the two must
                    // stay in sync.
                    putParcelable("abstract_loan_id", loanID)
                }
            }
        }
    }

    // Runs from onViewCreated, which comes before onResume, so snServiceProvider is injected
    // before loadAssociates uses it.
    private fun setupViews() {
        injectDependencies()
        setupRecyclerView()
    }

    private fun injectDependencies() {
        GlobalApplication.appComponent.inject(this)
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
    }

    private fun loadAssociates() {
        loadingIndicator.show()
        arguments?.run {
            // The arguments must hold the LoanRequest stored by newInstance, or the !! throws.
            getParcelable<LoanRequest>("abstract_loan_id")!!.apply {
                associatesRequest = ApiService.createFormRequest(
                    snServiceProvider.service,
                    this.guid,
                    Loan.toApiType(loanType)
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onAssociatesLoaded(it) },
                        { onAssociatesLoadError(it) }
                    )
            }
        }
    }

    private fun onAssociatesLoaded(response: TitleFragment) {
        loadingIndicator.hide()
        // An empty list still gets an adapter; the message is hidden first and shown again with
        // the no-information text.
        noDetailsFound.visibility = View.GONE
        this.activity?.let {
            recyclerView.adapter = MilestoneEventAdapter(it.applicationContext, response.associates)
        }

        if (response.associates.isEmpty()) {
            noDetailsFound.visibility = View.VISIBLE
            noDetailsFound.text = getString(R.string.loan_details_milestones_events_no_associate_information_found)
        }
    }

    // Keeps the existing adapter, if any, and shows the error text in the same view used for the
    // empty case.
    private fun onAssociatesLoadError(error: Throwable) {
        loadingIndicator.hide()
        noDetailsFound.text = getString(R.string.loan_details_milestones_events_error_loading_associates)
        noDetailsFound.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // inflateView is called with the activity as receiver; with no activity the fragment
        // returns null and has no view.
        activity?.run {
            return inflateView(R.layout.fragment_loan_milestone_contact_dialog)
        }

        return null
    }


    override fun onResume() {
        super.onResume()
        // Loading starts on every resume, so returning to the dialog fetches the associates again.
        loadAssociates()
    }

    override fun onPause() {
        // Disposing before the view is paused keeps a late response from reaching the callbacks.
        associatesRequest?.dispose()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
