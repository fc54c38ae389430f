/*
 * Renders a profile screen from an LoProfile and its optional partner, with a top image, link
 * rows, and share, pricing, loan-application and requested-documents controls. onStart stores a
 * Single from isSessionStale for later link clicks. onResume shows the refresh spinner and fetches
 * the profile, and each result goes through showLoInfo, which rebuilds the profile views, sets up
 * the controls through updateButtons and then loads the links. Pull-to-refresh takes a second
 * path, loadProfile to fetchLoInfo to onLoInfoLoaded, which also sets profileLoaded, the flag that
 * onPause passes to the screenshot cache. Every Rx subscription is handed to addDisposable, and
 * profile fetch and refresh errors end in reportError, which stops the spinner.
 */
package com.ralmetia.contacts.controllers

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.contacts.views.ProfileView
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.api.ApiServices
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.common.util.capitalizeFirst
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.hasSupportEmail
import com.ralmetia.ui.util.initComplianceFooter
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.isConfigured
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setTint
import com.ralmetia.ui.util.setVisible
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.model.LoanAppStatus
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.ItemCache
import com.ralmetia.loans.client.store.ScreenshotCache
import com.ralmetia.loans.client.store.ShortcutHelper
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.Updater
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.survey.Notifier

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.ralmetia.contacts.getContactId
import com.ralmetia.contacts.getMiddleName
import com.ralmetia.contacts.getLinkTypeId
import com.ralmetia.contacts.getLabel
import com.ralmetia.contacts.getDisplayProfile
import com.ralmetia.contacts.getPartner
import com.ralmetia.contacts.shouldCreateShortcut
import javax.inject.Inject
import com.ralmetia.contacts.controllers.ContactMeBottomSheet as ContactInfoDialog
import com.ralmetia.ui.util.openLink
import androidx.core.graphics.BlendModeCompat
import timber.log.Timber

class LoInfoActivity : BaseActivity() {
    // Data
    @Inject
    lateinit var profileProvider: ProfileRepository
    @Inject
    lateinit var assignmentProvider: AssignmentRepository
    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var loanAppStatusCache: ItemCache
    @Inject
    lateinit var myLoanActivityResolver: LandingRouteResolver
    /**
     * Used only in loadProfile; as a dagger.Lazy, the session manager is created on the first
     * get() and that same instance is returned afterwards.
     */
    @Inject
    lateinit var sessionUtils: dagger.Lazy<AuthSessionManager>
    @Inject
    lateinit var linkUtils: LinksRepository

    // Other Injections
    @Inject
    lateinit var picassoUtils: ImageLoader
    @Inject
    lateinit var shortcutUtils: ShortcutHelper
    @Inject
    lateinit var screenshotUtils: ScreenshotCache
    @Inject
    lateinit var cRes: CustomSettingsRepository
    @Inject
    lateinit var wootricUtils: Notifier
    /**
     * Also resolved lazily, on the first pull-to-refresh that passes the test-mode check in
     * loadProfile.
     */
    @Inject
    lateinit var updater: dagger.Lazy<Updater>
    @Inject
    lateinit var sharedHelper: ApiServices

    // Flags
    private var initialLoad: Boolean = false
    /**
     * True only when the launch intent's shortcut extras contain APP_SHORTCUT_SHARE_POPUP; it is
     * read once in onCreate and consumed by the first showLoInfo call.
     */
    private var showSharePopup: Boolean = false
    /**
     * Set only by onLoInfoLoaded, the pull-to-refresh path. The onResume fetch renders without
     * touching it, and nothing resets it to false. onPause forwards it to every cacheScreenshot
     * call.
     */
    private var profileLoaded: Boolean = false

    /**
     * Assigned in each onStart from isSessionStale and subscribed in onLinkClick, where its
     * Boolean becomes the second argument of openLink. It is null until the first onStart.
     */
    private var profileObservable: Single<Boolean>? = null

    private var loadingDialog: Dialog? = null

    /**
     * Holds the main profile's view from the latest render, not the partner's. saveScreenshots
     * captures its profile_image only once this is set.
     */
    private var profileView: ProfileView? = null

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.info_layout)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        navigator.bind()

        // initialLoad lets showLoInfo attempt the shortcut install. It stays true until
        // installShortcut delivers a value, so a render that follows a failed install tries again.
        initialLoad = intent.getBooleanExtra("initialLoad", false)
        val extras = intent.getStringArrayExtra("APP_SHORTCUT_EXTRAS")
        // A missing extras array gives false. The popup is requested only when the array holds
        // that exact entry.
        showSharePopup = extras?.contains("APP_SHORTCUT_SHARE_POPUP") ?: false

        // showLoInfo makes both bars visible on the first successful render, so a failed first
        // fetch leaves them hidden. INVISIBLE keeps the top bar's space in the layout, while GONE
        // removes the bottom nav's space.
        findViewById<RelativeLayout>(ViewIds.topBar).visibility = View.INVISIBLE 			// Hide until data is shown
        findViewById<SNBottomNav>(ViewIds.bottom_tab_layout).visibility = View.GONE		// Hide until data is shown

        applyColorScheme(findViewById<SwipeRefreshLayout>(ViewIds.swipe_container))

        // The pull gesture goes through loadProfile rather than repeating the onResume fetch, so
        // in test mode it refreshes profile and session before refetching.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setOnRefreshListener {
            loadProfile()
        }

        findViewById<View>(android.R.id.content).requestFocus()

        wootricUtils.showSurveyIfNeeded(this)

    }

    public override fun onDestroy() {
        super.onDestroy()

        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        // The spinner is stopped by the third (completion) callback, by reportError on failure, or
        // by showLoInfo when a value arrives.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true

        // This fetch renders directly through showLoInfo, so it does not set profileLoaded the way
        // onLoInfoLoaded does.
        addDisposable(
            profileProvider.fetchLoInfo(false)
                    .subscribe(
                            { o -> showLoInfo(o) },
                            { e -> reportError(e) },
                            { findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false }
                    )
        )

    }

    override fun onPause() {
        super.onPause()

        // Save the screenshots
        saveScreenshots(profileLoaded)
    }

    public override fun onStart() {
        super.onStart()

        // Re-created on every start, so a link click after returning to the screen subscribes to a
        // fresh Single rather than the one from the previous start.
        profileObservable = isSessionStale()
    }

    /**
     * Caches up to four regions under the keys PROFILE_LAYOUT, TOP_BAR, PROFILE_IMG and
     * PROFILE_VIEW, passing doProfiles unchanged to each call. Any Throwable is printed and
     * swallowed, so a failed capture never escapes onPause. Captures after the failing one are
     * skipped for that pause.
     */
    private fun saveScreenshots(doProfiles: Boolean) {
        // Save the layout areas as screenshots
        try {
            screenshotUtils.cacheScreenshot("PROFILE_LAYOUT", findViewById<LinearLayout>(ViewIds.profileContainer), doProfiles)
            screenshotUtils.cacheScreenshot("TOP_BAR", findViewById<Toolbar>(ViewIds.toolbar_widget), doProfiles)

            if (profileView != null) {
                screenshotUtils.cacheScreenshot("PROFILE_IMG", profileView!!.findViewById<View>(R.id.profile_image), doProfiles)
            }

            // The two text views are hidden only while the screenshot is captured and restored
            // right after. The restore runs even if capture throws.
            findViewById<TextView>(ViewIds.text_one).visibility = View.INVISIBLE		// Hide text
            findViewById<TextView>(ViewIds.text_two).visibility = View.INVISIBLE		// Hide text
            try {
                screenshotUtils.cacheScreenshot("PROFILE_VIEW", findViewById<LinearLayout>(ViewIds.profile_view_container_layout), doProfiles)
            } finally {
                findViewById<TextView>(ViewIds.text_one).visibility = View.VISIBLE		// Restore text
                findViewById<TextView>(ViewIds.text_two).visibility = View.VISIBLE		// Restore text
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    /**
     * Outside test mode the gesture only shows the app version in a toast and stops the spinner,
     * with no network call. In test mode the updater refreshes profile and session, and
     * fetchLoInfo runs only if that update succeeds.
     */
    private fun loadProfile() {

        if (!isTestMode(this)) {
            Toast.makeText(this, getAppVersion(this), Toast.LENGTH_SHORT).show()
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
            return
        }

        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
        // observeOn moves both callbacks to the main thread, because fetchLoInfo and the error
        // path both touch views.
        addDisposable(
            updater.get().includeProfileRefresh().includeSessionRefresh().updateAll(sessionUtils.get())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { fetchLoInfo() },
                                { ex -> onAuthError(ex) }
                        )
        )
    }

    private fun onAuthError(exception: Throwable) {
        reportError(exception)
    }

    /**
     * Unlike the onResume fetch, success goes through onLoInfoLoaded, which marks profileLoaded.
     * Failures go through onFetchError to reportError.
     */
    private fun fetchLoInfo() {
        addDisposable(
            profileProvider.fetchLoInfo(false)
                    .subscribe(
                            { profile -> onLoInfoLoaded(profile) },
                            { exception -> onFetchError(exception) }
                    )
                        )
    }


    private fun onLoInfoLoaded(profile: LoProfile) {
        // Generate our page with the profile info
        showLoInfo(profile)

        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        profileLoaded = true
    }

    /**
     * The spinner is stopped before delegating, so any error routed here ends the refresh state
     * whatever the base class does with the throwable.
     */
    override fun reportError(throwable: Throwable?) {
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        super.reportError(throwable)
    }

    private fun onFetchError(exception: Throwable) {
        reportError(exception)
    }

    /**
     * Rebuilds the whole screen on each call and runs on every resume and every refresh.
     * Containers are cleared before views are added, so repeated calls do not stack duplicates.
     */
    private fun showLoInfo(profile: LoProfile) {
        // Show important LO Info
        findViewById<RelativeLayout>(ViewIds.topBar).visibility = View.VISIBLE
        findViewById<SNBottomNav>(ViewIds.bottom_tab_layout).visibility = View.VISIBLE

        // Example: on an initial load where shouldCreateShortcut is false, the shortcut is still
        // installed when the app is neither configured nor has a support email. Once initialLoad
        // has been cleared, later renders skip this block entirely.
        if (initialLoad && (profile.shouldCreateShortcut() || (!isConfigured(this) && !hasSupportEmail(this)))) {
            // This subscription is passed to addDisposable, so it is tied to the
            // activity's disposables.
            addDisposable(
            shortcutUtils.installShortcut(profile, true)
                    .subscribe(
                            { done -> clearInitialLoad(done) },
                            { throwable ->
                                throwable.printStackTrace()
                                logUtils.logError(throwable)
                            },
                            { }
                    )
            )
        }

        // showSharePopup is cleared once the share flow opens, so it opens only once per
        // launch.
        if (showSharePopup) {
            showSharePopup = false
            shareProfile(profile)
        }

        // Cleared here as well, so the spinner stops even on the onResume path before its
        // completion callback arrives.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false

        val displayProfile = profile.getDisplayProfile()

        // The image is taken from the display profile returned by getDisplayProfile, not from
        // profile itself.
        picassoUtils.loadUrl(displayProfile.getMiddleName()).into(findViewById<ImageView>(ViewIds.top_img))

        updateButtons(profile)

        findViewById<LinearLayout>(ViewIds.profileContainer).removeAllViews()

        // With usesPartnerProfile, the partner view goes first with a 30-pixel bottom margin.
        // Otherwise it goes after the main view with a 30-pixel top margin. Either way the gap
        // sits between the two views.
        if (profile.getPartner() != null && profile.usesPartnerProfile()) {
            val partnerView = createProfileView(profile.getPartner())
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.setMargins(0, 0, 0, 30)
            partnerView.layoutParams = lp
            findViewById<LinearLayout>(ViewIds.profileContainer).addView(partnerView)
        }

        // profileView always refers to the main profile's view, which saveScreenshots reads for
        // PROFILE_IMG.
        profileView = createProfileView(profile)
        findViewById<LinearLayout>(ViewIds.profileContainer).addView(profileView)

        if (profile.getPartner() != null && !profile.usesPartnerProfile()) {
            val partnerView = createProfileView(profile.getPartner())

            // Add the flag for top margin so the views are separated
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.setMargins(0, 30, 0, 0)
            partnerView.layoutParams = lp
            findViewById<LinearLayout>(ViewIds.profileContainer).addView(partnerView)
        }

        // Show compliance footer
        initComplianceFooter(this, profile, picassoUtils, logUtils)

        // Init links buttons
        loadLinks()

        // Log events
        logUtils.logAnalyticsEvent("info_displayed")
        logUtils.logEvent("LO_info_view")
    }

    /**
     * The emitted value is ignored, so any value clears the flag. Errors never reach here, which
     * leaves initialLoad set.
     */
    private fun clearInitialLoad(done: Boolean?) {
        initialLoad = false
    }

    /**
     * With a null contact the ProfileView is returned unbound and without click listeners.
     */
    private fun createProfileView(profile: ContactDetails?): ProfileView {
        val profileView = ProfileView(this)

        if (profile != null) {
            profileView.bindToProfile(profile)

            profileView.setContactMeListener { v -> showContactDialog(profileView, profile, v) }
            profileView.setOnInfoClickListener { v -> openInfoDetail(profile, v) }
        }

        return profileView
    }

    /**
     * Opens the contact sheet for the contact bound to that ProfileView through the activity's
     * fragment manager under the tag TAG.
     */
    private fun showContactDialog(v: ProfileView, thisApply: ContactDetails, view: View) {
        ContactInfoDialog.create(v.context, thisApply)
                .show(supportFragmentManager, "TAG")
    }

    private fun updateButtons(profile: LoProfile) {

        // Set toolbar selection
        setBottomNavSelection(this, R.id.infoBtn, R.id.infoBtnTxt)

        // Init side nav/back arrow
        val navBinder = navigator

        // Launches from the activity feed get a back arrow that finishes the activity and a drawer
        // locked closed. Other launches get the side menu button and the side nav built from the
        // profile.
        val initFromFeed = intent.getBooleanExtra("from_activity_feed", false)

        if (initFromFeed) {
            navBinder.setBackFinish()
            findViewById<SNDrawerLayout>(ViewIds.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            initSideNav(this, profile)
        }

        // Set the initial states for the side controls
        findViewById<ImageButton>(ViewIds.goBackButton).visibility = if (initFromFeed) View.VISIBLE else View.GONE
        findViewById<ImageView>(ViewIds.sideMenuButton).visibility = if (!initFromFeed) View.VISIBLE else View.GONE

        findViewById<TextView>(ViewIds.end_sharereview).text = cRes.getCustomString("share_this_app_term")

        // shouldShowInfoButton returns profile.isStarred, so the share row appears only for
        // starred profiles.
        if (shouldShowInfoButton(profile)) {
            findViewById<LinearLayout>(ViewIds.end_shareholder).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.end_shareholder).setOnClickListener { v -> onShareClick(profile, v) }
        } else {
            findViewById<LinearLayout>(ViewIds.end_shareholder).visibility = View.GONE
        }

        // The cached default status may be null; updateStartContinueButtons hides both buttons in
        // that case.
        val statusItem = loanAppStatusCache.default

        // Example: with multi_loan_apps_enabled on, both the SHOW_START_CONTINUE_BUTTON flag and
        // user_has_1003 are needed before updateStartContinueButtons runs. With it off,
        // updateStartContinueButtons runs directly and checks user_has_1003 itself.
        if (userPermissions.isEnabled("multi_loan_apps_enabled")) {
            if (prefs.isFlagSet(BooleanPreference.SHOW_START_CONTINUE_BUTTON) && userPermissions.isEnabled("user_has_1003")) {
                updateStartContinueButtons(statusItem, profile)
            } else {
                findViewById<LinearLayout>(ViewIds.startLoanAppLinearLayout).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.continueLoanAppLinearLayout).visibility = View.GONE
            }
        } else {
            updateStartContinueButtons(statusItem, profile)
        }

        // A null vendor hides the pricing row. Otherwise the vendor is lowercased before
        // capitalizeFirst, so a stored "VENDOR" first becomes "vendor". The same stored value
        // decides in renderLinks whether the alternative pricing link is hidden.
        val pricingVendor = prefs.getDeviceIdOrDefault(PreferenceKey2.PRICING_VENDOR)

        if (pricingVendor == null) {
            setGone(findViewById<LinearLayout>(ViewIds.optimal_blue_version))
        } else {
            findViewById<LinearLayout>(ViewIds.optimal_blue_version).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.optimal_blue_version_value).text = getString(R.string.pricing_by, pricingVendor.toLowerCase().capitalizeFirst())
            findViewById<LinearLayout>(ViewIds.optimal_blue_version).setOnClickListener { v -> onOptimalBlueClick(v) }
        }

        // With assignments, the docs button keeps its layout state until onDocsLoaded or
        // onDocsError decides. Without assignments it is hidden at once.
        if (userPermissions.hasAssignments()) {
            addDisposable(
                assignmentProvider.fetchAssignments(false)
                .subscribe(
                        { docs -> onDocsLoaded(docs) },
                        { error -> onDocsError(error) }
                )
            )
        } else {
            setGone(findViewById<LinearLayout>(ViewIds.requested_docs_button))
        }

        // Bound again after the back arrow or side nav has been set up on each render; onCreate
        // also binds it once before any data arrives.
        navBinder.bind()
    }

    private fun shouldShowInfoButton(profile: LoProfile): Boolean {
        return profile.isStarred
    }

    private fun onShareClick(profile: LoProfile, v: View) {
        shareProfile(profile)
    }

    /**
     * With unified_share_flow_enabled, UnifiedShareFlowActivity opens without any profile data.
     * Otherwise a ShareRequest is built from the profile's contact id and the partner's id, which
     * is null when there is no partner. SHARE_flow_start is logged on both paths.
     */
    private fun shareProfile(profile: LoProfile) {
        logUtils.logEvent("SHARE_via_main_page")
        if (userPermissions.isEnabled("unified_share_flow_enabled")) {
            logUtils.logEvent("SHARE_flow_start")
            val intent = Intent(this, UnifiedShareFlowActivity::class.java)
            startActivity(intent)
        } else {
            val LoanOriginatorid = profile.getContactId()
            val LO2id = profile.getPartner()?.getContactId()
            val shareReq = ShareRequest(LoanOriginatorid, LO2id)
            logUtils.logEvent("SHARE_flow_start")
            shareReq.share(this, userPermissions)
        }
    }

    /**
     * Both buttons are hidden unless user_has_1003 is enabled, the status is non-null and
     * allowChanges is true. An inProgress status shows Continue, otherwise Start, and both lead to
     * onLoanAppClick. A non-empty profile label only switches the text to the custom string; the
     * profile label itself is not displayed.
     */
    private fun updateStartContinueButtons(itemStatus: LoanAppStatus?, profile: LoProfile) {
        if (userPermissions.isEnabled("user_has_1003") && itemStatus != null && itemStatus.allowChanges) {

            val inProgress = itemStatus.inProgress
            if (!inProgress) {
                findViewById<LinearLayout>(ViewIds.startLoanAppLinearLayout).setOnClickListener { v -> onLoanAppClick(v) }
                findViewById<LinearLayout>(ViewIds.startLoanAppLinearLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.continueLoanAppLinearLayout).visibility = View.GONE
                if (!profile.loanAppStartLabel.isEmpty()) {
                    findViewById<TextView>(ViewIds.startLoanAppLabel).text = cRes.getCustomString("start_loan_app_screen_title")
                }

            } else {
                findViewById<LinearLayout>(ViewIds.continueLoanAppLinearLayout).setOnClickListener { v -> onLoanAppClick(v) }
                findViewById<LinearLayout>(ViewIds.startLoanAppLinearLayout).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.continueLoanAppLinearLayout).visibility = View.VISIBLE

                if (!profile.loanAppContinueLabel.isEmpty()) {
                    findViewById<TextView>(ViewIds.continueLoanAppLabel).text = cRes.getCustomString("continue_loan_app_screen_title")
                }
            }
        } else {
            findViewById<LinearLayout>(ViewIds.startLoanAppLinearLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.continueLoanAppLinearLayout).visibility = View.GONE
        }
    }

    private fun onLoanAppClick(v: View) {
        // The destination is chosen entirely by myLoanActivityResolver, given this activity.
        myLoanActivityResolver.resolve(this)
    }

    private fun onOptimalBlueClick(v: View) {
        val intent = Intent(this, OBActivity::class.java)
        startActivity(intent)
    }

    /**
     * Example: three docs show the button with the text "3", and an empty list hides it. The click
     * listener is replaced on every load.
     */
    private fun onDocsLoaded(docs: List<*>) {
        if (!docs.isEmpty()) {
            // There are requested docs, so show the button with their count
            setVisible(findViewById<LinearLayout>(ViewIds.requested_docs_button))
            findViewById<TextView>(ViewIds.requested_docs_count_txt).text = docs.size.toString()

            findViewById<LinearLayout>(ViewIds.requested_docs_button).setOnClickListener { view ->
                // Open the requested docs of the current user
                val intent = Intent(this@LoInfoActivity, RequestedDocsActivity::class.java)
                // Passed so RequestedDocsActivity lists the current user's docs.
                intent.putExtra("FOR_CURRENT_USER_PARAM", true)
                startActivity(intent)
            }
        } else {
            setGone(findViewById<LinearLayout>(ViewIds.requested_docs_button))
        }
    }

    /**
     * On failure the error is only logged and the button hidden; it is not routed to reportError,
     * so the spinner and the rest of the screen are unaffected.
     */
    private fun onDocsError(throwable: Throwable) {
        Timber.e(throwable)
        setGone(findViewById<LinearLayout>(ViewIds.requested_docs_button))
    }

    private fun loadLinks() {
        // Link load errors are ignored, leaving any previously rendered links empty after the
        // clear in renderLinks. This subscription is added to the disposables.
        addDisposable(
        linkUtils.loadLinks(false)
                .subscribe(
                        { links -> showLinks(links) },
                        { }
                )
        )
    }

    private fun showLinks(links: LinksResponse) {
        renderLinks(links)
    }

    /**
     * Clears the container first, so each links response replaces the previous rows. Colors are
     * resolved once per render and reused for every row and arrow.
     */
    private fun renderLinks(links: LinksResponse) {
        findViewById<LinearLayout>(ViewIds.linkslayout).removeAllViews()

        val inflater = LayoutInflater.from(this)

        val isJumpLink = isNonEmpty(prefs.getDeviceIdOrDefault(PreferenceKey2.PRICING_VENDOR))

        val mainColor = DrawableUtils.resolveColor(this, R.color.theme_color)

        val textColor = DrawableUtils.resolveColor(this, R.color.main_bg)

        val blendMode = BlendModeCompat.SRC_ATOP

        for (link in links.links) {

            // With a pricing vendor set, the alternative pricing link is not displayed
            if (isJumpLink) {
                // Matching is a lowercased substring test, so any label that contains the
                // alternative pricing text, in any letter case, is skipped.
                val label = link.getLabel().toLowerCase()
                val altLabel = getString(R.string.optimal_blue_pricing_alt).toLowerCase()
                if (label.contains(altLabel)) {
                    continue
                }
            }

            // Inflated without a parent, so layout params are set explicitly, with a 30-pixel
            // bottom margin between rows.
            val lineLayout = inflater.inflate(R.layout.home_screen_line, null)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.setMargins(0, 0, 0, 30)
            lineLayout.layoutParams = lp

            val dr =  lineLayout.findViewById<ImageView>(R.id.rightarrow).getDrawable()
            setTint(dr, mainColor, blendMode)
            val linkNameLine = lineLayout.findViewById<TextView>(R.id.linkNameLine)
            linkNameLine.setText(link.getLabel())

            findViewById<LinearLayout>(ViewIds.linkslayout).addView(lineLayout)

            // Open url
            lineLayout.setOnClickListener{ v -> onLinkClick(link, v) }
        }

        // After links have been added, need to set colors for buttons as well
        var d = findViewById<ImageView>(ViewIds.shareAppArrow).getBackground().mutate()
        setTint(d, mainColor, blendMode)
        d = findViewById<ImageView>(ViewIds.obActionArrow).getBackground().mutate()
        setTint(d, mainColor, blendMode)

        d = findViewById<ImageView>(ViewIds.applyArrow).getBackground().mutate()
        setTint(d, textColor, blendMode)
        d = findViewById<ImageView>(ViewIds.applyContinueArrow).getBackground().mutate()
        setTint(d, textColor, blendMode)
    }

    /**
     * An empty type id skips the parse and takes the openLink path. A non-empty id is parsed as an
     * int and compared with 72. Other links wait for profileObservable: its value is passed to
     * openLink, and an error opens the link with false.
     */
    private fun onLinkClick(link: Link, v: View) {
        // Link type 72 opens the verification of assets flow
        if (link.getLinkTypeId().length > 0 && Integer.parseInt(link.getLinkTypeId()) == 72) {

            val voaIntent = Intent(this, VOABouncerActivity::class.java)
            // The VOA screen opens without a transition animation, with the page_number and key
            // extras set here.
            voaIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            voaIntent.putExtra("page_number", 123)
            voaIntent.putExtra("key", "verification_of_assets")
            startActivity(voaIntent)

        } else {

            addDisposable(
                profileObservable?.subscribe(
                        { ok -> openLink(link, ok) },
                        { throwable -> openLink(link, false) }
                )
            )
        }
    }

    private fun openInfoDetail(contact: ContactDetails, v: View) {
        val infoIntent = Intent(this, InfoDetailActivity::class.java)
        infoIntent.putExtra("CONTACT_ID", contact.getContactId())
        // SHOW_LICENSES is true only when the contact is an LoProfile whose hasLicenses returns
        // true. Any contact that is not an LoProfile always gets false.
        infoIntent.putExtra("SHOW_LICENSES", contact is LoProfile && contact.hasLicenses())

        startActivity(infoIntent)
    }

    companion object

}
