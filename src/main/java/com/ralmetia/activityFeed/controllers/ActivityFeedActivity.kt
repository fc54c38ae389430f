/*
 * Hosts the activity feed screens behind a navigation host. It wires the toolbar, overflow menu
 * and profile avatar to ActivityFeedViewModel LiveData, and forwards task taps, swipes and actions
 * from the feed fragments to the view model and ActionUtils. Resolving work, whether from a swipe
 * or the mark-resolved menu item, runs in coroutines on this activity's IO scope: it refills
 * vm.tasksToUndo, toggles the progress bar on the main thread, then offers an undo snackbar that
 * calls undoMutate. Results from other screens arrive as a local broadcast, stored in
 * pendingIntent and replayed in onResume, or through onActivityResult. onCreate must run before
 * the rest because it sets navController and registers the observers.
 */
package com.ralmetia.activityFeed.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contacts.controllers.InfoDetailActivity
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.IntPreference as IntPreferenceKey
import com.ralmetia.core.data.BooleanPreference as PreferenceKey
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.contacts.Link
import com.ralmetia.ui.util.openLink
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.graphql.types.AppUser
import com.ralmetia.graphql.types.DisclosureAssignment
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.Updater
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.survey.WootricUtils
import com.ralmetia.activityFeed.actions.ActionUtils
import com.ralmetia.activityFeed.models.ActionType
import com.ralmetia.activityFeed.models.AggregatedLoanTask
import com.ralmetia.activityFeed.models.AggregatedLoanTask as AggregatedTaskGroup
import com.ralmetia.activityFeed.models.LoanTask as LoanScopedTask
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.activityFeed.models.Action as LoanTask2Action
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.AppUtils
import com.ralmetia.ui.util.hide
import com.ralmetia.ui.util.show
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import com.ralmetia.ui.util.bindCustomTabs
import io.reactivex.Single
import kotlin.coroutines.CoroutineContext

class ActivityFeedActivity : BaseActivity(), CoroutineScope {
    @Inject
    lateinit var loanClient: ImageLoader
    /**
     * Set only by the profileData observer in onCreate; the profile click handler and SHARE_APP
     * read it, and reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profile: LoProfile
    /**
     * Assigned in onCreate. Every destination check below reads currentDestination, which is null
     * before the graph has a destination, so all those comparisons are then false.
     */
    lateinit var navController: NavController
    @Inject
    lateinit var actionUtils: ActionUtils
    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var updater: dagger.Lazy<Updater>
    @Inject
    lateinit var sessionUtils: dagger.Lazy<AuthSessionManager>
    @Inject
    lateinit var profileProvider: ProfileRepository
    /**
     * Stays false until the custom tabs binding started in onStart completes; openLink passes on
     * whatever value it holds at call time.
     */
    private var customTabsReady: Boolean = false
    /**
     * Only the latest broadcast is kept; onResume passes it to handleResults and then clears it,
     * so each stored intent is handled once.
     */
    private var pendingIntent: Intent? = null
    /**
     * The snackbar on screen, kept so a destination change or a newer undo snackbar can dismiss it
     * first.
     */
    private var snackbar: Snackbar? = null
    @Inject
    lateinit var permissionChecker: PermissionChecker
    @Inject
    lateinit var wootricUtils: WootricUtils

    val vm: ActivityFeedViewModel by viewModels()

    /**
     * Parent of every coroutine launched here; as a SupervisorJob, one failing child does not
     * cancel the others, and cancelling it in onDestroy stops them all.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Registered in onCreate for the local action "sn_activity_feed" and unregistered in
     * onDestroy.
     */
    private val localBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // handled on the next onResume
            pendingIntent = intent
        }
    }

    /**
     * A plain launch therefore runs on an IO thread, which is why loading() switches to Main
     * itself before touching views.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_activity)

        navigator
                .title("")
                .onProfileClick {
                    logUtils.logEvent("HOME_profile")
                    // The permission flag chooses between ProfileActivity and InfoDetailActivity;
                    // both receive the same three extras, including the flag marking the activity
                    // feed as the caller.
                    if (userPermissions.checkPermission("bx_refresh__home_and_profile_enabled")) {
                        val intent = Intent(this, ProfileActivity::class.java)
                        intent.putExtra("CONTACT_ID", profile.contact)
                        intent.putExtra("SHOW_LICENSES", profile.showLicenses)
                        intent.putExtra("from_activity_feed", true)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, InfoDetailActivity::class.java)
                        intent.putExtra("CONTACT_ID", profile.contact)
                        intent.putExtra("SHOW_LICENSES", profile.showLicenses)
                        intent.putExtra("from_activity_feed", true)
                        startActivity(intent)
                    }
                }
                .build()
        navController = findNavController(R.id.nav_host_fragment)
        findViewById<Toolbar>(ViewIds.toolbar_widget)
                .setupWithNavController(navController)
        // Every navigation dismisses the pending snackbar. Any destination whose label is not
        // "FragmentActivityFeedMain" gets the back-arrow icon, and entering the task page reloads
        // its tasks.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            snackbar?.dismiss()
            if (destination.label != "FragmentActivityFeedMain") {
                findViewById<Toolbar>(ViewIds.toolbar_widget)
                        .navigationIcon = getDrawable(R.drawable.ic_keyboard_backspace_white_24dp)
            }
            if (destination.id == R.id.fragmentActivityFeedTaskPage) {
                vm.loadTasks()
            }
        }

        // The settings drawable is tinted white before it replaces the toolbar's overflow icon; if
        // the drawable is missing, the icon is set to null.
        val moreDetailsDrawable: Drawable? = getDrawable(R.drawable.sn_icon_settings)
        moreDetailsDrawable?.setTint(ResourcesCompat.getColor(resources, R.color.white, null))
        findViewById<Toolbar>(ViewIds.toolbar_widget).overflowIcon = moreDetailsDrawable

        // Runs on every emission. The contact id and kind must reach the view model before
        // loadFeed, which uses them; the avatar is then repainted from the new profile.
        vm.profileData.observe(this) { lo ->
            profile = lo
            vm.setContactId(lo.contact.id)
            vm.setContactKind(lo.contact.kind)
            vm.loadFeed()
            findViewById<SNUIAvatar>(ViewIds.profile_image_button).apply {
                setBgColor(R.color.sn_color_white)
                setTextColor(R.color.sn_color_accent)
                setAvatar(lo.avatar.url, lo.firstName to lo.lastName)
            }
        }
        vm.headerText.observe(this) {
            showHeaderText(it)
        }
        vm.showToolbarButtons.observe(this) {
            updateToolbarButtons(it)
        }
        vm.showOverflowMenu.observe(this) {
            updateOverflowIcon(it)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, IntentFilter("sn_activity_feed"))
        wootricUtils.attach(this)
    }

    /**
     * The toolbar title text is replaced and its padding reset to zero on all sides.
     */
    private fun showHeaderText(text: String?) {
        findViewById<View>(ViewIds.toolbar).findViewById<TextView>(ViewIds.toolbar_title).text = text
        findViewById<View>(ViewIds.toolbar).findViewById<TextView>(ViewIds.toolbar_title).setPadding(0, 0, 0, 0)
    }

    /**
     * The menu buttons frame and the avatar always share one visibility; GONE removes them from
     * layout rather than leaving blank space.
     */
    private fun updateToolbarButtons(showToolbarButtons: Boolean) {
        findViewById<View>(ViewIds.toolbar).findViewById<FrameLayout>(ViewIds.menu_buttons).visibility = if (showToolbarButtons) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.toolbar).findViewById<SNUIAvatar>(ViewIds.profile_image_button).visibility = if (showToolbarButtons) View.VISIBLE else View.GONE
    }

    /**
     * Besides hiding the icon drawable, invalidateOptionsMenu makes onCreateOptionsMenu run again
     * against the new showOverflowMenu value.
     */
    private fun updateOverflowIcon(isVisible: Boolean) {
        val endIcons = findViewById<Toolbar>(ViewIds.toolbar_widget).overflowIcon
        endIcons?.setVisible(isVisible, true)
        invalidateOptionsMenu()
    }

    /**
     * The menu is inflated only while showOverflowMenu is true, and its settings item shows only
     * on the task page; returning true still displays whatever was inflated, possibly nothing.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (vm.showOverflowMenu.value == true) {
            menuInflater.inflate(R.menu.af_menu, menu)
            val settingsItem = menu?.findItem(R.id.af_settings)
            settingsItem?.isVisible = (navController.currentDestination?.id == R.id.fragmentActivityFeedTaskPage)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.af_mark_resolved -> {
                // Empties the undo list, so the snackbar count covers only this mark-resolved
                // action.
                vm.tasksToUndo.apply {
                    removeAll(this)
                }
                loading(true)
                // Any exception hides the spinner and ends without a snackbar; on success, the
                // spinner is hidden and the undo snackbar shows the number of tasks collected.
                launch {
                    try {
                    when (navController.currentDestination?.id) {
                        R.id.fragmentActivityFeedTaskPage -> {
                            logUtils.logEvent("LOAN_TASKS_mark_all_resolved")
                            // Waits for the Single; the tasks it returns are stored for undo
                            // before the task list reloads.
                            val resolved = vm.markAllResolvedAsync().await()
                            vm.tasksToUndo.addAll(resolved)
                            vm.loadTasks()
                        }
                        R.id.fragmentActivityFeedAggregatedTaskList -> {
                            logUtils.logEvent("LOAN_TASKS_mark_all_resolved_aggregate")
                            // currentGroup pairs a tag (first) with a position (second). The group
                            // is resolved in the view model by position first, then marked
                            // resolved by tag, and the returned tasks are kept for undo.
                            val position = vm.currentGroup.second
                            vm.resolveGroup(position)

                            val tag = vm.currentGroup.first
                            val resolved = vm.markGroupResolvedAsync(tag).await()
                            vm.tasksToUndo.addAll(resolved)
                        }
                        else -> {
                            loading(false)
                            showUndoSnackbar()
                            return@launch
                        }
                    }
                    } catch (e: Exception) {
                        loading(false)
                        return@launch
                    }
                    loading(false)

                    showUndoSnackbar()
                }
            }
            R.id.af_settings -> {
                logUtils.logEvent("LOAN_TASKS_settings")
                // The bundle flag tells the settings screen whether it was opened from the
                // aggregated task list.
                navController.navigate(R.id.activityFeedSettingsFragment, bundleOf("FROM_AGGREGATE_PAGE" to (navController.currentDestination?.id == R.id.fragmentActivityFeedAggregatedTaskList)))
            }
            else -> {
                // Unhandled items return false so the default handling can process them.
                return false
            }
        }
        return true
    }

    /**
     * Can be called from IO coroutines, because the view change is posted to the main dispatcher.
     */
    fun loading(setVisible: Boolean) {
        launch(Dispatchers.Main) {
            if (setVisible)
                findViewById<SNProgressBar>(ViewIds.progress_bar).show()
            else
                findViewById<SNProgressBar>(ViewIds.progress_bar).hide()
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtils.highlightNavButton(this, R.id.activityFeedBtn, R.id.activityFeedBtnTxt)
        // Adds an observer on each resume, binding the profile into the shared navigation views.
        vm.profileData.observe(this) { lo ->
            AppUtils.bindProfile(this, lo)
        }

        // An extra of 1 opens the task page. The extra is removed afterwards so a later resume of
        // the same intent does not navigate again.
        if (intent.getIntExtra("fragmentNumber", 0) == 1) {
            navController.navigate(R.id.fragmentActivityFeedTaskPage)
            intent.removeExtra("fragmentNumber")
        }
        pendingIntent?.let { handleResults(it) }
        pendingIntent = null
    }

    override fun onStart() {
        super.onStart()

        // The binding is awaited off the main thread; customTabsReady changes only when it
        // succeeds.
        launch {
            val tabsReady = startCustomTabService()
            customTabsReady = tabsReady.await()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine still running from this scope before the receiver is dropped.
        job.cancel()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so the next onResume reads the new "fragmentNumber" extra.
        setIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 123 with RESULT_OK, a snackbar with a hide action appears over the nav
        // host fragment's view; the !! throws if that fragment is absent, and a null view shows
        // nothing.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            val view = supportFragmentManager
                    .findFragmentById(ViewIds.nav_host_fragment)!!
                    .view
            if (view != null) {
                val text = getString(R.string.email_share_snackbar_text)
                SnackbarHelper.make(view, text)?.apply {
                    setAction(getString(R.string.snackbar_hide)) { dismissSnackbar(this, it) }?.apply {
                        setDuration(5000)?.show()
                    }
                }
            }
        }
    }

    private fun dismissSnackbar(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    /**
     * Launches on the IO scope and returns at once, without waiting for the view model.
     */
    fun removeResolved() {
        launch {
            vm.removeResolved()
        }
    }

    /**
     * Acts only on the main feed; on any other destination the call does nothing.
     */
    fun refreshTaskList() {
        when (navController.currentDestination?.id) {
            R.id.fragmentActivityFeedMain -> {
                vm.updateTasks(vm.tasks)
            }
        }
    }

    /**
     * The second argument is true only on the aggregated task list. A failure is swallowed without
     * refreshing, but the completion handler hides the spinner either way.
     */
    fun undoMutate() {
        loading(true)
        launch {
            try {
                vm.undoResolveAsync(false, navController.currentDestination?.id == R.id.fragmentActivityFeedAggregatedTaskList).await()
                refreshTaskList()
            } catch (e: Exception) {
                return@launch
            }
        }.invokeOnCompletion {
            loading(false)
        }
    }

    /**
     * The plural text is sized by the undo list; with 3 tasks, the quantity string is chosen for 3
     * and formatted with 3. Any earlier snackbar is dismissed first, and Undo calls undoMutate.
     */
    fun showUndoSnackbar() {
        val view = supportFragmentManager
                .findFragmentById(ViewIds.nav_host_fragment)!!
                .view
        val text = resources.getQuantityString(R.plurals.af_tasks_resolved,
                vm.tasksToUndo.size,
                vm.tasksToUndo.size)
        if (view != null) {
            snackbar?.dismiss()
            snackbar = SnackbarHelper.make(view, text, resources.getDrawable(R.drawable.sn_icon_check_circle, null))
            snackbar?.setAction(getString(R.string.undo)) { onUndoClicked(this, it) }?.apply {
                setDuration(5000)?.show()
            }
        }
    }

    private fun onUndoClicked(activityFeedActivity: ActivityFeedActivity, it: View) {
        activityFeedActivity.undoMutate()
    }

    /**
     * The stored flag makes shouldShowOnboardingCard return false from now on, which also stops
     * the one-row shift in swiped. The card is hidden at once only on the main feed, where the nav
     * host's first child fragment is cast to FragmentActivityFeedMain.
     */
    fun dismissOnboardingCard() {
        prefs.putBoolean(PreferenceKey.DISMISSED_ONBOARDING_CARD, true)

        if (navController.currentDestination?.id == R.id.fragmentActivityFeedMain) {
            (supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment)!!.childFragmentManager.fragments[0] as FragmentActivityFeedMain).hideOnboardingCard()
        }
    }

    /**
     * Dispatches on actionType; each branch casts action.payload.value to the type it needs, so a
     * payload of another type throws ClassCastException. Types not listed are ignored.
     */
    fun doAction(action: LoanTask2Action) {
        when (action.actionType) {
            ActionType.SHARE_APP -> actionUtils.shareApp(profile, this)
            ActionType.PRICING -> actionUtils.openPricing(this)
            ActionType.VIEW_LOAN_OPTIONS -> actionUtils.viewLoanOptions(action, this)
            ActionType.REVIEW_USER_LOAN_APP -> actionUtils.reviewUserLoanApp(action, this)
            ActionType.ORDER_CREDIT -> actionUtils.orderCredit(action, this)
            ActionType.LINK_CLICK -> actionUtils.openLink(action.payload.value as Link, this)
            ActionType.HANDLE_DISCLOSURE_ASSIGNMENT -> {
                val data = action.payload.value as DisclosureAssignment
                val assignmentId = data.id
                // A disclosure without a loan uses an empty loan id. __typename maps "LoanApp" and
                // "RemoteLoan" to their own loan types, and anything else, null included, to LOAN.
                val loanId = data.loan?.id ?: ""
                val loanType = when (data.loan?.__typename) {
                    "LoanApp" -> LoanType.LOAN_APP
                    "RemoteLoan" -> LoanType.REMOTE_LOAN
                    else -> LoanType.LOAN
                }
                // Runs in a coroutine; a failure only hides the progress bar.
                launch {
                    try {
                        actionUtils.handleDisclosureAssignment(assignmentId, LoanIdentifier(loanType, loanId), this@ActivityFeedActivity)
                    } catch (e: Exception) {
                        loading(false)
                    }
                }
            }
            ActionType.VIEW_DOCUMENT -> actionUtils.viewDocument(action, this)
            // Runs in a coroutine with no catch here, unlike the disclosure branch.
            ActionType.VIEW_VOA_REPORT -> launch { actionUtils.viewVoaReport(action.payload.value as String, this@ActivityFeedActivity) }
            ActionType.VIEW_APPRAISAL -> actionUtils.viewAppraisal(action, this)
            ActionType.SHOW_MESSAGE -> actionUtils.showMessage(action.payload.value as String, this)
            ActionType.VIEW_APP_USER -> actionUtils.viewAppUser(action.payload.value as AppUser, this)
            else -> {}
        }
    }

    /**
     * Refreshes everything, session included, and observes on the main thread; success goes on to
     * reload the profile, and a failure in either step stops the refresh indicator and is passed
     * to handleError.
     */
    fun runUpdateCheck(swipeContainer: SwipeRefreshLayout) {
        addDisposable(updater.get().includeSessionRefresh()
                .updateAll(sessionUtils.get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { reloadProfile(swipeContainer) },
                        { onRefreshError(swipeContainer, it) }
                )
        )
    }

    /**
     * The indicator stops only after the profile fetch succeeds or fails.
     */
    private fun reloadProfile(swipeContainer: SwipeRefreshLayout) {
        addDisposable(profileProvider.fetchProfile(false)
                .subscribe(
                        { swipeContainer.isRefreshing = false },
                        { onRefreshError(swipeContainer, it) }
                )
        )
    }

    private fun onRefreshError(swipeContainer: SwipeRefreshLayout, error: Throwable) {
        swipeContainer.isRefreshing = false
        handleError(error)
    }

    /**
     * Only "pdfViewer" and "twoFactorAuth" are handled; any other FROM value, or a null intent,
     * does nothing.
     */
    fun handleResults(data: Intent?) {
        val from: String?
        from = data?.getStringExtra("FROM")

        if (from == "pdfViewer") {
            launch {
                actionUtils.openLoanDocument(data?.getStringExtra("LOAN_DOC_ID"), this@ActivityFeedActivity)
            }
        } else if (from == "twoFactorAuth") {
            launch {
                // Non-null casts, so a missing "assignment" or "actionOption" extra throws inside
                // the coroutine.
                val loanAssignment = data?.extras?.get("assignment") as Assignment
                val loanActionOption = data?.extras?.get("actionOption") as ActionOption

                actionUtils.handleAssignmentAction(loanAssignment, loanActionOption, this@ActivityFeedActivity)
            }
        }
    }

    /**
     * The generic event is always logged. Aggregated tasks stop there, and the seven listed types
     * add a specific event; any other or null type logs nothing more.
     */
    fun onLoanTaskTapped(task: LoanTask?) {
        logUtils.logEvent("LOAN_TASK_tapped")
        if (task is AggregatedLoanTask) {
            return
        }
        when (task?.type) {
            "loan_app_submitted" -> logUtils.logEvent("LOAN_TASK_tapped_loan_application")
            "doc_uploaded" -> logUtils.logEvent("LOAN_TASK_tapped_document_uploaded")
            "credit_report_ready" -> logUtils.logEvent("LOAN_TASK_tapped_credit_report_received")
            "credit_authorization_received" -> logUtils.logEvent("LOAN_TASK_tapped_credit_auth_received")
            "appraisal_ready" -> logUtils.logEvent("LOAN_TASK_tapped_appraisal_received")
            "disclosure_assignment_assigned_to_servicer" -> logUtils.logEvent("LOAN_TASK_tapped_sign_disclosure")
            "voa_report_to_review" -> logUtils.logEvent("LOAN_TASK_tapped_review_voa")
        }
    }

    /**
     * Logs the swipe; aggregated tasks stop after the generic event, and the listed types add a
     * type-specific event.
     */
    fun onLoanTaskSwiped(loanTask: LoanTask?) {
        logUtils.logEvent("LOAN_TASK_SWIPED")
        if (loanTask is AggregatedLoanTask) {
            return
        } else if (loanTask is AggregatedTaskGroup) {
            logUtils.logEvent("HOME_loantasks_aggregated_group_swiped")
        }
        when (loanTask?.type) {
            "loan_app_submitted" -> logUtils.logEvent("LOAN_TASK_swiped_loan_application")
            "doc_uploaded" -> logUtils.logEvent("LOAN_TASK_swiped_document_uploaded")
            "credit_report_ready" -> logUtils.logEvent("LOAN_TASK_swiped_credit_report_received")
            "credit_authorization_received" -> logUtils.logEvent("LOAN_TASK_swiped_credit_auth_received")
            "appraisal_ready" -> logUtils.logEvent("LOAN_TASK_swiped_appraisal_received")
            "disclosure_assignment_assigned_to_servicer" -> logUtils.logEvent("LOAN_TASK_swiped_sign_disclosure")
            "voa_report_to_review" -> logUtils.logEvent("LOAN_TASK_swiped_review_voa")
        }
    }

    /**
     * Forwards to the view model unchanged.
     */
    fun selectTask(guid: ArrayList<String>, position: Int, aggregatedLoanTaskPosition: Int) {
        vm.selectTask(guid, position, aggregatedLoanTaskPosition)
    }

    /**
     * Passes the current customTabsReady value along with the link.
     */
    fun openLink(link: Link) {
        openLink(link, customTabsReady)
    }

    /**
     * Pro tip cards are dismissed and remembered without any resolving, spinner or snackbar.
     */
    fun swiped(adapterPosition: Int, loanTask: LoanTask?) {
        if (loanTask?.type == "proTip") {
            prefs.putBoolean(PreferenceKey.HAS_SEEN_AF_PRO_TIP, true)
            vm.dismissProTip()
            return
        }
        onLoanTaskSwiped(loanTask)
        loading(true)
        vm.tasksToUndo.apply {
            removeAll(this)
        }
        // Resolving runs on the IO scope after the undo list is emptied. On the main feed, with
        // the onboarding card shown, adapter position 3 resolves task 2; the fragment then
        // refreshes for the profile's contact id, or an empty id if the profile is unknown.
        launch {
            when (navController.currentDestination?.id) {
                R.id.fragmentActivityFeedMain -> {
                    // the onboarding card takes the first row while it is shown
                    vm.resolveTask(position = if (shouldShowOnboardingCard()) adapterPosition - 1 else adapterPosition, loanGuid = if (loanTask is LoanScopedTask) loanTask.loanGuid else null)
                    val fragment = supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment)!!.childFragmentManager.fragments[0] as FragmentActivityFeedMain
                    val contactId = vm.profileData.value?.contact?.id ?: ""
                    fragment.refresh(contactId)
                }
                R.id.fragmentActivityFeedTaskPage -> {
                    // The task page always shifts the adapter position down by one, so position 1
                    // resolves task 0.
                    vm.resolveTask(adapterPosition - 1)
                }
                R.id.fragmentActivityFeedAggregatedTaskList -> {
                    // In the aggregated list, the task is resolved inside the current group at its
                    // adapter position.
                    val groupNumber = vm.currentGroup.second
                    vm.resolveTask(groupNumber, adapterPosition)
                }
                else -> return@launch
            }
        }.invokeOnCompletion {
            // Runs after the coroutine ends for any reason, including the early return, so the
            // spinner always hides and the snackbar always shows.
            loading(false)
            showUndoSnackbar()
        }
    }

    /**
     * Shows the card only while it has not been dismissed and the home screen view count is below
     * 10; a count of 9 shows it, 10 hides it.
     */
    private fun shouldShowOnboardingCard(): Boolean {
        var show = false
        if (!prefs.getBoolean(PreferenceKey.DISMISSED_ONBOARDING_CARD)) {
            if (prefs.getInt(IntPreferenceKey.HOME_SCREEN_VIEW_COUNT) < 10 && !prefs.getBoolean(PreferenceKey.DISMISSED_ONBOARDING_CARD)) {
                show = true
            } else {
                prefs.getInt(IntPreferenceKey.HOME_SCREEN_VIEW_COUNT)
            }
        }
        return show
    }

    /** Shows or hides the progress bar (loading). */
    fun setLoading(visible: Boolean) = loading(visible)

    /** A card's task was acted on: marks it completed (selectTask). */
    fun resolveTask(guids: ArrayList<String>, position: Int, aggregatedLoanTaskPosition: Int) =
        selectTask(guids, position, aggregatedLoanTaskPosition)

    /**
     * Delegates to removeResolved, which launches the view model call and returns immediately.
     */
    fun removeResolvedTasks() = removeResolved()

    /** A card was swiped away: its task is resolved (swiped). */
    fun onCardOpened(adapterPosition: Int, loanTask: LoanTask?) = swiped(adapterPosition, loanTask)

    /** The feed's view model, as the actions reach it. */
    val viewModel2: ActivityFeedViewModel
        get() = vm

    /** Binds the custom tabs service; true once links can open in a custom tab. */
    private fun startCustomTabService(): Single<Boolean> = bindCustomTabs().map { it.first }

    companion object
}

/**
 * Exposes the lateinit navController; calling this before onCreate has run throws.
 */
fun ActivityFeedActivity.getNavController(): NavController = navController

