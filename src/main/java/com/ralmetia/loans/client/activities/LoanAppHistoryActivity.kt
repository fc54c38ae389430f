/*
 * Shows a loan application's history log as a vertical list, loaded on create and again on
 * pull-to-refresh. loadHistory asks the repository for the loan app by the intent's id.
 * showHistory hands the app's logs to LoanHistoryAdapter, which replaces its whole list. Each row
 * is bound by LoanHistoryViewHolder with the entry's message and time of day.
 */
package com.ralmetia.loans.client.activities

import javax.inject.Inject
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanAppLog
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.ui.injection.AppComponent
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.toTimeOfDay

class LoanAppHistoryActivity : BaseActivity() {
    @Inject
    lateinit var repo: LoanAppsRepository

    override fun initComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loan_app_history)
        // The back action simply finishes this screen.
        navigator.setBackFinish().bind()
        val listView = findViewById<RecyclerView>(ViewIds.loan_app_details_list)
        listView.adapter = LoanHistoryAdapter(LayoutInflater.from(this))
        listView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val refreshView = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        refreshView.applyColorScheme()
        // A refresh forces the repository to reload, while the first load in onCreate does not.
        refreshView.setOnRefreshListener {
            loadHistory(true)
        }
        loadHistory(false)
    }

    private fun loadHistory(forceReload: Boolean) {
        // The id is read from the intent on every load. Unlike the details screen, there is no
        // saved-state fallback. The subscription ends with the screen.
        addDisposable(repo.getLoanApp2(intent.getParcelableExtra("abstract_loan_id"), forceReload)
            .subscribe(this::showHistory, this::reportError, this::reportGenericError))
    }

    /** The load finished without a loan app: reported as an error with no cause. */
    private fun reportGenericError() = reportError(null)

    private fun showHistory(loanApp: LoanApp) {
        // Stops the pull-to-refresh spinner once data arrives. Errors are routed through
        // reportError instead.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        // The safe cast leaves the list unchanged if the adapter is not a LoanHistoryAdapter.
        val adapter = findViewById<RecyclerView>(ViewIds.loan_app_details_list).adapter as? LoanHistoryAdapter?
        adapter?.setItems(loanApp.logs)
    }

    /**
     * Looks up both text views on every bind, writing the message and the creation time formatted
     * as a time of day.
     */
    class LoanHistoryViewHolder(private val mainView: View): RecyclerView.ViewHolder(mainView) {
        fun bind(item: LoanAppLog) {
            mainView.findViewById<TextView>(ViewIds.loan_app_history_item_message).text = item.message
            mainView.findViewById<TextView>(ViewIds.loan_app_history_item_time).text = item.createdAt.toTimeOfDay()
        }
    }

    class LoanHistoryAdapter(private val inf: LayoutInflater) : RecyclerView.Adapter<LoanHistoryViewHolder>() {
        /**
         * Starts empty, so the list shows no rows until the first load succeeds.
         */
        private var items = listOf<LoanAppLog>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanHistoryViewHolder {
            return LoanHistoryViewHolder(inf.inflate(R.layout.loan_app_history_item, parent, false))
        }

        override fun onBindViewHolder(holder: LoanHistoryViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        /**
         * Keeps the given list itself and redraws every row, because no per-item changes are
         * computed.
         */
        fun setItems(newItems: List<LoanAppLog>) {
            items = newItems
            notifyDataSetChanged()
        }
    }
}
