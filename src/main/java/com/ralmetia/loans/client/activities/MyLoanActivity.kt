/*
 * Runs the loans screen. Each start calls reloadLoans, which raises two waiting flags, clears the
 * item list and asks two view models for fresh data. The observers in onCreate fill loans and
 * loanApps and clear the flags, and each calls showContent. showContent does nothing until both
 * flags are clear, no pull is running and the activity is started. It then picks a fragment by
 * loan count. The progress bar shown on each render is hidden after at least 500 ms, when
 * loadCount falls back to zero or when a single loan app is shown.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.controllers.LoansViewModel
import com.ralmetia.loans.client.controllers.MultiLoanAppViewModel
import com.ralmetia.loans.client.controllers.StatusViewModel
import com.ralmetia.loans.client.fragments.LoanDetailsFragment
import com.ralmetia.loans.client.fragments.LoanStatusFragment
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanDetail
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.buildListItems
import com.ralmetia.loans.client.store.createLoanController
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.initComplianceFooter
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.runDelayed
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import javax.inject.Inject

class MyLoanActivity : BaseActivity(), Reloadable {

    private var userId: String? = null
    private lateinit var loans: List<AbstractLoan>
    /**
     * Raised by reloadLoans and cleared by the observers that deliver each source; showContent and
     * showLoanApp stay idle while either is true.
     */
    private var awaitingLoanApps = false
    private var awaitingLoans = false
    /**
     * Follows isPullingFor, so rendering also waits while a pull for the loans section runs.
     */
    private var refreshing = false
    /**
     * Cleared on each reload because both observers only add to it: built loan items go in at the
     * front and pull results at the end.
     */
    private var loanApps = mutableListOf<LoanDetail>()
    private val loanType = LoanListSection.LOANS
    private var renderPending = false
    /**
     * Start time of the latest showProgress call, so the progress bar stays up for at least 500
     * ms.
     */
    private var progressStartedAt: Long = 0L
    private var forceReloadOnStart = false
    /**
     * Counts loansFlag raises minus loanAppsFlag lowers, and never goes below zero.
     */
    private var loadCount: Int = 0
        set(value) {
            // Clamps at zero: with field 0, assigning -1 stores 0 and triggers the hide check
            // again.
            field = Math.max(0, value)
            if (field == 0) {
                // Checked again after 250 ms, because a new loansFlag may have raised the count in
                // the meantime.
                runDelayed(250) { if (field == 0) hideProgressIfShownLongEnough() }
            }
        }
    @Inject
    lateinit var profileProvider: ProfileRepository
    @Inject
    lateinit var picassoUtils: ImageLoader
    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var permissions: PermissionChecker

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    private val myLoanViewModel: LoansViewModel by viewModels()
    private val loanAppsViewModel: MultiLoanAppViewModel by viewModels()
    private val notificationViewModel: StatusViewModel by viewModels()
    /**
     * Both flags go up together so the screen renders only after both sources have answered.
     * Clearing the list keeps the observers' appends from doubling earlier items.
     */
    fun reloadLoans(forceReload: Boolean) {
        awaitingLoans = true
        awaitingLoanApps = true
        loanApps.clear()
        // The pull starts first, so its start reaches the screen before the loans read below.
        myLoanViewModel.setPulling(loanType, forceReload)
        loanAppsViewModel.refresh(forceReload)
    }

    override fun reload(forceReload: Boolean) = reloadLoans(forceReload)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A return from the web view request always forces a fresh load; other request codes go to
        // the base class.
        if (requestCode == resources.getInteger(R.integer.webview_request_code)) {
            reloadLoans(true)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.my_loan_activity)
        val title = prefs.getDeviceIdOrDefault(PreferenceKey2.MY_LOAN_SCREEN_TITLE).resolveString(this)
        setBottomNavSelection(this,
                R.id.myLoanBtn, R.id.myLoanBtnTxt)

        // The error and completion handlers are empty, so a failed profile load leaves the side
        // nav and footer as they are.
        addDisposable(profileProvider.loadCurrentProfile(false)
                .subscribe({ profile ->
                    userId = profile.contactId.value()
                    initSideNav(this@MyLoanActivity, profile)
                    initComplianceFooter(this@MyLoanActivity, profile, picassoUtils, logUtils)
                }, {}, {}))
        // The plus button and its popup appear only when multi loan apps are enabled and the user
        // is an app user.
        if (permissions.checkPermission("multi_loan_apps_enabled") && permissions.isAppUser()) {
            navigator.setTitle(title)
                    .setNavigationListener {
                        showPopupMenu(it)
                    }
                    .bind()
            findViewById<Toolbar>(ViewIds.top_bar).
                    findViewById<ImageButton>(ViewIds.navigate_action)
                    .setImageDrawable(resources.getDrawable(R.drawable.sn_icon_plus_circle, null))
        } else {
            navigator.setTitle(title)
                    .bind()
        }
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        swipeRefreshLayout.applyColorScheme()
        // Pull-to-refresh always forces a reload.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setOnRefreshListener {
            reloadLoans(forceReload = true)
        }

        // With multi loan apps the loans come from loanAppsViewModel.results; otherwise they come
        // from myLoanViewModel.loansList.
        if (permissions.checkPermission("multi_loan_apps_enabled")) {
            loanAppsViewModel.results.observe(this) {
                // A read made while a pull runs can miss what the pull stores: the loans are read
                // again when it ends.
                if (!awaitingLoans || refreshing) return@observe
                loans = it
                // Inserted at index 0 so these items come before the pull results that the pull
                // observer appends.
                loanApps.addAll(0, buildListItems(this, it))
                awaitingLoans = false
                showContent()
            }
        } else {
            myLoanViewModel.loansList.observe(this) { loans ->

                if (!awaitingLoans) return@observe
                // Stored even during a pull. awaitingLoans stays set until an emission arrives
                // while no pull runs, so showContent keeps waiting.
                this.loans = loans
                if (!refreshing) {
                    awaitingLoans = false
                }
                showContent()

                if (permissions.hasMultiLoanDocs()) {
                    // Old observers are removed first, so each loansList emission does not add
                    // another observer. The status fragment is shown only for at least one loan
                    // and exactly one loan app.
                    myLoanViewModel.loanAppsList.removeObservers(this)
                    myLoanViewModel.loanAppsList.observe(this) { loanApps ->
                        if (this.loans.size >= 1 && loanApps.size == 1) {
                            showLoanApp(loanApps.single())
                        }
                    }
                }
            }
        }
        myLoanViewModel.getLoanPullsFor(loanType).observe(this) { loanApps ->
            if (!awaitingLoanApps) return@observe
            this@MyLoanActivity.loanApps.addAll(loanApps)
            awaitingLoanApps = false
            showContent()
        }

        myLoanViewModel.getPullErrorsFor(loanType).observe(this) { error ->
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
            reportError(error)
        }
        myLoanViewModel.isPullingFor(loanType)
                .observe(this) { isPulling ->
                    if (findViewById<SNProgressBar>(ViewIds.my_loan_progress).visibility != View.VISIBLE) {
                        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
                                .isRefreshing = isPulling
                    }
                    // When a pull ends (refreshing true, isPulling false), loan apps are read
                    // again without forcing, then the flag is updated and a render is retried.
                    if (refreshing && !isPulling) loanAppsViewModel.refresh(false)
                    refreshing = isPulling
                    showContent()
                }
        myLoanViewModel.loadInitial()

        if (permissions.checkPermission("collectNpsOnMobile")) {
            val feedbackFragment = supportFragmentManager.findFragmentById(R.id.provide_feedback_container)
            // Once the feedback banner has been seen, its fragment is removed from the container.
            if (feedbackFragment != null && prefs.isFlagSet(BooleanPreference.HAS_SEEN_FEEDBACK_BANNER)) {
                supportFragmentManager.beginTransaction().remove(feedbackFragment).commit()
            }
        }

        notificationViewModel.loansFlag.observe(this) {
            // loansFlag raises the count and loanAppsFlag lowers it; when the count returns to
            // zero the progress bar is hidden.
            if (it) loadCount += 1
        }

        notificationViewModel.loanAppsFlag.observe(this) {
            if (it) loadCount -= 1
        }
    }

    /**
     * Hides the content and its fade view behind the progress bar and records when this happened.
     */
    private fun showProgress() {
        progressStartedAt = System.currentTimeMillis()

        findViewById<View>(ViewIds.content_fade_view).alpha = 0f
        findViewById<LinearLayout>(ViewIds.my_loan_content).setInvisible()
        findViewById<SNProgressBar>(ViewIds.my_loan_progress).setVisible()
    }

    /**
     * If called early, it retries every 500 ms. Shown at t=1000 and called at t=1200: 1200 < 1500,
     * so it retries at 1700 and then shows the content.
     */
    private fun hideProgressIfShownLongEnough() {
        if (System.currentTimeMillis() < progressStartedAt + 500) {
            runDelayed(500) {
                hideProgressIfShownLongEnough()
            }
            return
        }
        findViewById<View>(ViewIds.content_fade_view).alpha = 1f
        findViewById<LinearLayout>(ViewIds.my_loan_content).setVisible()
        findViewById<SNProgressBar>(ViewIds.my_loan_progress).setInvisible()
    }

    /**
     * Uses the same guards as showContent. Before STARTED it only marks a render as pending.
     */
    private fun showLoanApp(loanApp: LoanApp) {
        if (awaitingLoans || awaitingLoanApps || refreshing) return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            renderPending = true
            return
        }
        hideProgressIfShownLongEnough()
        supportFragmentManager.beginTransaction()
                .replace(R.id.loan_app_fragment_container,
                        LoanStatusFragment.create(loanId = loanApp.loanId))
                .commit()
    }

    /**
     * Fragment choice: 0 loans gives a controller with no id. One local or remote loan gives its
     * details. One LoanApp gives a controller for its id. Any other single item gives an empty
     * Fragment. Two or more give details built from loanApps.
     */
    private fun showContent() {
        if (awaitingLoans || awaitingLoanApps || refreshing) return
        val started = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        if (!started) {
            renderPending = true
            return
        }

        // Runs on every render, so the new fragment stays hidden until the progress is hidden
        // again.
        showProgress()
        val transaction = supportFragmentManager.beginTransaction()
        var fragment: Fragment =
                when (loans.size) {
                    0 -> createLoanController(permissions, null, myLoanViewModel.isPulling)
                    1 -> {
                        val single = loans.single();
                        val remoteLoan = (single is Loan.LocalLoan || single is Loan.RemoteLoan)
                        if (remoteLoan) {
                            LoanDetailsFragment.factory.newInstance(loans.single().identifier,
                                    withHeaderGroup = true,
                                    preferRefresh = myLoanViewModel.isPulling)
                        } else if (single is LoanApp) {
                            createLoanController(permissions, loans.single().identifier, myLoanViewModel.isPulling)

                        } else Fragment()
                    }
                    else -> LoanDetailsFragment.
                            factory.newInstanceFromDetails(loanApps, true, myLoanViewModel.isPulling)
                }

        transaction
                .replace(R.id.primary_fragment_container,
                        fragment).commit()
        logUtils.logBreadcrumb("my_loan_displayed")
        logUtils.logEvent("LOAN_my_loan_view")
    }

    private fun showPopupMenu(view: View) {
        // Has a single item with id 12, which opens the embedded loan app screen in multi-loan
        // mode; the listener reports every click as handled.
        val menu = PopupMenu(this, view)
        menu.menu.add(0, 12, 0, resources.getString(R.string.new_loan_app))
        menu.setOnMenuItemClickListener { item ->
            if (item.itemId == 12) {
                startActivity(Intent(this@MyLoanActivity, EmbeddedLoanAppActivity::class.java)
                        .putExtra("for_multi_loan_app", true))
            }
            true
        }

        menu.show()
    }
    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    /**
     * Reloads on every start. The reload is forced when the preference flag is set, and that flag
     * is cleared once read, or when the intent asks for it. The extra is removed so later starts
     * do not force again.
     */
    override fun onStart() {
        super.onStart()
        if (prefs.isFlagSet(BooleanPreference.FORCE_DOCUMENT_REFRESH)) {
            forceReloadOnStart = true
            prefs.setFlag(BooleanPreference.FORCE_DOCUMENT_REFRESH, false)
        }
        if (!forceReloadOnStart) {
            forceReloadOnStart = intent.getBooleanExtra("force_loan_reload", false)
        }
        intent.removeExtra("force_loan_reload")
        reloadLoans(forceReloadOnStart)
        forceReloadOnStart = false
    }

    companion object {


    }
}

// The contact id's guid in the call form onCreate reads the user id by.
private fun com.ralmetia.contacts.ContactId.value(): String = value
