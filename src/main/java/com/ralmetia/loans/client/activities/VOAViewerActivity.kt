/*
 * Shows a VOA report as a list of accounts and lets the user act on it. onCreate either builds the
 * report from intent extras or fetches it with refreshPair behind a modal progress dialog, and
 * setupContent then builds the list and sets the button bar up in one of three modes: review
 * (submit, upgrade or refine), refresh, or no bar. The adapter pushes checkbox events through a
 * subject; bindAccountClicks subscribes to them, and onAccountToggled keeps the selected accounts
 * that refine and refresh requests send. The report lives in the view model, and the progress
 * dialog state is saved across recreation.
 */
package com.ralmetia.loans.client.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.controllers.VoaViewModel
import com.ralmetia.loans.client.model.VOAAccount
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.loans.client.model.VoaResponse
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.VoaOrderService
import com.ralmetia.ui.dialogs.ConfirmDialogs
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.formatCurrency
import com.ralmetia.ui.util.intOrZero
import com.ralmetia.ui.util.isToday
import com.ralmetia.ui.util.isYesterday
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.toDateText

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Each server call here subscribes on the activity and is registered with addDisposable; results
 * return through the on* handlers, which always close the progress dialog first.
 */
class VOAViewerActivity : BaseActivity() {
    /**
     * Supplies the Rx streams for fetching, submitting, upgrading, refining and refreshing a
     * report; every one is subscribed in this class.
     */
    @Inject
    lateinit var voaUtils: VoaOrderService

    @Inject
    lateinit var appData: AppPreferences

    /** if true, the report is shown for approval or refinement. */
    private var allowReview: Boolean = false
    /**
     * Read once from the intent; when it is null onCreate never fetches a report, and the value is
     * passed unchanged to the submit, upgrade, refine and refresh calls.
     */
    private var refreshPair: VOARefreshPair? = null
    /**
     * Set only by showProgress and cleared only by dismissProgress, together with progressMessage,
     * so the two always agree on whether a dialog is open.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * String resource of the open dialog; onSaveInstanceState writes it only while it is non-null,
     * which is how a dialog is reopened after recreation.
     */
    private var progressMessage: Int? = null
    /**
     * The current account selection; bindAccountClicks resets it to every account of the report,
     * onAccountToggled adds and removes entries, and refine and refresh requests send it.
     */
    private var accounts: MutableList<VOAAccount> = mutableListOf()

    /**
     * Because the view model outlives a configuration change, a recreated activity that still
     * holds a report skips the fetch in onCreate.
     */
    private val viewModel: VoaViewModel by viewModels()

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.voa_viewer)

        val toolbarBuilder = navigator.setTitleRes(R.string.voa_page_title).setBackFinish()
        toolbarBuilder.bind()

        // Review mode decides which buttons setupContent offers and whether the adapter shows
        // checkboxes for non-lite reports.
        allowReview = intent.getBooleanExtra("ALLOW_VOA_REVIEW", false)
        refreshPair = intent.getParcelableExtra("VOA_REFRESH_PAIR")

        // VOA is being displayed for approval
        if (allowReview)
            logUtils.logEvent("VOA_REVIEW_REQUEST")
        else
            logUtils.logEvent("VOA_VIEW_REQUEST")

        val closeBtn = findViewById<Button>(ViewIds.voa_close_button)
        closeBtn.setOnClickListener { finish() }

        // The submit button shows only in review mode; the refine button starts hidden.
        findViewById<Button>(ViewIds.voa_submit_button).visibility = if (allowReview) View.VISIBLE else View.GONE
        // The refine button appears only later, when an account is unchecked in review mode.
        findViewById<Button>(ViewIds.voa_refine_button).visibility = View.GONE

        // The restored progress message uses -1 to mean no dialog was open. Any other value
        // reopens the same modal dialog after recreation, but only where the report is fetched
        // again below, as that fetch closes it; a request of the old activity ended with it.
        if (savedInstanceState != null) {
            // keep progress dialog open
            val message = savedInstanceState.getInt("progress_message", -1)
            // Mirrors the fetch condition below, so a dialog is reopened only when a new request
            // will call dismissProgress on it.
            if (message != -1 && !viewModel.hasVoa() && refreshPair != null)
                showProgress(message)
        }

        // Reports opened from the activity feed carry their accounts, order GUID and type in the
        // extras, so the view model is filled from them and the fetch below can be skipped.
        if (intent.getBooleanExtra("from_activity_feed", false)) {
            val accounts = intent.getSerializableExtra("accounts") as List<VOAAccount>
            val orderGuid = intent.getStringExtra("orderGuid")
            val voaType = intent.getStringExtra("voaType")
            viewModel.voa = VoaResponse(accounts = accounts, orderGuid = orderGuid, voaType = voaType)
        }

        if (!viewModel.hasVoa() && refreshPair != null) {
            // Skips a second dialog when the restore step above has already opened one.
            if (progressDialog == null) showProgress(R.string.progress_loading)
            // A failed fetch goes to onSubmitError, which shows the submit error toast and closes
            // the activity.
            addDisposable(voaUtils.fetchVoaReport(refreshPair!!)
                .subscribe({ onRefreshLoaded(it) }, this::onSubmitError))
        } else {
            setupContent()
        }
    }

    /**
     * Stores the fetched report before setupContent, which reads it from the view model.
     */
    private fun onRefreshLoaded(j: VoaResponse) {
        dismissProgress()
        viewModel.voa = j
        setupContent()
    }

    /**
     * With no dialog open the key is not written, and onCreate reads the default -1 back as "no
     * dialog".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (progressMessage != null)
            outState.putInt("progress_message", progressMessage!!)
        super.onSaveInstanceState(outState)
    }

    /**
     * Shared success path for submit, upgrade and refine: returns RESULT_OK to the caller and
     * closes the activity.
     */
    private fun onSubmitSucceeded() {
        dismissProgress()
        Toast.makeText(this, R.string.voa_submit_report_success_message, Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Shared failure path for the initial fetch, the re-fetch after a refresh, and submit, upgrade
     * and refine; it always finishes the activity.
     */
    private fun onSubmitError(e: Throwable) {
        dismissProgress()
        e.printStackTrace()
        Toast.makeText(this, R.string.voa_submit_report_error_message, Toast.LENGTH_LONG).show()
        logUtils.logError(e)
        finish()
    }

    /**
     * The refresh request was accepted, so the report is fetched again behind a new dialog and
     * setupContent rebuilds the list; a failure of that fetch closes the activity through
     * onSubmitError.
     */
    private fun onRefreshAccepted() {
        dismissProgress()
        Toast.makeText(this, R.string.voa_refresh_report_success_message, Toast.LENGTH_SHORT).show()
        showProgress(R.string.progress_loading)
        addDisposable(voaUtils.fetchVoaReport(refreshPair!!)
            .subscribe(
                    { onRefreshSucceeded(it) },
                    { onSubmitError(it) }))
    }

    private fun onRefreshSucceeded(j: VoaResponse) {
        dismissProgress()
        viewModel.voa = j
        setupContent()
    }

    /**
     * Unlike onSubmitError this keeps the activity open, so the user stays on the current report
     * after a refused refresh.
     */
    private fun onRefreshError(e: Throwable) {
        dismissProgress()
        e.printStackTrace()
        Toast.makeText(this, R.string.voa_submit_report_error_message, Toast.LENGTH_LONG).show()
        logUtils.logError(e)
    }

    /**
     * Loops through accounts and returns false if any has a null or empty error field.
     */
    private fun allAccountsValid(): Boolean {
        // A null or empty account list skips the loop and gives true; with one account whose error
        // is "x" and another with a null error, the second returns false.
        viewModel.voa.accounts?.forEach {
            if (it.accountError.isNullOrEmpty())
                return false
        }

        return true
    }

    /**
     * Return true if we should allow the user to refresh accounts.  False otherwise.
     */
    private fun canRefresh(): Boolean {
        val voa = viewModel.voa
        // Both server flags must be true; setupContent uses this to choose the refresh mode and
        // also passes it to the adapter.
        return voa.allowRefresh && voa.refreshable
    }

    /**
     * Return false if the report has not been refreshed, or was not refreshed after the
     * report ready time.
     */
    private fun isRefreshNeeded(): Boolean {
        val voa = viewModel.voa
        val refreshed = voa.reportRefreshedAt ?: return false
        val ready = voa.reportReadyAt
        // Date.after is strict, so a refresh time equal to the ready time gives false, while a
        // missing ready time with a refresh time present gives true.
        return ready == null || refreshed.after(ready)
    }

    /**
     * Runs again after every fetch, building a new adapter each time, so button bindings and
     * subscriptions are set up again from the current report.
     */
    private fun setupContent() {
        findViewById<RecyclerView>(ViewIds.voa_recycler).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(ViewIds.voa_recycler).adapter = VOAViewerAdapter(
                this,
                viewModel.voa,
                allowReview,
                canRefresh(),
                isRefineRefreshEnabled())

        // if there is a report to approve or refresh, show the button bar.
        if (allowReview) {
            // show the button bar
            findViewById<FrameLayout>(ViewIds.voa_button_bar).visibility = View.VISIBLE
            // don't show the 'refresh' button
            findViewById<Button>(ViewIds.voa_refresh_button).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.voa_review_buttons).visibility = View.VISIBLE

            // Must follow the adapter assignment above, because bindAccountClicks casts the
            // recycler's current adapter and subscribes to it.
            bindAccountClicks()

            // Refine sends the current selection in accounts, which onAccountToggled has narrowed
            // from the full list.
            bindActionButton(findViewById(ViewIds.voa_refine_button)) {
                ConfirmDialogs.show(supportFragmentManager,
                        messageResId = R.string.voa_confirm_refine_message,
                        okButtonResId = R.string.voa_confirm_refine_yes,
                        cancelButtonResId = R.string.voa_confirm_refine_no
                ) {
                    showProgress(R.string.progress_saving)
                    logUtils.logEvent("VOA_REFINE_REQUEST")
                    val orderGuid = viewModel.voa.orderGuid!!
                    addDisposable(voaUtils.refineVoaReport(orderGuid, refreshPair, accounts)
                        .subscribe({ onSubmitSucceeded() }, { e -> onSubmitError(e) }))
                }
            }

            // A lite report offers upgrade in place of submit on the same button; both use the
            // same success and error handlers.
            if (viewModel.voa.isLite()) {
                // a lite report can be upgraded
                findViewById<Button>(ViewIds.voa_submit_button).setText(R.string.voa_upgrade_report)
                bindActionButton(findViewById(ViewIds.voa_submit_button)) {
                    ConfirmDialogs.show(supportFragmentManager,
                            messageResId = R.string.voa_confirm_upgrade_message,
                            okButtonResId = R.string.voa_confirm_approve_yes,
                            cancelButtonResId = R.string.voa_confirm_approve_no
                    ) {
                        showProgress(R.string.progress_saving)
                        logUtils.logEvent("VOA_UPGRADE_REQUEST")
                        val orderGuid = viewModel.voa.orderGuid!!
                        addDisposable(voaUtils.upgradeVoa(orderGuid, refreshPair)
                            .subscribe({ onSubmitSucceeded() }, { e -> onSubmitError(e) }))
                    }
                }

            } else {
                // otherwise this 'approve' button is actually 'submit report'
                findViewById<Button>(ViewIds.voa_submit_button).setText(R.string.voa_submit_report)
                bindActionButton(findViewById(ViewIds.voa_submit_button)) {
                    ConfirmDialogs.show(supportFragmentManager,
                            messageResId = R.string.voa_confirm_approve_message,
                            okButtonResId = R.string.voa_confirm_approve_yes,
                            cancelButtonResId = R.string.voa_confirm_approve_no
                    ) {
                        showProgress(R.string.progress_submitting)
                        logUtils.logEvent("VOA_SUBMIT_REQUEST")
                        val orderGuid = viewModel.voa.orderGuid!!
                        addDisposable(voaUtils.submitVoaReport(orderGuid, refreshPair)
                            .subscribe({ onSubmitSucceeded() }, { e -> onSubmitError(e) }))
                    }
                }
            }
        }
        else if (canRefresh()) {
            findViewById<FrameLayout>(ViewIds.voa_button_bar).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.voa_review_buttons).visibility = View.GONE
            findViewById<Button>(ViewIds.voa_refresh_button).visibility = View.VISIBLE

            // Runs before the check below, so with the permission on, accounts already holds every
            // account of the report when isRefreshPromptNeeded reads its size.
            if (isRefineRefreshEnabled())
                bindAccountClicks()

            // Refresh is offered only when at least one account has no error, the report was not
            // refreshed after it became ready, and no prompt is needed; for example, the
            // permission on with no selected accounts disables the button.
            if (!allAccountsValid() && !isRefreshNeeded() && !isRefreshPromptNeeded()) {
                bindActionButton(findViewById(ViewIds.voa_refresh_button)) {
                    ConfirmDialogs.show(supportFragmentManager,
                            messageResId = R.string.refresh_voa_confirmation,
                            okButtonResId = R.string.confirm
                    ) {
                        showProgress(R.string.progress_submitting)
                        logUtils.logEvent("VOA_REFRESH_REQUEST")
                        val orderGuid = viewModel.voa.orderGuid!!
                        addDisposable(voaUtils.refreshVoa(orderGuid, refreshPair, accounts)
                            .subscribe({ onRefreshAccepted() }, { e -> onRefreshError(e) }))
                    }
                }
            }
            else {
                // A null callback disables the button, shows it at half alpha and removes its
                // click listener.
                bindActionButton(findViewById(ViewIds.voa_refresh_button), null)
            }
        }
        else {
            findViewById<FrameLayout>(ViewIds.voa_button_bar).visibility = View.GONE
        }
    }

    private fun bindActionButton(button: Button, callback: ((View) -> Unit)?) {
        // Enabled needs both a callback and an account count (through intOrZero) above zero, so a
        // report with no accounts leaves every action button disabled.
        val enabled = viewModel.voa.accounts?.size.intOrZero() > 0 && callback != null
        button.alpha = if (enabled) 1.0f else 0.5f
        button.isEnabled = enabled
        // Replacing the listener with null also clears any listener from an earlier setupContent
        // call.
        button.setOnClickListener(if (callback != null) View.OnClickListener { callback(it) } else null)
    }

    /**
     * Show a modal progress dialog with the given text.
     */
    private fun showProgress(message: Int) {
        // The previous dialog reference is overwritten without dismissing it, so callers close an
        // open dialog first, as onRefreshAccepted does.
        progressMessage = message
        progressDialog = LoadingDialog(this, message)
        val dialog = progressDialog!!
        dialog.show()
        // A non-cancelable dialog keeps the user from leaving it while a request is running; only
        // dismissProgress closes it.
        dialog.setCancelable(false)
    }

    /**
     * Hide the progress dialog if one is displayed.
     */
    private fun dismissProgress() {
        // Does nothing to the UI when no dialog is open, and clearing progressMessage stops
        // onSaveInstanceState from saving a closed dialog.
        progressDialog?.dismiss()
        progressDialog = null
        progressMessage = null
    }

    private fun bindAccountClicks() {
        // allows user to check/uncheck accounts for refresh.  No data is immediately changed, rather
        // accounts are stored to a local variable
        accounts = viewModel.voa.accounts?.map { it }?.toMutableList() ?: mutableListOf()
        val adapter = findViewById<RecyclerView>(ViewIds.voa_recycler).adapter as VOAViewerAdapter
        addDisposable(adapter.clickEvents()
            .subscribe { onAccountToggled(it) })
    }

    /**
     * Example with three accounts: the selection starts at three, unchecking one leaves two and
     * shows refine in review mode, checking it again reaches three and shows submit.
     */
    private fun onAccountToggled(accountPair: Pair<VOAAccount, Boolean>) {
        // Checking only appends, while unchecking below removes every entry with that id.
        if (accountPair.second) {
            // user has clicked an account
            accounts.add(accountPair.first)
            val numClicked = accounts.size
            // A report with a null account list never equals the count here, so submit is never
            // revealed by checking.
            if (numClicked == viewModel.voa.accounts?.size) {
                // all accounts are clicked.  Show approve button.
                findViewById<Button>(ViewIds.voa_submit_button).visibility = View.VISIBLE
                findViewById<Button>(ViewIds.voa_refine_button).visibility = View.GONE
            }
        } else {
            // user has unclicked an account
            accounts = accounts.filter { it.id != accountPair.first.id }.toMutableList()
            if (allowReview) {
                // if we are in refine review mode, show refine button
                findViewById<Button>(ViewIds.voa_submit_button).visibility = View.GONE
                findViewById<Button>(ViewIds.voa_refine_button).visibility = View.VISIBLE
            }
        }

        // if no accounts are checked, disable the action buttons
        if (accounts.size == 0) {
            findViewById<Button>(ViewIds.voa_submit_button).isClickable = false
            findViewById<Button>(ViewIds.voa_refine_button).isClickable = false
            if (isRefineRefreshEnabled())
                findViewById<Button>(ViewIds.voa_refresh_button).isClickable = false
            findViewById<Button>(ViewIds.voa_submit_button).alpha = .5f
            findViewById<Button>(ViewIds.voa_refine_button).alpha = .5f
            if (isRefineRefreshEnabled())
                findViewById<Button>(ViewIds.voa_refresh_button).alpha = .5f
        } else {
            findViewById<Button>(ViewIds.voa_submit_button).isClickable = true
            findViewById<Button>(ViewIds.voa_refine_button).isClickable = true
            // The refresh button is restored even when the refine permission is off, although only
            // the empty case above dims it under that permission.
            findViewById<Button>(ViewIds.voa_refresh_button).isClickable = true
            findViewById<Button>(ViewIds.voa_submit_button).alpha = 1f
            findViewById<Button>(ViewIds.voa_refine_button).alpha = 1f
            findViewById<Button>(ViewIds.voa_refresh_button).alpha = 1f
        }
    }

    private fun isRefineRefreshEnabled(): Boolean {
        // Read from userPermissions on every call, so each check sees the current flag.
        return userPermissions.isEnabled("refine_refreshed_reports_enabled")
    }

    private fun isRefreshPromptNeeded(): Boolean {
        // True only with the refine permission on and no selected accounts; setupContent then
        // leaves the refresh button disabled.
        return isRefineRefreshEnabled() && accounts.size <= 0
    }

    /**
     * Allows the user to select accounts for refresh.  No data is changed until the user hits
     * the refresh button.
     *
     * If allowReview is false, then the user is viewing the Voa report but not deciding on it.
     */
    class VOAViewerAdapter(private val context: Context,
                           private val voa: VoaResponse,
                           private val allowReview: Boolean,
                           private val canRefresh: Boolean,
                           private val canRefine: Boolean)
        : RecyclerView.Adapter<AccountViewHolder>() {

        /**
         * A null account list shows an empty list, and positions index into this list.
         */
        private val accounts: List<VOAAccount> = voa.accounts ?: emptyList()
        private val inflater = LayoutInflater.from(context)
        /**
         * Created once per adapter, so each setupContent gives a new stream; events sent before
         * anyone subscribes are lost.
         */
        private val clickSubject: PublishSubject<Pair<VOAAccount, Boolean>> =
            PublishSubject.create()

        fun clickEvents()
            : Observable<Pair<VOAAccount, Boolean>> = clickSubject.hide()

        override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
            // Every row sends its checkbox changes into the one subject that bindAccountClicks
            // subscribes to.
            holder.bind(accounts, position, allowReview, canRefresh, canRefine) {
                clickSubject.onNext(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
            val item = inflater.inflate(R.layout.voa_review_line, parent, false)
            // All rows use one layout, and each holder gets the report so it can read the refresh
            // and ready dates.
            return AccountViewHolder(item, context, voa)
        }


        override fun getItemCount(): Int {
            return accounts.size
        }
    }

    class AccountViewHolder(private val view: View,
                            val context: Context,
                            val voa: VoaResponse):
            RecyclerView.ViewHolder(view) {

        // Binds one account row; checking the box reports the account and its checked state to clicker.
        fun bind(accounts: List<VOAAccount>, position: Int, allowReview: Boolean, canRefresh: Boolean, canRefine: Boolean, clicker: (Pair<VOAAccount, Boolean>) -> Unit) {
            // The full list and position are passed so the row can compare itself with the one
            // before it for the bank header.
            val account = accounts[position]
            val checkBox = view.findViewById<CheckBox>(ViewIds.voa_account_checkbox)

            when {
                (allowReview && !voa.isLite()) || canRefine -> {
                    checkBox.setVisible()
                }
                else -> {
                    checkBox.setGone()
                }
            }

            // Setting the listener on each bind makes events carry the account now bound to this
            // recycled row.
            checkBox.setOnCheckedChangeListener { _, b ->
                clicker(Pair(account, b)) }

            val bankHeader = view.findViewById<TextView>(ViewIds.bank_header)
            // A header starts each run of one institution: rows from A, A, B show headers on the
            // first and third rows only.
            if (position <= 0 ||accounts[position - 1].institution != account.institution) {
                bankHeader.setVisible()
                bankHeader.text = account.institution
            } else {
                bankHeader.setGone()
            }

            view.findViewById<TextView>(ViewIds.account_name).text = account.name
            view.findViewById<TextView>(ViewIds.account_type).text = account.type
            view.findViewById<TextView>(ViewIds.account_number).text = account.number
            view.findViewById<TextView>(ViewIds.account_balance).text =
                    account.balance.formatCurrency()
            // accounts without an error open their details; the others open the refresh error page
            if (account.accountError.isNullOrEmpty()) {
                view.findViewById<ImageView>(ViewIds.voa_error_icon).setGone()
                view.findViewById<LinearLayout>(ViewIds.account_row).setOnClickListener {
                    openAccountDetails(account, it)
                }

                val updateStatus = view.findViewById<TextView>(ViewIds.voa_update_status)
                val refreshDate = voa.reportRefreshedAt
                val readyDate = voa.reportReadyAt
                // No refresh time gives "ordered" with the ready date; a ready report not
                // refreshed after it gives "reordered" with the ready date; otherwise "pending"
                // with the refresh date.
                val mainText = when {
                    refreshDate == null -> //ordered
                        context.getStringRes(R.string.voa_update_status_ordered) + ":\n" + readyDate.formatDate()
                    voa.reportReady && !refreshDate.after(readyDate) -> //reordered
                        context.getStringRes(R.string.voa_update_status_reordered) + ":\n" + readyDate.formatDate()
                    else -> //pending, refreshed
                        context.getStringRes(R.string.voa_update_status_pending) + ":\n" + refreshDate.formatDate()
                }

                updateStatus.text = mainText
                // Only the refresh mode outside review changes the balance styling here.
                if (canRefresh) {
                    if (!allowReview) {
                        val refreshBalanceText = view.findViewById<TextView>(ViewIds.account_balance)
                        // A refresh that has started but is not ready hides the balance behind a
                        // pending text, dims the row and disables it.
                        if (voa.reportRefreshedAt != null && !voa.reportReady) {
                            refreshBalanceText.text = context.getStringRes(R.string.voa_amount_pending)
                            refreshBalanceText.setTextColor(ContextCompat.getColor(refreshBalanceText.context, R.color.gray))
                            view.findViewById<TextView>(ViewIds.voa_update_status)
                                .setTextColor(ContextCompat.getColor(context, R.color.gray))
                            view.findViewById<AppCompatImageView>(ViewIds.chevron_icon).setInvisible()
                            view.isEnabled = false
                        } else {
                            // Restores every style the pending branch changes, because a recycled
                            // row may still carry gray text, a hidden chevron or a disabled state
                            // from an earlier bind.
                            refreshBalanceText.text = account.balance.formatCurrency()
                            refreshBalanceText.setTextColor(ContextCompat.getColor(refreshBalanceText.context, R.color.black))
                            view.findViewById<TextView>(ViewIds.voa_update_status)
                                .setTextColor(ContextCompat.getColor(context, R.color.black))
                            view.findViewById<AppCompatImageView>(ViewIds.chevron_icon).setVisible()
                            view.isEnabled = true
                        }
                    }
                }
            }
            else {
                // Error rows hide the update status and open the refresh error page in place of
                // the details.
                view.findViewById<ImageView>(ViewIds.voa_error_icon).setVisible()
                view.findViewById<TextView>(ViewIds.voa_update_status).setGone()
                view.findViewById<LinearLayout>(ViewIds.account_row).setOnClickListener {
                    openRefreshError(account, it)
                }
            }
        }

        private fun openAccountDetails(account: VOAAccount, view: View) {
            val intent = Intent(context, VOAAccountDetailsActivity::class.java)
            intent.putExtra("ACCOUNT", account)
            // The details screen gets the lite flag alongside the account.
            intent.putExtra("IS_LITE", voa.isLite())
            context.startActivity(intent)
        }

        private fun openRefreshError(account: VOAAccount, view: View) {
            val intent = Intent(context, VOARefreshErrorPage::class.java)
            // The error page gets the account's error and the order GUID of the report.
            intent.putExtra("VOA_REFRESH_ERROR", account.accountError)
            intent.putExtra("ORDER_GUID", voa.orderGuid)
            context.startActivity(intent)
        }

        /**
         * A null date gives an empty string; today and yesterday use their own strings, and any
         * other date is shown as date text uppercased in the default locale.
         */
        private fun Date?.formatDate(): String {
            val refreshDate = this
            if (refreshDate == null)
                return ""
            else {
                return when {
                    refreshDate.isToday() -> context.getStringRes(R.string.today)
                    refreshDate.isYesterday() -> context.getStringRes(R.string.yesterday)
                    else -> refreshDate.toDateText().uppercase(Locale.getDefault())
                }
            }
        }
        /**
         * Reads a string resource through this context's resources, for use inside the holder's
         * own extensions.
         */
        private fun Context.getStringRes(resId: Int): String =  resources.getString(resId)
    }
}
