/*
 * Shows the home screen, with a profile header, cards, quick links, a compliance footer and an
 * optional loan-app button, and refreshes it on every resume and on pull-to-refresh. Each resume
 * loads the current profile and passes it to renderProfile, which rebuilds the cards, the header
 * and the navigation. For borrowers with the loan_context feature, the view model's
 * borrowerContext drives loadLoanAppButtonData. The loanAppButtonData result then shows or hides
 * the button. In test mode, pull-to-refresh first validates the borrower context and only then
 * runs the full update chain in loadBorrowerContext. Two intent-derived flags, initialLoad and
 * showSharePopup, are each acted on once and then cleared.
 */
package com.ralmetia.contacts.controllers

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.LoanAppButton
import com.ralmetia.contact.share.ContactCardBuilder
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.ItemCache
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.loans.client.store.ScreenshotCache
import com.ralmetia.loans.client.store.ShortcutHelper
import com.ralmetia.loans.client.store.Updater
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.hasSupportEmail
import com.ralmetia.ui.util.initComplianceFooter
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.isConfigured
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setVisible
import com.ralmetia.notifications.Notifier
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class HomeActivity : BaseActivity() {

    /*
     * region Private properties
     */
    private var profileLoaded = false
    /**
     * Read from the "initialLoad" intent extra in onCreate. It stays true until a shortcut is
     * added, so each later render retries while it is set.
     */
    private var initialLoad = false
    /**
     * True only when the "APP_SHORTCUT_EXTRAS" string array contains "APP_SHORTCUT_SHARE_POPUP". A
     * missing array gives false.
     */
    private var showSharePopup = false

    /**
     * Scoped to this activity through viewModels(), so its LiveData values survive configuration
     * changes and are re-delivered to the observers registered in onCreate.
     */
    val viewModel: HomeViewModel by viewModels()

    /*
     * region Injected Dependencies
     */
    @Inject lateinit var loanContextHelper: ItemCache
    @Inject lateinit var profileProvider: ProfileRepository
    @Inject lateinit var loanUtils: ScreenshotCache
    @Inject lateinit var myLoanActivityResolver: LandingRouteResolver
    @Inject lateinit var shortcutUtils: ShortcutHelper
    @Inject lateinit var picassoUtils: ImageLoader
    @Inject lateinit var linkUtils: LinksRepository
    @Inject lateinit var platformHelper: CustomSettingsRepository
    /**
     * Wrapped in dagger.Lazy, so the session manager and the updater are created only when
     * loadBorrowerContext first calls get().
     */
    @Inject lateinit var sessionUtils: dagger.Lazy<AuthSessionManager>
    @Inject lateinit var updater: dagger.Lazy<Updater>
    @Inject lateinit var wootricUtils: Notifier
    @Inject lateinit var homeUtils: ContactCardBuilder
    @Inject lateinit var prefs: AppPreferences

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /*
     * region Lifecycle
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 123 is the request code shareProfile passes to startActivityForResult. Only a RESULT_OK
        // return from the unified share flow shows the confirmation snackbar, for 5000 ms, and the
        // safe call skips it if main_page_parent is absent.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                findViewById<ConstraintLayout>(ViewIds.main_page_parent)?.run {
                    val snackbar = SnackbarHelper.make(this@run, getString(R.string.email_share_snackbar_text))
                    snackbar?.setAction(getString(R.string.snackbar_hide)) {
                        snackbar.dismiss()
                    }?.setDuration(5000)
                        ?.show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.home_layout)
        navigator.bind()
        initialLoad = intent.getBooleanExtra("initialLoad", false)
        showSharePopup =
            intent.getStringArrayExtra("APP_SHORTCUT_EXTRAS")?.contains("APP_SHORTCUT_SHARE_POPUP") ?: false

        findViewById<SwipeRefreshLayout>(ViewIds.home_swipe_container).run {
            applyColorScheme(this)
            setOnRefreshListener { refreshHome() }
        }

        setBottomNavSelection(
            this@HomeActivity,
            R.id.infoBtn,
            R.id.infoBtnTxt
        )

        wootricUtils.setup(this)

        // LiveData delivers null when no button data exists, which the nullable overload turns
        // into hiding the button.
        viewModel.loanAppButtonData.observe(this) {
            showLoanAppButton(it)
        }

        viewModel.validBorrowerContext.observe(this) {
            if (it) {
                loadBorrowerContext()
            } else {
                findViewById<SwipeRefreshLayout>(ViewIds.home_swipe_container).isRefreshing = false
                // The dialog can't be dismissed, so the only way out is the context picker, which
                // lets the user choose a valid borrower context.
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.context_validation_failed_title))
                    .setMessage(getString(R.string.context_validation_failed_subject))
                    .setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ ->
                        startActivity(Intent(this, BorrowerContextPickerActivity::class.java))
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<SwipeRefreshLayout>(ViewIds.home_swipe_container).isRefreshing = true
        if (userPermissions.isBorrower() && userPermissions.hasFeature("loan_context")) {
            // This observer replaces the previous one on every resume, only for borrowers with
            // the loan_context feature.
            viewModel.borrowerContext.removeObservers(this)
            viewModel.borrowerContext.observe(this) { handleBorrowerContext(it) }
        }
        // The third callback runs when the load completes with no profile and stops the spinner
        // started above. When a profile arrives, renderProfile stops it instead.
        addDisposable(
            profileProvider
                .loadCurrentProfile(false)
                .subscribe({ profile ->
                    renderProfile(profile)
                }, { error ->
                    reportError(error)
                }, {
                    findViewById<SwipeRefreshLayout>(ViewIds.home_swipe_container).isRefreshing = false
                })
        )

    }

    override fun onStart() {
        super.onStart()
        // Hands the inherited chatEnabledStream to the card builder on every start, before
        // onResume renders the cards.
        homeUtils.setPendingCheck(chatEnabledStream)
    }

    /*
     * endregion Lifecycle
     */

    /*
     * region Private Methods
     */

    private fun resolveMyLoanActivity() {
        myLoanActivityResolver.resolve(this)
    }

    private fun handleBorrowerContext(borrowerContext: PageHeader?) {
        if (borrowerContext != null) {
            // LOAN passes the guid as the first positional argument and LOAN_APP passes it by name
            // as loanAppGuid, so the view model receives the two kinds in different parameters.
            // Any other type loads with no guid, and a null context changes nothing, so the button
            // keeps its current state.
            when (borrowerContext.contextType) {
                PageHeader.ContextType.LOAN -> {
                    //get the associated loanapp button data
                    viewModel.loadLoanAppButtonData(borrowerContext.guid)
                }
                PageHeader.ContextType.LOAN_APP -> {
                    //get the associated loanapp button data
                    viewModel.loadLoanAppButtonData(loanAppGuid = borrowerContext.guid)
                }
                else -> viewModel.loadLoanAppButtonData()
            }
        }
    }

    /**
     * When opened from the activity feed, the screen shows a back button that finishes the
     * activity and locks the drawer closed. Otherwise it builds the side navigation from the
     * profile and shows the menu button.
     */
    private fun setupNavigation(profile: LoProfile) {
        setBottomNavSelection(
            this@HomeActivity,
            R.id.infoBtn,
            R.id.infoBtnTxt
        )
        val toolBar = navigator
        if (intent.getBooleanExtra("from_activity_feed", false)) {
            toolBar.setBackFinish()
            // As Back button is enabled, disable the side drawer when opened from activity feed
            findViewById<SNDrawerLayout>(ViewIds.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            findViewById<ImageButton>(ViewIds.goBackButton).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.sideMenuButton).visibility = View.GONE
        } else {
            initSideNav(this@HomeActivity, profile)
            findViewById<ImageButton>(ViewIds.goBackButton).visibility = View.GONE
            findViewById<ImageView>(ViewIds.sideMenuButton).visibility = View.VISIBLE
        }
        // Binds the navigator again after the back-or-menu mode is chosen. This runs on every
        // render because renderProfile calls it each time.
        toolBar.bind()
    }

    private fun bindProfileHeader(profile: LoProfile) {
        profile.displayProfile.run {
            picassoUtils.loadUrl(middleName).into(findViewById<ImageView>(ViewIds.id_profile_photo))
        }
        homeUtils.renderProfile(profile, findViewById(ViewIds.profile_container))
    }

    /** No button data (none loaded, or the query found none) hides the button. */
    @JvmName("showLoanAppButtonOrHide")
    private fun showLoanAppButton(loanAppButton: LoanAppButton?) {
        if (loanAppButton != null) {
            // The smart cast to non-null selects the other overload, so this is a dispatch, not
            // recursion.
            showLoanAppButton(loanAppButton)
        } else {
            findViewById<LinearLayout>(ViewIds.id_loan_app_button_container).setGone()
        }
    }

    /**
     * A blank title hides the whole container. With a title, a click takes one of three paths:
     * start a new embedded loan app, reopen the loan app named by loanAppGuid, or only resolve the
     * landing route. resolveMyLoanActivity runs first on every path.
     */
    private fun showLoanAppButton(loanAppButton: LoanAppButton) {
        if (loanAppButton.title.isNotBlank()) {
            findViewById<LinearLayout>(ViewIds.id_loan_app_button_container).setVisible()
            val icoMoonDrawable =
                resources.getDrawable(R.drawable.sn_icon_chevron_right, null).mutate()
            icoMoonDrawable.setTint(Color.WHITE)
            findViewById<Button>(ViewIds.id_loan_app_button).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                icoMoonDrawable,
                null
            )
            findViewById<TextView>(ViewIds.id_loan_app_button_title).text =
                loanAppButton.title
            findViewById<Button>(ViewIds.id_loan_app_button).text =
                loanAppButton.buttonMessage
            findViewById<Button>(ViewIds.id_loan_app_button).setOnClickListener {
                if (loanAppButton.openNewLoanApp) {
                    resolveMyLoanActivity()
                    val intent = Intent(this, EmbeddedLoanAppActivity::class.java)

                    // Only users with the multi_loan_apps_enabled feature get the
                    // for_multi_loan_app extra.
                    if (userPermissions.hasFeature("multi_loan_apps_enabled")) {
                        intent.putExtra("for_multi_loan_app", true)
                    }
                    startActivity(intent)
                } else if (loanAppButton.loanAppGuid.isNotBlank()) {
                    resolveMyLoanActivity()
                    val intent = Intent(this, EmbeddedLoanAppActivity::class.java)
                    // The existing loan app is identified by type LOAN_APP plus the button's guid,
                    // for example LoanIdentifier(LOAN_APP, "abc").
                    intent.putExtra(
                        "abstract_loan_id",
                        LoanIdentifier(LoanType.LOAN_APP, loanAppButton.loanAppGuid)
                    )
                    startActivity(intent)
                } else {
                    resolveMyLoanActivity()
                }
            }
        } else {
            findViewById<LinearLayout>(ViewIds.id_loan_app_button_container).setGone()
        }
    }

    /**
     * First applies the cached borrower context so the button reflects it at once. It then
     * refreshes the profile and session, and only after that succeeds does it load and render the
     * profile. The two steps run in sequence, so the render uses refreshed data.
     */
    private fun loadBorrowerContext() {
        // Get the cached borrower context
        handleBorrowerContext(viewModel.borrowerContext.value)
        // Refresh, then reload and render the profile
        addDisposable(
            updater.get().includeProfileRefresh()
                .includeSessionRefresh()
                .updateAll(sessionUtils.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    addDisposable(
                        profileProvider.loadCurrentProfile(false)
                            .subscribe({
                                renderProfile(it)
                                findViewById<SwipeRefreshLayout>(ViewIds.home_swipe_container).isRefreshing = false
                                profileLoaded = true
                            }, { error ->
                                reportError(error)
                            })
                    )
                }, { error ->
                    reportError(error)
                })
        )
    }

    private fun renderProfile(profile: LoProfile) {
        findViewById<ConstraintLayout>(ViewIds.main_page_parent).setVisible()
        // && binds tighter than ||, so this reads initialLoad && (shouldCreateShortcut ||
        // (!configured && !supportEmail)). For example, with initialLoad true,
        // shouldCreateShortcut false, not configured and no support email, the shortcut is added.
        if (initialLoad && (profile.shouldCreateShortcut || !isConfigured(this) && !hasSupportEmail(this))) {
            addDisposable(
                shortcutUtils.addShortcut(profile, true).toMaybe()
                    .subscribe({
                        // Cleared only on success. An error leaves initialLoad set, so the next
                        // render tries again.
                        initialLoad = false
                    }, {
                        it.printStackTrace()
                        logUtils.logError(it)
                    }, {
                        // Nothing to do on completion.
                    })
            )
        }
        // showSharePopup is cleared here, so the share flow opens only on the first render while
        // it is set.
        if (showSharePopup) {
            showSharePopup = false
            shareProfile(profile)
        }
        findViewById<SwipeRefreshLayout>(ViewIds.home_swipe_container).run {
            isRefreshing = false
        }
        initComplianceFooter(this, profile, picassoUtils, logUtils)
        //remove all the cards for a refresh
        homeUtils.cards.removeAll { true }
        homeUtils.setLoading(false)
        bindProfileHeader(profile)
        setupNavigation(profile)
        homeUtils.buildCards(profile, this)
        loadQuickLinks()

        // The context-change tip appears at most once: only when the screen was launched from the
        // context picker, the tip flag is unset and the user has loan_context. The flag is set
        // right after the tip is shown.
        if (intent.getBooleanExtra("FROM_CONTEXT_PICKER", false) &&
            !prefs.isFlagSet(BooleanPreference.HAS_SEEN_LOAN_CONTEXT_TIP) && userPermissions.hasFeature(
                "loan_context"
            )
        ) {
            SnackbarHelper.make(
                findViewById(
                    ViewIds.drawerLayout
                ),
                getString(
                    R.string.borrower_context_change_snackbar
                )
            ).run {
                setAction("X") { dismiss() }.setDuration(5000).show()
            }
            prefs.setFlag(
                BooleanPreference.HAS_SEEN_LOAN_CONTEXT_TIP, true
            )
        }
        logUtils.logView("info_displayed")
        logUtils.logEvent("LO_info_view")
    }

    /**
     * A failed links request is ignored, so the quick-links container keeps whatever it last
     * showed.
     */
    private fun loadQuickLinks() {
        addDisposable(
            linkUtils.getLinksResponse2(false)
                .subscribe({
                    homeUtils.renderLinks(it, findViewById(ViewIds.quick_links_container), this)
                }, {
                    // do nothing.
                })
        )
    }

    /**
     * Outside test mode, a pull only shows the app version and stops the spinner, with no reload.
     * In test mode, borrowers with loan_context are validated first. The validBorrowerContext
     * observer then either calls loadBorrowerContext or shows the blocking dialog, and all other
     * users reload directly.
     */
    private fun refreshHome() {
        if (!isTestMode(this)) {
            Toast.makeText(this, getAppVersion(this), Toast.LENGTH_SHORT).show()
            findViewById<SwipeRefreshLayout>(ViewIds.home_swipe_container).isRefreshing = false
        } else {
            findViewById<SwipeRefreshLayout>(ViewIds.home_swipe_container).isRefreshing = true
            if (userPermissions.isBorrower() && userPermissions.hasFeature("loan_context")) {
                //validate the loan context and show an error dialog if it's invalid
                viewModel.checkValidBorrowerContext()
            } else {
                loadBorrowerContext()
            }
        }
    }

    /**
     * Public wrapper that forwards to the openLink extension with the same arguments.
     */
    fun openLink2(link: Link, withChromeTab: Boolean) {
        openLink(link, withChromeTab)
    }

    /**
     * With unified_share_flow_enabled, the share flow starts for result 123, which
     * onActivityResult answers with a snackbar. The partner extra is added when the user is a
     * partner or the profile has one, so it can be null for a partner user whose profile has none.
     * Otherwise a ShareRequest built from the contact ids performs the share.
     */
    fun shareProfile(profile: LoProfile) {
        logUtils.logEvent("SHARE_via_main_page")
        if (userPermissions.hasFeature("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            val intent = Intent(this, UnifiedShareFlowActivity::class.java)
            if (userPermissions.isPartner() || profile.partner != null) {
                intent.putExtra("partner", profile.partner)
            }
            startActivityForResult(intent, 123)
        } else {
            val request = ShareRequest(
                contactId = profile.contactId,
                partnerContactId = profile.partner?.contactId
            )
            logUtils.logEvent("SHARE_flow_start")
            request.share(this, userPermissions)
        }
    }

    /**
     * Lets code holding this activity register a subscription through the inherited addDisposable.
     */
    fun addDisposable3(disposable: Disposable) {
        addDisposable(disposable)
    }

    companion object

}
