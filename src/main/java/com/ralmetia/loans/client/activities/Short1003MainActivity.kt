/*
 * Hosts one phase of a paged custom loan application form. In test mode, onCreate loads a
 * LoanAppResponse for abstractLoanId. An app that uses the embedded flow is handed to
 * EmbeddedLoanAppActivity; otherwise the phase is set, the loan app is stored in loanViewModel and
 * the form is bound. Otherwise it only shows a loading dialog. The view model's observers drive
 * review mode and the locked-app exit. Finishing the form either saves or submits depending on
 * where the current phase stands against phasesComplete, then routes to the landing screen, the
 * gateway or nowhere before finishing.
 */
package com.ralmetia.loans.client.activities

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.customform.CustomFormFieldDef
import com.ralmetia.customform.Form
import com.ralmetia.forms.controllers.BaseFormActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.ItemActionListener
import com.ralmetia.loans.client.fragments.CustomFormReviewFragment as LoanAppReviewFragment
import com.ralmetia.loans.client.fragments.LoanStatusFragment as Short1003GatewayFragment
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanAppResponse
import com.ralmetia.loans.client.model.LoanAppViewModel
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.showLoadingDialog
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.unsafeLazy
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import io.reactivex.Single

class Short1003MainActivity : BaseFormActivity(), ItemActionListener {

    @Inject lateinit var sessionRepo: LoanRepository
    @Inject lateinit var loanAppsRepo: LoanAppsRepository
    @Inject lateinit var cRes: CustomSettingsRepository
    @Inject lateinit var prefs:AppPreferences
    @Inject lateinit var authUtils:SessionStorage
    @Inject lateinit var analytics:ApiServices

    /**
     * Holds the current loan app, so loanId and isPhaseIncomplete read null and false until
     * handleLoadResponse stores one.
     */
    private val loanViewModel: LoanAppViewModel by viewModels()
    /**
     * progressDialog covers load, save and submit, while currentDialog holds dialogs from
     * showLoadingDialog. onDestroy dismisses either one if it is still showing.
     */
    private var progressDialog:LoadingDialog? = null
    private var currentDialog:Dialog? = null
    @Inject
    lateinit var loanActivityResolver: LandingRouteResolver

    /**
     * Falls back to a plain LoanType.LOAN identifier when the launching intent carries no
     * abstract_loan_id.
     */
    private val abstractLoanId: LoanIdentifier by unsafeLazy {
        intent.getParcelableExtra<LoanIdentifier>("abstract_loan_id") ?: LoanIdentifier(LoanType.LOAN)
    }

    /**
     * Re-read on every access, so it follows whatever loan app the view model holds at that
     * moment.
     */
    private val loanId get() = loanViewModel.currentLoanApp()?.loanIdentifier
    /**
     * True from the start of submitForm until success or error. While it is set, the
     * observeEditable callback does not show the locked message.
     */
    private var submitting = false
    private lateinit var lockState: Single<Boolean>
    private var locked = false

    //VOA related code=========================================================
    override fun onFormDefinitionLoaded(formDef: CustomFormFieldDef) {
        // Passes the page, the phase plus one (phase 0 is sent as 1) and the form key to
        // VOABouncerActivity. This activity stays open underneath.
        val intent = Intent(this, VOABouncerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra("page_number", viewModel.currentPage())
        intent.putExtra("phase_number", viewModel.currentPhase() + 1)
        intent.putExtra("key",formDef.key)

        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base onCreate may already have finished the activity; returning here skips logging,
        // observers and loading.
        if (isFinishing){
            return
        }

        logUtils.logEvent("loan_app_main_screen_displayed")

        // Each non-null loan app the view model emits re-evaluates review mode.
        loanViewModel.observeLoanApp(this) { loanApp -> loanApp?.let { refreshLockState(it) } }
        // Here locked is the lambda's parameter, not the field. A false value outside a submit
        // shows the message, which refreshes the app and closes this screen.
        loanViewModel.observeEditable(this) { locked ->
            if (locked == false && submitting == false) showLoanLockedMessage()
        }

        if(isTestMode) {
            progressDialog = LoadingDialog.DialogHelper.showDefault(this)

            // True only on first creation, so a recreated activity passes false as
            // getLoanAppResponse's second argument.
            val requestType = savedInstanceState == null

            addDisposable(loanAppsRepo.getLoanAppResponse(abstractLoanId, requestType)
                .subscribe(
                    { response -> handleLoadResponse(response) },
                    { error -> showErrorDialog(error) }

                ))
        }
        else {
            // The showing dialog is dismissed before the reference is replaced, so it is not left
            // on screen without a handle to close it.
            if (currentDialog?.isShowing == true){
                currentDialog?.dismiss()
            }
            currentDialog = showLoadingDialog(this)
        }

        // Set on every creation that passes the isFinishing check.
        prefs.setFlag(BooleanPreference.FORCE_DOCUMENT_REFRESH, true)

    }

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (progressDialog?.isShowing == true){
            progressDialog?.dismiss()
        }

        if (currentDialog?.isShowing == true){
            currentDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    private fun refreshLockState(loanApp:LoanApp) {
        // Review mode is on unless the current phase is below phasesComplete. With phasesComplete
        // 2, phase 1 gives false and review mode off; phase 2 gives true and review mode on.
        setReviewMode(!isPhaseIncomplete())
    }

    override fun onStart() {
        super.onStart()
        lockState = lockUpdates()
    }

    private fun isPhaseIncomplete():Boolean {
        // A null loan app yields false.
        return loanViewModel.currentLoanApp()?.let { viewModel.currentPhase() < it.phasesComplete } == true
    }

    private fun clearSubmitError() = handleSubmitError(null)

    private fun showErrorDialog(throwable: Throwable) {
        // The load error is printed, and any showing dialog is swapped for a fresh loading dialog.
        throwable.printStackTrace()

        if (currentDialog?.isShowing == true){
            currentDialog?.dismiss()
        }

        currentDialog = showLoadingDialog(this)
    }

    private fun handleLoadResponse(response:LoanAppResponse) {
        // Closes the progress dialog opened in onCreate's test-mode branch.
        progressDialog?.takeIf { it.isShowing }?.dismiss()

        //This class should not be getting loaded if it's loading embedded
        if (response.loanApp.isUseEmbedded()) {
            val intent = Intent(this, EmbeddedLoanAppActivity::class.java)
            // Only an explicitly passed phase_number is forwarded. Finishing afterwards keeps this
            // activity out of the back stack.
            if (this.intent.hasExtra("phase_number")){
                intent.putExtra("phase_number", this.intent.getIntExtra("phase_number", 0))
            }
            intent.putExtra("abstract_loan_id", response.loanApp.loanIdentifier)
            startActivity(intent)
            finish()

        }
        else {
            if (!this.intent.hasExtra("phase_number")) {
                //If a specific phase is passed in then we want to show only that phase.
                viewModel.setCurrentPhase(response.loanApp.clampedPhases)
            }
            // Storing the loan app before binding makes loanId non-null by the time the form is
            // bound, and it also fires the observer that sets review mode.
            loanViewModel.setLoanApp(response.loanApp)

            super.bindForm(response.form)
        }
    }

    private fun handleSubmitError(error:Throwable?){
        // Reached from the error callback with an exception and from the completion callback with
        // null. Both paths reset submitting, close the progress dialog and show the same toast.
        submitting = false

        if (progressDialog?.isShowing == true){
            progressDialog?.dismiss()
        }

        if (error != null) {
            error.printStackTrace()
            logUtils.logException(error)
        }

        Toast.makeText(this, getString(R.string.error_sending_application), Toast.LENGTH_SHORT).show()
    }

    private fun showLoanLockedMessage(){
        val msg = getString(R.string.loan_app_locked)

        showLongToast(this, msg)

        // Only a success handler is given. Once the refresh emits, the activity finishes on the
        // main thread and, when userPermissions.isLoInfoHome() is true, the landing screen is
        // opened.
        addDisposable(loanAppsRepo.refreshLoanApp(abstractLoanId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ finish()

                if(userPermissions.isLoInfoHome()) {
                    loanActivityResolver.openLanding(this)
                }
            })
    }

    private fun submitForm(form:Form) {
        // When the current phase is below phasesComplete, the form is saved and only the first
        // emission is kept; otherwise it is submitted for the current phase.
        val request = if (isPhaseIncomplete()){
            progressDialog = LoadingDialog.DialogHelper.show(this, R.string.progress_saving)
            loanAppsRepo.saveLoanAppForm(loanId, form).firstElement()
        }
        else {
            progressDialog = LoadingDialog.DialogHelper.show(this, R.string.progress_submitting)
            loanAppsRepo.submitLoanApp(loanId, viewModel.currentPhase(), form)
        }

        // Set before subscribing, so an editable emission caused by the request itself does not
        // trigger the locked message.
        submitting = true
        addDisposable(request
            .subscribe(
                { response ->
                    if(progressDialog?.isShowing == true){
                        progressDialog?.dismiss()
                    }

                    // With phased apps disabled, the landing screen opens with a feedback banner.
                    // With phasesComplete 1 and totalPhases 3, the gateway opens at BEGIN for
                    // phase clampedPhases. With every phase complete, nothing new starts and the
                    // activity only finishes.
                    if(!userPermissions.isPhasedAppEnabled()) {
                        val intent = Intent(this, loanActivityResolver.landingActivity())
                        intent.putExtra("show_feedback_banner", true)
                        startActivity(intent)
                    }
                    else if(response.loanApp.phasesComplete < response.loanApp.totalPhases) {
                        val intent = Intent(this, Short1003GatewayActivity::class.java)
                        intent.putExtra("LAYOUT_TYPE", Short1003GatewayFragment.StatusType.BEGIN)
                        intent.putExtra("abstract_loan_id", response.loanApp.loanIdentifier)
                        intent.putExtra("phase_number", response.loanApp.clampedPhases)

                        startActivity(intent)
                    }
                    finish()

                    submitting = false
                },
                { error -> handleSubmitError(error)},
                { clearSubmitError() }))
    }

    override fun onPageAdded(finalReviewPage: Int, form: Form) {
        // loanId!! throws if no loan app has been stored yet. The review fragment is added to the
        // container whose id is finalReviewPage.
        val fragment = LoanAppReviewFragment.newInstance(loanId!!, viewModel.currentPhase())

        supportFragmentManager.beginTransaction()
            .add(finalReviewPage, fragment, "LoanAppReviewFragment")
            .commit()
    }

    override fun onValidationChecked(form: Form) {
        // Every validation check queues a save of the form under the current loanId.
        loanAppsRepo.queueSaveRequest(loanId, form)
    }

    override fun showFormPage(form:Form) {
        if(isTestMode) {
            // Below phasesComplete, the form is saved at once. Otherwise a confirmation dialog
            // built from custom strings submits on the uppercased positive button, and BACK just
            // closes the dialog.
            if (isPhaseIncomplete()) {
                submitForm(form)
            } else {
                AlertDialog.Builder(this)
                    .setTitle(cRes.getCustomString("send_loan_app_screen_title"))
                    .setMessage(cRes.getCustomString("send_loan_app_screen_body"))
                    .setPositiveButton(
                        cRes.getCustomString("send_loan_app_screen_button").toUpperCase(),
                        DialogInterface.OnClickListener { dialog, which -> submitForm(form) })
                    .setNegativeButton("BACK", null)
                    .show()
            }
        }
        else {
            if (currentDialog?.isShowing == true){
                currentDialog?.dismiss()
            }
            currentDialog = showLoadingDialog(this)
        }
    }

    override fun onCloseClick(v: View) {
        // Only an accessible page queues a save of the current form before closing. Both branches
        // hide the keyboard and finish.
        if (isPageAccessible(viewModel.currentPage())) {
            progressDialog = LoadingDialog.DialogHelper.showDefault(this)

            getCurrentForm()?.let {
                loanAppsRepo.queueSaveRequest(loanId, it)
            }

            prepareToClose()
            finish()
        }
        else {
            prepareToClose()
            finish()
        }
    }

    override fun onItemAction(phase: Int?, page: Int) {
        if (phase != null) {
            // A null phase keeps the current phase. The review layout and its page are then hidden
            // so the form pager shows the chosen page.
            viewModel.setCurrentPhase(phase)
        }
        navigateToPage(page)
        findViewById<LinearLayout>(ViewIds.finalReviewLayout).visibility = View.GONE
        findViewById<TextView>(ViewIds.finalReviewPage).visibility = View.GONE
        findViewById<ViewPager>(ViewIds.formPagerView).visibility = View.VISIBLE
    }

    /** Leaving the form: the keyboard goes first, as the form's own back-out does. */
    private fun prepareToClose() = hideKeyboard()

    override fun isNavigationEnabled(): Boolean {
        return locked
    }

}
