/*
 * Hosts a navigation-graph pricing and rate-lock flow that works against one of two pricing
 * engines, chosen in onCreate from a stored preference value. onCreate reads the loan identifier,
 * borrower name and channel from the intent. It then opens rate details, starts a rate lock or
 * starts the pricing flow, and hosted screens call the public methods here to ask a view model for
 * work and navigate by action or destination id. Many getters pick the OBViewModel or
 * PricingViewModel member through isOptimalBlue, so pricingVendor must be set before they are
 * read. Requests go through observePricing, which ties a progress dialog to the observer's
 * lifetime and to cancelling the returned Job, while one lifecycle-long observer turns errors into
 * dialogs.
 */
package com.ralmetia.pricing.controllers

import android.app.Dialog
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.setupActionBarWithNavController
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2 as PreferenceKey
import com.ralmetia.customform.Form
import com.ralmetia.forms.controllers.CustomFormFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.quote.model.OBFeeDetails
import com.ralmetia.quote.PricingEngine
import com.ralmetia.quote.Quote
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.getLastChildFragment
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.showNotConnectedDialog
import io.reactivex.Single
import kotlinx.coroutines.Job
import javax.inject.Inject

class OBActivity : BaseActivity() {
    /**
     * Read once in onCreate to get the pricing vendor name.
     */
    @Inject
    lateinit var prefs: AppPreferences

    /**
     * Only used by loanRequestObservable, which asks it for the loan held in loanId with a true
     * flag.
     */
    @Inject
    lateinit var loanUtils: LoanRepository
    /**
     * Backs every Optimal Blue call, and is the only source for feeDetails, quoteOptions and
     * quoteLiveData whichever vendor is set.
     */
    private val optimalBlueViewModel by viewModels<OBViewModel>()
    /**
     * Used only when pricingVendor is not OPTIMAL_BLUE, through the vendor-switching getters and
     * startMortechFlow.
     */
    private val mortechViewModel by viewModels<PricingViewModel>()
    private lateinit var navController: NavController
    /**
     * Replaced by each showProgress call, so dismiss and cancel listeners set on an earlier dialog
     * do not carry over to the new one.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Holds the not-connected dialog so a later checkConnection or dismissDialogs can close it.
     */
    private var dialog: Dialog? = null
    /**
     * Set in onCreate from the stored vendor name; being lateinit, isOptimalBlue and every getter
     * that calls it throw if read before then.
     */
    private lateinit var pricingVendor: PricingEngine
    /**
     * Deepest fragment as found by getLastChildFragment; used to detect the extra-fields screen
     * and the custom form screen.
     */
    private val currentFragment get() = supportFragmentManager.getLastChildFragment()
    fun checkConnection(): Boolean {
        val connectionAvailable: Boolean
        if (isTestMode) {
            connectionAvailable = true
        } else {
            LoadingDialog.dismiss(dialog)
            connectionAvailable = false
            dialog = showNotConnectedDialog()
        }
        return connectionAvailable
    }

    fun dismissProgress() {
        LoadingDialog.dismiss(progressDialog)
    }

    fun dismissDialogs() {
        LoadingDialog.dismiss(progressDialog)
        LoadingDialog.dismiss(dialog)
    }

    /**
     * Opens the result screen with RATE_LOCK_SUCCESS false and the error object as
     * RATE_LOCK_ERROR, so bundleOf needs the error to be a type a Bundle can hold.
     */
    fun navigateToLockResult(error: PricingResult.PricingError) {
        navController.navigate(
            R.id.OBRateLockResultFragment,
            bundleOf(
                "RATE_LOCK_SUCCESS" to false,
                "RATE_LOCK_ERROR" to error
            )
        )
    }

    /**
     * Uses the same action as navigateToSuccess but marks the lock as pending and passes no lock
     * period.
     */
    fun navigateToPendingSuccess() {
        navController.navigate(
            R.id.ob_pending_to_success,
            bundleOf(
                "RATE_LOCK_SUCCESS" to true,
                "RATE_LOCK_PENDING" to true
            )
        )
    }

    /**
     * A getter, so every read calls doFakeProgress again rather than returning a stored value.
     */
    val progress get() = optimalBlueViewModel.doFakeProgress()
    fun navigateToSuccess(status: PricingResult.RateLockSuccess) {
        navController.navigate(
            R.id.ob_pending_to_success,
            bundleOf(
                "RATE_LOCK_SUCCESS" to true,
                "RATE_LOCK_PERIOD" to status.lockPeriod
            )
        )
    }


    /**
     * Without a loan there is nothing to price against, so the search flow restarts. With a loan,
     * the form's JSON output is priced for the loan's guid with useExisting false, and only a
     * Success result moves on to the quote screen.
     */
    fun submitForm(form: Form) {

        val loan = loanId
        if (loan == null) {
            startPricingFlow()
        } else{
            val fetchJob = optimalBlueViewModel.fetchPricing(
                guid = loan.guid,
                useExisting = false, outputJSON = form.generateOutputJSON().toString(),
                channel
            )
            // Other results are ignored here, and errors reach observeStateChanges, which shows
            // dialogs for them.
            observePricing(Observer {
                when (it) {
                    is PricingResult.Success -> {
                        navigateToQuote()
                    }
                    else -> {}
                }
            }
            ,fetchJob
            )

        }
    }

    /**
     * A getter, so each read asks the repository again for whatever loanId holds at that moment.
     */
    val loanRequestObservable get() = loanUtils.getLoan(loanId, true)

    /**
     * Null when the deepest fragment is not a CustomFormFragment.
     */
    val customFormFragment get() = currentFragment as? CustomFormFragment

    /**
     * Reset on every destination change; while false, onBackPressed drops the back press.
     */
    private var backEnabled = true
    /**
     * Starts as a fresh Job so requestPricing can cancel it before any rate lock has run;
     * startRateLock replaces it.
     */
    private var pricingJob: Job = Job()

    /**
     * For an invalid-product or expired-search lock error, the last pricing form is resubmitted
     * under a progress message naming the vendor. If no form is stored, or for any other error
     * including null, the activity finishes.
     */
    fun handlePricingError(error: PricingResult.PricingError?) {
        when (error) {
            is PricingResult.InvalidProductRateLockError,
            is PricingResult.ExpiredSearchRateLockError -> {
                optimalBlueViewModel.formLiveData.value?.let {
                    showProgress(getString(R.string.progress_pricing, pricingVendor.text))
                    submitQuote(it)
                } ?: finish()
            }
            else -> finish()
        }
    }

    fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
    }

    val quoteLiveData get() = optimalBlueViewModel.complianceFormLiveData

    /**
     * Like the other vendor-switched getters below, this picks the view model member on every
     * read, so it follows pricingVendor.
     */
    val pricingInfo get() = if (isOptimalBlue()) optimalBlueViewModel.scenarioProduct else mortechViewModel.selectedProductDetails
    val quoteOptions get() = optimalBlueViewModel.productSearchFormLiveData
    /**
     * Only Optimal Blue has per-product fee details; the other vendor gets a Single that succeeds
     * at once with an empty list.
     */
    fun fetchFeeDetails(
        quote: Quote,
        productId: String
    ): Single<OBFeeDetails> {
        return if (isOptimalBlue()) optimalBlueViewModel.fetchProductQuote(quote, productId)
        else Single.just(OBFeeDetails(listOf()))
    }
    val pricingResults get() =if (isOptimalBlue())  optimalBlueViewModel.formLiveData else mortechViewModel.form
    val feeDetails get() = optimalBlueViewModel.quoteSingle

    val lockState get() = if(isOptimalBlue()) optimalBlueViewModel.quoteLiveData else mortechViewModel.searchResults
    val pricingData get() = if(isOptimalBlue()) optimalBlueViewModel.scenarioLiveData else mortechViewModel.selectedProductLiveData
    /**
     * observePricing and observeStateChanges both attach to this LiveData and expect PricingResult
     * values from it.
     */
    val stateLiveData get() =if (isOptimalBlue()) optimalBlueViewModel.getEventsLiveData() else mortechViewModel.resultChannel
    private fun navigateToCompliance() {
        navController.navigate(R.id.ob_scenario_to_compliance)
    }

    fun navigateToIneligible() {
        navController.navigate(R.id.ob_quote_to_ineligible)
    }

    /**
     * The property and the function return the same permission check; JvmName keeps their JVM
     * names from clashing, since both would otherwise compile to isPushUpdatesEnabled.
     */
    val isPushUpdatesEnabled get() = getUserPermissions().isEnabled("push_updates_to_los_enabled")

    @JvmName("isPushUpdatesEnabledFn")
    fun isPushUpdatesEnabled(): Boolean = isPushUpdatesEnabled

    /**
     * Editing from search is offered only when an edit was requested and the user may push
     * updates. The search-form request starts before navigating, and cancelling the progress
     * dialog cancels it. When editing is not offered, loanId is cleared, so canLockRate,
     * submitCustomForm and navigateToPendingLock then act as if there were no loan.
     */
    private fun startOptimalBlueFlow(requestEdit: Boolean) {
        val enableLosPrompt =
            requestEdit && getUserPermissions().isEnabled("push_updates_to_los_enabled")
        showProgress()
        val job = optimalBlueViewModel.fetchSearchForm(true, loanId)
        progressDialog?.setOnCancelListener { job.cancel() }
        navController.navigate(
            R.id.OBSearchFragment,
            bundleOf("CAN_EDIT_FROM_SEARCH" to enableLosPrompt)
        )
        if (!enableLosPrompt) {
            loanId = null
        }
    }

    /**
     * The loan's guid is passed to the search-form fetch first, editing from search is always off,
     * and loanId is then always cleared.
     */
    private fun startMortechFlow(requestEdit: Boolean) {
        showProgress()

        val job = mortechViewModel.fetchSearchForm(guid = loanId?.guid)
        progressDialog?.setOnCancelListener { job.cancel() }
        navController.navigate(
            R.id.OBSearchFragment,
            bundleOf("CAN_EDIT_FROM_SEARCH" to false)
        )
        loanId = null
    }

    /**
     * Passes on the borrower name taken from the intent in onCreate, which may be null.
     */
    private fun navigateToRateLockRequestFromCompliance() {
        navController.navigate(
            R.id.ob_compliance_to_request,
            bundleOf("RATE_LOCK_BORROWER_NAME" to borrowerName)
        )
    }

    private fun navigateToQuote() {
        dismissProgress()
        navController.navigate(R.id.OBQuoteFragment)
    }

    /**
     * Pops the current destination first, so backing out of rate details does not return to it.
     */
    private fun navigateToRateDetails() {
        navController.popBackStack()
        navController.navigate(R.id.OBRateDetailsFragment)
    }

    /**
     * Does nothing without a loan guid. The compliance answers go out as JSON, and an Empty result
     * opens the rate lock request screen; every emission also dismisses the progress dialog that
     * observePricing tied to this observer.
     */
    fun submitCustomForm(customForm: Form) {
        loanId?.guid?.let { guid ->
            observePricing(
                Observer {
                    when (it) {
                        is PricingResult.Empty -> navigateToRateLockRequestFromCompliance()
                        else -> {}
                    }
                    progressDialog?.dismiss()
                }, optimalBlueViewModel.submitComplianceQuestions(
                    customForm.generateOutputJSON().toString(),
                    guid, channel
                )
            )
        }
    }

    /**
     * Optimal Blue takes the indices as product then scenario; the other vendor hands both to
     * selectProduct. Navigation happens only after the selection call.
     */
    fun selectScenario(productIndex: Int, scenarioIndex: Int) {
        if(isOptimalBlue()) optimalBlueViewModel.selectScenario(productIndex, scenarioIndex)
        else mortechViewModel.selectProduct(productIndex, scenarioIndex)
        navController.navigate(R.id.ob_quote_to_scenario)
    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    fun navigateToQuoteFromSearch() {
        dismissProgress()
        navController.navigate(R.id.ob_initial_search_to_quote)
    }

    /**
     * The form is sent to the current vendor's view model, and only a Success result opens the
     * quote screen.
     */
    fun submitQuote(form: Form) {
        observePricing(
            Observer {

                when (it) {
                    is PricingResult.Success -> {
                        navigateToQuote()
                    }
                    else -> {}
                }
            }, if (isOptimalBlue()) optimalBlueViewModel.submitQuoteForm(form)
            else mortechViewModel.searchProducts(form)
        )
    }

    fun isOptimalBlue(): Boolean {
        return pricingVendor == PricingEngine.OPTIMAL_BLUE
    }

    fun finishActivity() {
        finish()
    }

    /**
     * Back presses are dropped while backEnabled is false; the toolbar up button also routes
     * through here.
     */
    override fun onBackPressed() {
        if (backEnabled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing vendor value throws, and valueOf throws IllegalArgumentException if the stored
        // text matches no PricingEngine name.
        val value = prefs.getDeviceIdOrDefault(PreferenceKey.PRICING_VENDOR) ?: throw Exception(
            "Error parsing pricing vendor"
        )
        pricingVendor = PricingEngine.valueOf(value)
        // Shown at once; later showProgress calls dismiss and replace it.
        progressDialog = LoadingDialog.show(this)
        loanId = intent.extras?.get("abstract_loan_id") as? LoanIdentifier
        borrowerName = intent.extras?.getString("RATE_LOCK_BORROWER_NAME")
        // getIntExtra returns -1 when the extra is missing, and -1 maps to null, so a passed 3
        // gives channel 3 while no extra gives null.
        val businessChannelRaw = intent.getIntExtra("BUSINESS_CHANNEL", -1)
        val channelValue = if (businessChannelRaw == -1) {
            null
        } else {
            businessChannelRaw
        }
        channel = channelValue
        setContentView(R.layout.ob_activity)

        // The controller must exist before anything navigates, so every start path below runs
        // after setContentView and this lookup.
        navController = Navigation.findNavController(this, R.id.ob_fragment_container)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        setupActionBarWithNavController(navController)
        val graph = navController.graph
        // The quote destination's title depends on the vendor, and a graph without that
        // destination is treated as fatal.
        val quoteLabel = graph.findNode(R.id.OBQuoteFragment) ?: throw IllegalArgumentException(
            "No destination for ${R.id.OBQuoteFragment} was found in $graph"
        )
        quoteLabel.label = if(isOptimalBlue()) getString(R.string.ob_pricing_label) else getString(R.string.pricing_mortech_label)

        // On every destination change the menu is rebuilt and the up arrow shows only on
        // upEnabledFragmentIds. Back is allowed only on backLockFragmentIds, which includes every
        // up-enabled id, and is dropped on any other destination.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            invalidateOptionsMenu()
            supportActionBar?.setDisplayHomeAsUpEnabled(upEnabledFragmentIds.contains(destination.id))
            setBackEnabled(backLockFragmentIds.contains(destination.id))
        }
        // An already-locked loan goes straight to rate details. Otherwise a loan with rate-locking
        // permission starts a rate lock, and anything else starts the pricing flow.
        if (isNonEmpty(intent.extras?.getBoolean("already locked, show lock details"))) {
            navigateToRateDetails()
        } else {
            if (loanId != null && getUserPermissions().isEnabled("rate_locking_enabled")) {
                startRateLock()
            } else {
                startPricingFlow()
            }
        }

        // This observer lasts for the activity's lifecycle, unlike the per-request observers that
        // observePricing removes.
        observeStateChanges()
    }

    fun goBack(){
        onBackPressed()
    }

    /**
     * On the extra-fields screen every menu item is declined by returning false. Elsewhere the up
     * button acts as back and so depends on backEnabled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (currentFragment is OBExtraFieldsFragment) {
            return false
        }
        val consumed = when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return consumed
    }

    /**
     * Shows progress before navigating; the flags tell the screen whether LOS fields are missing
     * and whether updates may be pushed.
     */
    fun navigateToExtraFields(missingLOSFields: Boolean) {
        showProgress()
        navController.navigate(
            R.id.ob_initial_search_to_extra_info,
            bundleOf(
                "MISSING_LOS_FIELDS" to missingLOSFields,
                "UPDATE_LOS_FIELDS_ENABLED" to isPushUpdatesEnabled
            )
        )
    }

    /**
     * Without a loan nothing happens; with one, the pending screen opens and then the pending lock
     * is checked for the loan's guid.
     */
    fun navigateToPendingLock() {
        loanId?.run {
            navController.navigate(
                R.id.OBPendingFragment,
                bundleOf("IS_RATE_LOCK" to true)
            )
            optimalBlueViewModel.checkPendingLock(guid)
        }
    }

    fun onSearchTextChanged(cs: CharSequence) {
        optimalBlueViewModel.pickQuote(cs.toString())
    }

    /**
     * Set from the intent in onCreate and cleared by the pricing flows; the lock-related methods
     * do nothing or take another path when it is null.
     */
    private var loanId: LoanIdentifier? = null
    private var borrowerName: String? = null
    private var channel: Int? = null

    /**
     * Idle opens the compliance questions and Loading the rate lock request screen. Every emission
     * dismisses the progress dialog that observePricing tied to this observer.
     */
    fun startPricingRequest() {
        val fetchJob = optimalBlueViewModel.getComplianceQuestions(
            channel
        )
        observePricing(
            Observer {
                when (it) {
                    is PricingResult.Idle -> navigateToCompliance()
                    is PricingResult.Loading -> navigateToRateLockRequest()
                    else -> {}
                }
                progressDialog?.dismiss()
            },
            fetchJob
        )

    }

    fun dismissActivity() {
        finish()
    }

    /**
     * Needs a loan and rate-locking permission, and a null pricingInfo counts as available, so
     * only a product that reports itself unavailable blocks the lock.
     */
    fun canLockRate(): Boolean {
        return loanId != null && getUserPermissions().isEnabled("rate_locking_enabled") && (pricingInfo?.isAvailable() ?: true)
    }

    /**
     * The default forceNew comes from the intent's force_new extra, false if absent. Any running
     * rate-lock job is cancelled before the search form is fetched again.
     */
    fun requestPricing(forceNew: Boolean = intent.getBooleanExtra("force_new", false)) {
        pricingJob.cancel()
        showProgress()
        hideKeyboard()
        val task = optimalBlueViewModel.fetchSearchForm(forceNew, loanId)
        progressDialog?.setOnCancelListener { task.cancel() }
    }

    /**
     * The current dialog is always closed before another is shown, so only one progress dialog is
     * held; a null or empty message gets the default text.
     */
    private fun showProgress(message: String? = null) {
        LoadingDialog.dismiss(progressDialog)
        progressDialog = if (message.isNullOrEmpty()) LoadingDialog.show(this) else LoadingDialog.show(this, message)
    }

    /**
     * The default message names the vendor, so it needs pricingVendor set. The observer stays
     * attached until the progress dialog is dismissed or cancelled, and cancelling also cancels
     * the task. The listeners go on the dialog that showProgress has just created.
     */
    private fun observePricing(
        observer: Observer<PricingResult>,
        task: Job,
        message: String? = getString(R.string.progress_pricing, pricingVendor.text)
    ) {
        showProgress(message)
        hideKeyboard()
        this.stateLiveData.observe(this, observer)
        progressDialog?.setOnDismissListener { stateLiveData.removeObserver(observer) }
        progressDialog?.setOnCancelListener {
            stateLiveData.removeObserver(observer)
            task.cancel()
        }
    }
    /**
     * Only compliance and pricing errors produce dialogs; other results are left to the
     * per-request observers.
     */
    private fun observeStateChanges() {
        this.stateLiveData.observe(this) {
            when (it) {
                is PricingResult.ComplianceError -> showErrorDialog(it)
                is PricingResult.PricingError -> showMessageDialog(it.label, it.error)
                else -> {}
            }
        }
    }

    /**
     * A missing label or error text falls back to generic strings. The positive button forces a
     * fresh search form and restarts the pricing flow, while Retry only closes the dialog.
     */
    private fun showErrorDialog(error: PricingResult.ComplianceError) {
        dismissDialogs()
        val title = (error.label ?: getString(R.string.err))
        val message = (error.error ?: getString(R.string.error_completing_request))
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(
                getString(R.string.ob_view_scenarios_only)
            ) { di, _ -> requestPricing(true); startPricingFlow() }
            .setNegativeButton(
                R.string.retry
            ) { di, _ -> di.dismiss() }
            .create()
            .show()
    }

    /**
     * Unlike showErrorDialog, both the negative button and cancelling the dialog finish the
     * activity.
     */
    private fun showMessageDialog(label: String?, message: String?) {
        dismissDialogs()
        AlertDialog.Builder(this)
            .setTitle(label)
            .setMessage(message)
            .setPositiveButton(
                getString(R.string.ob_view_scenarios_only)
            ) { di, _ -> requestPricing(true); startPricingFlow() }
            .setNegativeButton(
                R.string.basic_cancel
            ) { di, _ -> finish() }
            .setOnCancelListener { finish() }
            .create()
            .show()
    }


    private fun navigateToRateLockRequest() {
        navController.navigate(
            R.id.ob_scenario_to_request,
            bundleOf("RATE_LOCK_BORROWER_NAME" to borrowerName)
        )
    }

    /**
     * Stores the returned job so requestPricing can cancel it; nothing happens without a loan.
     */
    private fun startRateLock() {
        loanId?.let {
            pricingJob = optimalBlueViewModel.startRateLock(
                it.guid,
                channel = channel
            )
        }
    }

    /**
     * requestEdit only matters on the Optimal Blue path; the other flow always turns editing from
     * search off.
     */
    fun startPricingFlow(requestEdit: Boolean = false) {
        when (pricingVendor) {
            PricingEngine.MORTECH -> startMortechFlow(requestEdit)
            PricingEngine.OPTIMAL_BLUE -> startOptimalBlueFlow(requestEdit)
        }
    }

    /** The rate details screen's button: prices the loan again. */
    fun proceed(requestEdit: Boolean) = startPricingFlow(requestEdit)

    /** The extra-fields screen's "scenario only" button: fetches the search form again. */
    fun loadPricingResults() = requestPricing()

    /**
     * Uses the same vendor-named progress text as observePricing's default.
     */
    fun showPricingProgress() = showProgress(getString(R.string.progress_pricing, pricingVendor.text))

    fun hidePricingProgress() = dismissProgress()

    companion object {
        // Destinations that show the up arrow.
        private val upEnabledFragmentIds = listOf(
            R.id.OBExtraFieldsFragment,
            R.id.OBQuoteFragment,
            R.id.OBIneligibleProductsFragment,
            R.id.OBScenarioFragment,
            R.id.OBRateLockRequestFragment,
            R.id.OBRateDetailsFragment
        )
        // Destinations where back is allowed: these three plus every up-enabled one.
        private val backLockFragmentIds = listOf(
            R.id.OBPendingFragment,
            R.id.OBSearchFragment,
            R.id.OBComplianceQuestionsFragment
        ) + upEnabledFragmentIds

    }
}
