/*
 * Shows the milestone progress of one loan, identified by a parcelable intent extra, in a
 * swipe-to-refresh list. onCreate inflates the layout and runs initViews. initViews reads the loan
 * id, sets the bottom nav and toolbar according to lender status, attaches the adapter and starts
 * the first load. loadLoan fetches through the injected repository and hands the result to the
 * adapter. Pull-to-refresh forces a fresh fetch.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralmetia.api.ApiServices
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.LoanBottomSheet
import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog
import com.ralmetia.loans.client.adapters.MilestoneAdapter
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.setBottomNavSelection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_loan_progress.*

class LoanProgressActivity : BaseActivity(), Reloadable {

    @Inject
    lateinit var loanUtils: LoanRepository

    @Inject
    lateinit var eventTracker: ApiServices

    // Read from the intent in initViews and used later by loadLoan, the details sheet and the
    // milestone dialog.
    private lateinit var loanId: LoanIdentifier

    /** The screen's analytics logger. */
    private val ga get() = logUtils

    // Both the success and error callbacks stop the refresh spinner, so a failed fetch does not
    // leave it spinning; the subscription is registered through addDisposable.
    private fun loadLoan(forceReload: Boolean) {
        addDisposable(loanUtils.getLoan(loanId, forceReload)
          .subscribe({
                         bindLoan(it)
                         swipe_container.isRefreshing = false
                     }, {
                         swipe_container.isRefreshing = false
                         reportError(it)
                     }))
    }

    private fun openLoanDetails() {
        LoanBottomSheet.newInstance(supportFragmentManager, loanId)
    }

    // The as? cast makes this do nothing if the adapter is missing or of another type.
    private fun bindLoan(loan: Loan) {
        (recycler_milestones.adapter as? MilestoneAdapter)?.setLoan(loan)
    }

    /**
     * Creates the [View.OnClickListener] for the toolbar's extra button; it opens
     * the milestone dialog for the current loan.
     */
    private fun createInfoClickListener(): View.OnClickListener {
        return View.OnClickListener {
            LoanMilestoneContactDialog.newInstance(loanId)
                    .show(supportFragmentManager, "Loan Milestone Event Bottom Dialog")
        }
    }

    private fun initViews() {
        loanId = intent.getParcelableExtra<LoanIdentifier>("abstract_loan_id") ?: return
        val isLender = userPermissions.isLender()
        if (isLender) {
            setBottomNavSelection(this, R.id.loansBtn, R.id.loansBtnTxt)
        } else {
            setBottomNavSelection(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)
        }
        navigator
                .setTitleRes(R.string.loan_progress)
                .setExtraListener(createInfoClickListener())
                .setNavigationListener(if (isLender) View.OnClickListener { openLoanDetails() } else null)
                .bind()

        swipe_container.applyColorScheme()
        swipe_container.setOnRefreshListener { loadLoan(true) }

        recycler_milestones.layoutManager = LinearLayoutManager(this)
        // The adapter is attached before the first loadLoan call, since bindLoan reads it from the
        // list.
        recycler_milestones.adapter = MilestoneAdapter()

        ga.logEvent("my_loan_progress_displayed")
        ga.logScreenView("LOAN_progress_view")

        loadLoan(false)
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    // Delegates to loadLoan, passing forceReload straight through to the repository call.
    override fun reload(forceReload: Boolean) {
        loadLoan(forceReload)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        // The layout must be set before initViews, because the synthetic view references resolve
        // against it.
        setContentView(R.layout.activity_loan_progress)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

}
