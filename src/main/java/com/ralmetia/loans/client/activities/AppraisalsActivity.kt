/*
 * Lists a loan's appraisal history in an expandable list and opens an appraisal document in
 * PdfViewerActivity when a child row is tapped. onCreate reads the loan identifier from the
 * intent, highlights the bottom-nav tab that fits the user's role, and calls setupViews.
 * setupViews installs the adapter, the click handling and pull-to-refresh, then starts the first
 * load. reloadLoans asks LoanRepository for the loan and hands it to the adapter set in
 * setupViews, so that adapter must be in place before any result arrives. Each subscription is
 * registered through addDisposable.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.adapters.AppraisalHistoryAdapter as AppraisalLineItemAdapter
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyDefaultStyle
import com.ralmetia.ui.util.setBottomNavSelection
import javax.inject.Inject

class AppraisalsActivity : BaseActivity() {

    @Inject
    lateinit var loanUtils: LoanRepository

    @Inject
    lateinit var coreData: AppPreferences

    /**
     * Stays null when the intent carries no "abstract_loan_id" extra, and is then passed to
     * getLoan as null.
     */
    private var abstractLoanId: LoanIdentifier? = null

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.appraisal_details)
        abstractLoanId = intent.getParcelableExtra("abstract_loan_id")

        // Loan officers see the loans tab selected; every other user sees the my-loan tab.
        if (userPermissions.isLoanOfficer()) {
            setBottomNavSelection(this, R.id.loansBtn, R.id.loansBtnTxt)
        } else {
            setBottomNavSelection(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)
        }

        setupViews()
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    private fun setupViews() {

        val elv = findViewById<ExpandableListView>(ViewIds.pdfPreviewList)

        elv.setAdapter(AppraisalLineItemAdapter(this, loanUtils))

        // Passing null removes the default expand/collapse indicator drawn beside each group.
        elv.setGroupIndicator(null)

        elv.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->

            val adapter = parent.expandableListAdapter as AppraisalLineItemAdapter
            // The child is marked read before the URL check, so a row that opens nothing still
            // counts as read.
            adapter.markChildAsRead(groupPosition, childPosition)

            var item = adapter.getChild(groupPosition, childPosition)

            // A row opens only when imageUrl is non-null, non-empty and not the literal text
            // "null" in any letter case. For example, "NULL" returns false, leaving the click
            // unhandled. Returning true reports the click as consumed.
            if (item != null && item.imageUrl != null && item.imageUrl!!.length > 0 && item.imageUrl.equals("null", ignoreCase = true) == false) {

                val intent = Intent(this, PdfViewerActivity::class.java)
                // The viewer gets a relative path built from the appraisal's guid; imageUrl only
                // decides whether anything opens.
                intent.putExtra("URL_EXTRA", "/app_api/v1/view_doc/appraisal/" + item.appraisalHistoryGuid)
                startActivity(intent)

                true
            } else {
                false
            }
        }

        val swipeRefresh = findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)
        swipeRefresh.applyDefaultStyle()
        // A pull passes true for hardReload, while the first load below passes false.
        swipeRefresh.setOnRefreshListener { reloadLoans(true) }

        reloadLoans(false)
    }

    private fun reloadLoans(hardReload: Boolean) {

        addDisposable(loanUtils.getLoan(abstractLoanId, hardReload)
            .subscribe(
                { loan ->
                    val elv = findViewById<ExpandableListView>(ViewIds.pdfPreviewList)
                    // This cast depends on setupViews having installed this adapter type on the
                    // same list.
                    val eadapter = elv.expandableListAdapter as AppraisalLineItemAdapter

                    eadapter.setLoan(loan)

                    // The refresh indicator is cleared on success, on error and on completion, so
                    // it stops however the stream ends. The nullable lookup tolerates a missing
                    // layout.
                    findViewById<SwipeRefreshLayout?>(ViewIds.swipe_refresh_layout)?.isRefreshing = false
                },
                { e ->
                    findViewById<SwipeRefreshLayout?>(ViewIds.swipe_refresh_layout)?.isRefreshing = false
                    reportError(e)
                },
                {
                    findViewById<SwipeRefreshLayout?>(ViewIds.swipe_refresh_layout)?.isRefreshing = false
                }
            ))
    }
}
