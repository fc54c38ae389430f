/*
 * Shows a loan application status card that is one of three things: a start-or-continue screen, a
 * finished screen, or nothing at all. When its view is created, it raises loansFlag and calls
 * updateStatus with the loan id from its arguments. After that succeeds, it picks a layout on the
 * main thread, either from the "layout_type" argument or from the cached status. The begin path
 * may first fetch the loan app, then fills in the texts and wires the button to open the embedded
 * or short-form activity. The finished and hidden paths, and a successful begin path, raise
 * loanAppsFlag on the view model shared with the host activity.
 */
package com.ralmetia.loans.client.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.Short1003GatewayActivity
import com.ralmetia.loans.client.activities.Short1003MainActivity
import com.ralmetia.loans.client.controllers.StatusViewModel
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanAppStatus
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.ItemCache
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.update
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class LoanStatusFragment : BaseFragment() {

    companion object {

        /**
         * Logs a new-app event only when a status exists and is not in progress; a null status
         * skips the log. After launching, it finishes the host activity when the fragment was
         * built as a gateway, so Back does not return to it.
         */
        private fun startNextActivity(
            appStatus: LoanAppStatus?,
            fragment: LoanStatusFragment,
            nextIntent: Intent,
            view: View
        ) {
            if (appStatus?.inProgress == false) {
                fragment.logUtils.logEvent("LOAN_new_app")
            }
            fragment.activity?.run {
                startActivity(nextIntent)
                if (fragment.arguments?.getBoolean("is_gateway") == true) {
                    finish()
                }
            }
        }

        /**
         * When a gateway activity is given, its intent extras are the starting bundle, so whatever
         * they carry reaches the arguments too. Otherwise an empty bundle is used. A null
         * layoutType is still stored, and showUI then falls back to determineStatus.
         */
        fun create(
            layoutType: StatusType? = null,
            activity: Short1003GatewayActivity? = null,
            loanId: LoanIdentifier? = null
        ): LoanStatusFragment {
            return LoanStatusFragment().apply {
                val extras = activity?.run { intent.extras } ?: Bundle()
                extras.putSerializable("layout_type", layoutType)
                extras.putBoolean("is_gateway", activity != null)
                loanId?.run {
                    extras.putParcelable("abstract_loan_id", this)
                }
                arguments = extras
            }
        }

        /** The loan app's status card, by the parameter name the loan details create it with. */
        fun create(loanAppId: LoanIdentifier?): LoanStatusFragment = create(loanId = loanAppId)
    }

    /**
     * BEGIN shows the start or continue screen, FINISH shows the submitted screen, and UNDEFINED
     * hides the whole view.
     */
    enum class StatusType {
        BEGIN, FINISH, UNDEFINED
    }

    @Inject
    lateinit var statusHelper: ProfileRepository

    @Inject
    lateinit var loanAppActions: LoanRepository

    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository

    @Inject
    lateinit var cRes: CustomSettingsRepository

    @Inject
    lateinit var loanAppFormatter: ImageLoader

    @Inject
    lateinit var dataStore: AppPreferences

    @Inject
    lateinit var loanAppStatusCache: ItemCache

    @Inject
    lateinit var sessionManager: SessionStorage

    @Inject
    lateinit var networkClient: ContactRepository

    @Inject
    lateinit var userPermissions: PermissionChecker

    /**
     * Read once from the arguments. It stays null when no id was supplied, and that null is passed
     * on to the repository and the cache as is.
     */
    private val id: LoanIdentifier? by lazy {
        arguments?.getParcelable<LoanIdentifier>("abstract_loan_id")
    }

    /**
     * Scoped to the host activity, so the flags raised here are seen by other fragments of the
     * same activity.
     */
    private val viewModel: StatusViewModel by activityViewModels()

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.loan_status_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns early when the fragment is not attached, so no subscription or flag update is
        // started.
        if (!isAdded) {
            return
        }
        viewModel.loansFlag.update(true)

        // showUI runs only after updateStatus emits successfully, so determineStatus reads the
        // cache afterwards. Errors are only logged, and the layout stays as inflated.
        with(loanAppsRepo.updateStatus(id)) {
            observeOn(AndroidSchedulers.mainThread()).subscribe({
                this@LoanStatusFragment.showUI(view)
            }, logUtils::logException).addToViewModel()
        }
    }

    private fun showUI(view: View) {
        // An explicit "layout_type" argument wins over the cache. A value matching no branch
        // leaves the view untouched.
        val layoutType = arguments?.getSerializable("layout_type") ?: determineStatus()
        when {
            layoutType == StatusType.BEGIN -> loadLoanApp()
            layoutType == StatusType.FINISH -> showFinishedScreen()
            // With no screen to show, the whole view is hidden but loanAppsFlag is still raised, as
            // on the other two paths.
            layoutType == StatusType.UNDEFINED -> {
                viewModel.loanAppsFlag.update(true)
                view.setGone()
            }
        }
    }

    private fun showFinishedScreen() {
        // The finished screen has no action, so the start button is removed. The body text is
        // shown only to logged-in users.
        requireView().findViewById<Button>(ViewIds.btnStartApp).setGone()
        requireView().findViewById<TextView>(ViewIds.tvTitle).text =
            cRes.getCustomString("finished_loan_app_screen_title")
        if (userPermissions.isLoggedIn()) {
            requireView().findViewById<TextView>(ViewIds.tvBody).setVisible()
            requireView().findViewById<TextView>(ViewIds.tvBody).text =
                cRes.getCustomString("finished_loan_app_screen_body")
        } else {
            requireView().findViewById<TextView>(ViewIds.tvBody).setGone()
        }
        logUtils.logStatKey("loan_appl_finish_screen_displayed")
        logUtils.logEvent("LOAN_borrower_submitted_view")
        viewModel.loanAppsFlag.update(true)
        requireView().findViewById<View>(ViewIds.content).setVisible()
    }

    /**
     * Loads the loan app given in the arguments, if any, and binds it to the UI.
     */
    private fun loadLoanApp() {

        // Checks for the key rather than for a non-null id, so a key present with a null value
        // still goes through the repository call.
        if (arguments?.containsKey("abstract_loan_id") == true) {
            loanAppsRepo.getLoanApp(id, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bindToLoanApp(it)
                }, this::handleLoadError).addToViewModel()
        } else {
            bindToLoanApp(null)
        }

        logUtils.logStatKey("loan_appl_start_screen_displayed")
        logUtils.logEvent("LOAN_borrower_start_view")
    }

    // Picks the screen from the cached status when no layout type was passed in.
    private fun determineStatus(): StatusType {
        // With no cached status for this id, the card hides itself.
        val appStatus = loanAppStatusCache.getForKey(id)
        return when (appStatus) {
            null -> StatusType.UNDEFINED
            else -> {
                when {
                    // For example, totalPhases 5, phasesComplete 5 and hasLoan false gives FINISH.
                    // With 3 of 5 complete and allowChanges true, it gives BEGIN. The totalPhases
                    // > 0 check keeps 0 of 0 from counting as finished.
                    appStatus.totalPhases > 0 && appStatus.phasesComplete == appStatus.totalPhases && !appStatus.hasLoan -> StatusType.FINISH
                    appStatus.allowChanges -> StatusType.BEGIN
                    else -> StatusType.UNDEFINED
                }
            }
        }
    }

    private fun bindToLoanApp(loanApp: LoanApp?) {
        // The status is looked up by the loaded app's id, so when loanApp is null the lookup key
        // is null.
        val appStatus = loanAppStatusCache.getForKey(loanApp?.loanAppId)
        // The start texts appear only when there is no app and no in-progress status. A null
        // loanApp whose cached status is in progress still gets the continue texts.
        if (loanApp == null && appStatus?.inProgress != true) {
            requireView().findViewById<TextView>(ViewIds.tvTitle).text =
                cRes.getCustomString("start_loan_app_screen_title")
            requireView().findViewById<TextView>(ViewIds.tvBody).text =
                cRes.getCustomString("start_loan_app_screen_body")
            requireView().findViewById<Button>(ViewIds.btnStartApp).text =
                cRes.getCustomString("start_loan_app_screen_button")
        } else {
            requireView().findViewById<TextView>(ViewIds.tvTitle).text =
                cRes.getCustomString("continue_loan_app_screen_title")
            requireView().findViewById<TextView>(ViewIds.tvBody).text =
                cRes.getCustomString("continue_loan_app_screen_body")
            requireView().findViewById<Button>(ViewIds.btnStartApp).text =
                cRes.getCustomString("continue_loan_app_screen_button")
        }

        // A "phase_number" argument overrides the default. The default is the app's clampedPhases,
        // else the cached phasesComplete, else 0. It is null only when there are no arguments.
        val phaseNumber = arguments?.getInt("phase_number", loanApp?.clampedPhases ?: appStatus?.phasesComplete ?: 0)
        // Either source flagging embedded is enough to open the embedded activity.
        val nextActivityClass =
            if (loanApp?.isUseEmbedded == true || appStatus?.useEmbedded == true) EmbeddedLoanAppActivity::class.java
            else Short1003MainActivity::class.java
        val loanAppId = loanApp?.loanAppId ?: appStatus?.loanAppId
        val nextIntent = Intent(activity, nextActivityClass).apply {
            phaseNumber?.let {
                // Zero or negative phases add no extra, so the next activity receives no
                // "phase_number" in that case.
                if (it > 0) {
                    putExtra("phase_number", it)
                }
            }
            loanAppId?.let {
                putExtra("abstract_loan_id", it)
            }
        }
        // The intent and status are captured now, so a click uses the values from bind time even
        // if the cache changes later.
        requireView().findViewById<Button>(ViewIds.btnStartApp).setOnClickListener { view ->
            startNextActivity(appStatus, this, nextIntent, view)
        }
        // Raised only after the texts and listener are set, just before the content becomes
        // visible.
        viewModel.loanAppsFlag.update(true)
        requireView().findViewById<View>(ViewIds.content).setVisible()
    }
}
