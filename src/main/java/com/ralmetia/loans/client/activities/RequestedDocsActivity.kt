/*
 * Shows a loan's requested documents by placing RequestedDocsFragment in a container wrapped in
 * pull-to-refresh. onCreate sets the title, then reads the loan identifier and the reload flag
 * from the intent and builds the fragment. A swipe calls LoanDocumentViewModel.reload, and the
 * spinner follows the view model's loading LiveData.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.fragments.RequestedDocsFragment
import com.ralmetia.loans.client.model.LoanDocumentViewModel
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.applyColorScheme
import javax.inject.Inject

class RequestedDocsActivity : BaseActivity() {

    @Inject
    lateinit var cRes: CustomSettingsRepository

    private val viewModel by viewModels<LoanDocumentViewModel>()

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        setContentView(R.layout.requested_docs_activity)
        // Servicers viewing their own items get the fixed tasks title. Everyone else gets the
        // configurable requested_docs_term text.
        navigator.setBackFinish().setTitle(
            if (userPermissions.isServicer && forCurrentUser) {
                getString(R.string.loan_bottom_sheet_your_tasks)
            } else {
                cRes.get("requested_docs_term")
            },
        ).bind()

        // Null when the extra is missing; it is passed to the fragment as is.
        val loanKey = getIntent()
            .getParcelableExtra<LoanIdentifier>("abstract_loan_id")

        val forceLoanReload: Boolean =
            getIntent().getBooleanExtra("force_loan_reload", false)

        val requestedDocsFragment = RequestedDocsFragment.create(
            loanKey,
            forCurrentUser,
            forceReload = forceLoanReload,
        )

        // replace removes any fragment already in the container, so running onCreate again swaps
        // in the new fragment instead of stacking a second one.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.doc_list_fragment_container,
                requestedDocsFragment,
            )
            .commit()

        applyColorScheme(findViewById<SwipeRefreshLayout>(ViewIds.swipeContainer))
        findViewById<SwipeRefreshLayout>(ViewIds.swipeContainer).setOnRefreshListener {
            refreshDocs(this)
        }

        // Observed with the activity as lifecycle owner, so updates stop when it is destroyed. A
        // null value turns the spinner off.
        viewModel.getLoading().observe(
            this,
        ) { isRefreshing: Boolean? ->
            this.onRefreshingChanged(this, isRefreshing)
        }
    }

    /**
     * Reads the intent on each access and falls back to true when the extra or the intent is
     * absent.
     */
    private val forCurrentUser: Boolean
        get() = getIntent()?.getBooleanExtra(
            "FOR_CURRENT_USER_PARAM",
            true,
        ) ?: true

    /**
     * Only starts the reload. The spinner is cleared by the loading LiveData observer, not here.
     */
    private fun refreshDocs(context: RequestedDocsActivity) {
        viewModel.reload(true)
    }

    private fun onRefreshingChanged(
        context: RequestedDocsActivity,
        isRefreshing: Boolean?,
    ) {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeContainer).setRefreshing(
            isRefreshing ?: false,
        )
    }
}

// A custom setting's text in the call form onCreate reads the screen title by.
private fun CustomSettingsRepository.get(key: String): String = getCustomString(key)
