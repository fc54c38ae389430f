/*
 * Hosts the loan details screen. onCreate reads the launch intent, picks the app user guid, sets
 * up the drawer, title bar and a local broadcast receiver, and then puts a root
 * NewLoanDetailsFragment into one container. The folder and loan navigation methods replace that
 * container and push onto the back stack, and every back-stack change re-decides which toolbar
 * buttons show. Menu actions, activity results and the dispatcher reach the screen through
 * supportFragmentManager.fragments.last(), so they expect that fragment to be a
 * NewLoanDetailsFragment. A "sn_doc_sent" broadcast waits in pendingIntent until onResumeFragments
 * can pop back from a view with a loan type.
 */
package com.ralmetia.loans.client.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2 as PreferenceKey
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.loans.client.controllers.MultiLoanAppViewModel
import com.ralmetia.loans.client.dialogs.LoanMilestoneContactDialog
import com.ralmetia.loans.client.dialogs.StartNewLoanDialog
import com.ralmetia.loans.client.fragments.NewLoanDetailsFragment
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.LoanDetailItem
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.NewLoanDetailDispatcher
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.showError
import com.ralmetia.ui.util.visible
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull

class NewMyLoanActivity : BaseActivity() {
    @Inject
    lateinit var prefs: AppPreferences

    @Inject
    lateinit var permissions: PermissionChecker

    @Inject
    lateinit var sessionStorage: SessionStorage

    @Inject
    lateinit var clickUtils: NewLoanDetailDispatcher

    @Inject
    lateinit var app: GlobalApplication

    @Inject
    lateinit var profileProvider: ProfileRepository

    /**
     * Its results set empty in onCreate. onStart calls refresh, passing whether the user is an app
     * user.
     */
    val viewModel by viewModels<MultiLoanAppViewModel>()
    /**
     * Set in onCreate before any fragment is built. Partners and servicers take it from the
     * "AppUserGuid" extra, or an empty string if that is missing. Other users take the current
     * session user's guid.
     */
    private lateinit var appUserGuid: String
    private var loanGuid: String? = null

    /**
     * Written only by localBroadcastReceiver. It is cleared only in onResumeFragments, and only
     * when the top fragment has a non-blank loanType. Otherwise it waits for a later resume.
     */
    private var pendingIntent: Intent? = null

    /**
     * Starts false, so until the first results arrive, menu item 12 opens StartNewLoanDialog
     * rather than EmbeddedLoanAppActivity.
     */
    var empty: Boolean = false

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Maps intent extras onto differently named fragment arguments: folder_guid becomes loanType,
     * folder_name becomes title, requestedDocs becomes completed, showBottomNav (default true)
     * becomes showBanner, and showFolder becomes loanApp. It is not added to the back stack, so
     * this fragment is the root and backing out of it leaves the activity.
     */
    fun showInitialFragment() {
        val postLoanApp = intent.getBooleanExtra("requestedDocs", false)
        val showBottomNav = intent.getBooleanExtra("showBottomNav", true)
        val showFolder = intent.getBooleanExtra("showFolder", false)
        val folderGuid = intent.getStringExtra("folder_guid")
        val folderName = intent.getStringExtra("folder_name")

        val fragment = NewLoanDetailsFragment.newInstance(
            appUserGuid,
            loanGuid,
            loanType = folderGuid,
            title = folderName,
            completed = postLoanApp,
            showBanner = showBottomNav,
            loanApp = showFolder
        )
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.new_loan_details_fragment_container,
                fragment
            ).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.new_my_loan_activity)
        // The message is shown once. The extra is removed afterwards, so later reads of this
        // intent no longer find it.
        val showContextChanged = intent.getStringExtra("show_context_changed")
        if (showContextChanged.isNullOrBlank().not()) {
            val rootView = findViewById<FrameLayout>(ViewIds.root_view_frame_layout)
            val message = intent.getStringExtra("show_context_changed").orEmpty()
            val snackbar = SnackbarHelper.showCustomSnackbar(rootView, message)
            snackbar.setAction("X") {
                snackbar.dismiss()
            }.setDuration(5000)
                .show()
            intent.removeExtra("show_context_changed")
        }
        // Keeps empty in step with the latest results list. An empty list makes empty true.
        viewModel.results.observe(this) { empty = it.isEmpty() }
        appUserGuid = if (permissions.isPartnerOrServicer()) {
            intent?.getStringExtra("AppUserGuid") ?: ""
        } else {
            sessionStorage.getCurrentUser().guid
        }
        // Runs on the activity's lifecycle scope. A null profile is replaced by a LoProfile with a
        // servicer contact id. The drawer and the header text are set up only when the layout has
        // a left_drawer view.
        lifecycleScope.launch {
            var profile = profileProvider.loadCurrentProfile(false).await()
            if (profile == null) {
                profile = LoProfile(contactID = ContactId(ContactType.SERVICER))
            }
            findViewById<SNDrawerLayout>(ViewIds.left_drawer)?.let { drawer ->
                drawer.setUpDrawer(this@NewMyLoanActivity, profile)
                this@NewMyLoanActivity.findViewById<TextView>(ViewIds.snfin_colocs_header)?.visible()
            }
        }

        // Must be read before showInitialFragment, which passes it on. The milestone listener also
        // reads it later and uses an empty string when it is null.
        loanGuid = intent.getStringExtra("loanGuid")
        app.startSession()
        setBottomNavSelection(R.id.myLoanBtn, R.id.myLoanBtnTxt)
        // An empty title makes updateTitleBar fall back to the title stored in preferences.
        updateTitleBar("")
        // Paired with the unregister in onDestroy. The receiver must stay registered for exactly
        // the activity's lifetime.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(localBroadcastReceiver, IntentFilter("sn_doc_sent"))

        // updateToolbarButtons depends on backStackEntryCount, so it runs again on every push or
        // pop.
        supportFragmentManager.addOnBackStackChangedListener {
            updateToolbarButtons()
        }

        showInitialFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent followed by recreate makes onCreate read every extra from the new intent and
        // build a fresh root fragment.
        setIntent(intent)
        recreate()
    }

    override fun onResume() {
        updateToolbarButtons()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the screen reloads the results and, through the
        // observer, empty.
        viewModel.refresh(permissions.isAppUser())
    }

    /**
     * Only stores the broadcast. Acting on it is left to onResumeFragments, where the fragment
     * state can be checked.
     */
    private val localBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            pendingIntent = intent
        }
    }

    /**
     * Picks one of four navigator setups, and the first that matches wins. App users with
     * multi_loan_apps_enabled and user_has_1003 get the popup menu and a plus icon, but only while
     * the back button is not visible. Servicers in a folder get the popup menu. Partners or
     * servicers on loan progress get the milestone listener. Everyone else gets only a title and
     * back. When called from onCreate, this runs before updateToolbarButtons has first set the
     * back button.
     */
    fun updateTitleBar(title: String, isFolder: Boolean = false, isLoanProgress: Boolean = false) {
        bottomNavHelper.attach(findViewById(R.id.bottom_bar_include))
        val resolvedTitle: String =
            title.ifEmpty { resolveString(prefs.getDeviceIdOrDefault(PreferenceKey.MY_LOAN_SCREEN_TITLE), this) }
        if (userPermissions.checkPermission("multi_loan_apps_enabled") && permissions.isAppUser()) {
            if (findViewById<View>(ViewIds.top_bar).findViewById<ImageButton>(ViewIds.main_arrow_back_btn).visibility != View.VISIBLE
                && permissions.checkPermission("user_has_1003")
            ) {
                navigator
                    .setTitle(resolvedTitle)
                    .setBackListener { onBackPressed() }
                    .setNavigationListener { view -> showPopupMenu(view) }
                    .bind()
                // Swaps the navigate_action icon for the plus circle. In this branch that button
                // opens the popup offering a new loan application.
                findViewById<Toolbar>(ViewIds.top_bar).findViewById<ImageButton>(ViewIds.navigate_action).setImageDrawable(
                    resources.getDrawable(
                        R.drawable.sn_icon_plus_circle,
                        null
                    )
                )
                return
            }
        }
        if (permissions.isServicer() && isFolder) {
            navigator
                .setTitle(resolvedTitle)
                .setBackListener { onBackPressed() }
                .setNavigationListener { view -> showPopupMenu(view) }
                .bind()
        } else if (permissions.isPartnerOrServicer() && isLoanProgress) {
            navigator.apply {
                setTitle(resolvedTitle)
                setExtraListener(createMilestoneClickListener())
                setBackListener { onBackPressed() }
                bind()
            }
        } else {
            navigator.apply {
                setTitle(resolvedTitle)
                setBackListener { onBackPressed() }
                bind()
            }
        }
    }

    /**
     * These three delegates expect the last attached fragment to be a NewLoanDetailsFragment;
     * otherwise the cast throws. They call showDeleteConfirmation, showScanner and deleteDocument
     * respectively.
     */
    private fun deleteLoan() =
        (supportFragmentManager.fragments.last() as NewLoanDetailsFragment).showDeleteConfirmation()

    private fun renameLoan() = (supportFragmentManager.fragments.last() as NewLoanDetailsFragment).showScanner()

    fun selectLoanById(id: String) =
        (supportFragmentManager.fragments.last() as NewLoanDetailsFragment).deleteDocument(id)

    /**
     * isAppUser is checked first, so a user who is both an app user and a servicer sees only item
     * 12. A user who is neither gets an empty menu.
     */
    private fun showPopupMenu(view: View) {
        val popup = PopupMenu(this, view)
        if (permissions.isAppUser()) {
            popup.menu.add(0, 12, 0, resources.getString(R.string.new_loan_app))
        } else if (permissions.isServicer()) {
            popup.menu.add(0, 13, 0, getString(R.string.remove))
            popup.menu.add(0, 14, 0, getString(R.string.rename))
        }
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                12 -> {
                    logUtils.logEvent("LOAN_DETAILS_nav_button_new_loan_app")
                    // true sends the user straight to EmbeddedLoanAppActivity with
                    // for_multi_loan_app set. false opens StartNewLoanDialog.
                    if (empty) {
                        startActivity(
                            Intent(this@NewMyLoanActivity, EmbeddedLoanAppActivity::class.java)
                                .putExtra("for_multi_loan_app", true)
                        )
                    } else {
                        StartNewLoanDialog.createDialog(this).show()
                    }
                }
                13 -> deleteLoan()
                14 -> renameLoan()
                else -> Unit
            }
            // Returning true marks every click as handled, including unknown item ids.
            true
        }
        popup.show()
    }

    /**
     * showPlus is true for partners or servicers, for any back-stack depth, or when showFolder is
     * set. For example, an app user at the root without showFolder gets the back button GONE and
     * the menu layout VISIBLE. After showFolderDetails pushes one entry, the two visibilities
     * swap.
     */
    private fun updateToolbarButtons() {
        val showPlus = userPermissions.isPartnerOrServicer() ||
                supportFragmentManager.backStackEntryCount > 0 ||
                intent.getBooleanExtra("showFolder", false)
        val button = findViewById<View>(ViewIds.top_bar).findViewById<ImageButton>(ViewIds.main_arrow_back_btn)
        button.visibility = if (showPlus) View.VISIBLE else View.GONE
        val menuButtonLayout = findViewById<View>(ViewIds.top_bar).findViewById<View>(ViewIds.menu_button_layout)
        menuButtonLayout.visibility = if (showPlus) View.GONE else View.VISIBLE
    }

    private fun createMilestoneClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Reads loanGuid at click time, not when the listener is created, and passes an empty
            // string if it is null.
            LoanMilestoneContactDialog.newInstance(LoanIdentifier(LoanType.LOAN, loanGuid ?: ""))
                .show(supportFragmentManager, "Loan Milestone Event Bottom Dialog")
        }
    }

    /**
     * Opens a folder view with loanApp true and showBanner false. Because it is added to the back
     * stack, pressing back returns to the replaced fragment.
     */
    fun showFolderDetails(
        folderGuid: String?,
        folderName: String?,
        loanGuid: String?,
        loanAppGuid: String?
    ) {
        val folderFragment = NewLoanDetailsFragment.newInstance(
            appUserGuid,
            loanGuid,
            loanAppGuid,
            folderGuid,
            folderName,
            loanApp = true,
            showBanner = false
        )
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.new_loan_details_fragment_container,
                folderFragment
            ).addToBackStack("").commit()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Pops back from the top fragment only when its loanType is non-blank. Otherwise the
        // broadcast is kept and checked again on the next resume.
        pendingIntent?.let {
            val loanType = (supportFragmentManager.fragments.last() as NewLoanDetailsFragment).loanType
            if (!loanType.isNullOrBlank()) {
                pendingIntent = null
                onBackPressed()
            }
        }
    }

    fun showLoanDetails(
        loanGuid: String?,
        loanAppGuid: String?
    ) {
        // Builds the fragment with only the guids, then pushes it onto the back stack the same way
        // as showFolderDetails.
        val fragment = NewLoanDetailsFragment.newInstance(appUserGuid, loanGuid, loanAppGuid)
        supportFragmentManager.beginTransaction()
            .replace(R.id.new_loan_details_fragment_container, fragment).addToBackStack("").commit()
    }

    fun showLoanDetailsById(loanGuid: String?) {
        // Same push as showLoanDetails, but marks the fragment with hasLoan and passes no
        // application guid.
        val loanDetailsFragment = NewLoanDetailsFragment.newInstance(appUserGuid, loanGuid, hasLoan = true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.new_loan_details_fragment_container, loanDetailsFragment).addToBackStack("").commit()
    }

    fun onError(throwable: Throwable) {
        showError(logUtils, throwable)
    }

    fun updateDetailsList(id: String, list: List<LoanDetailItem>) {
        // Forwards the id and items to the top fragment. That fragment must be a
        // NewLoanDetailsFragment.
        val fragment = supportFragmentManager.fragments.last() as NewLoanDetailsFragment
        fragment.updateLoans(id, list)
    }

    /**
     * Hands the disposable to BaseActivity.addDisposable. addDisposable4 and showError below are
     * further aliases for trackDisposable and onError.
     */
    fun trackDisposable(disposable: Disposable) = super.addDisposable(disposable)

    // The forms NewLoanDetailDispatcher calls this screen by.
    fun isEmpty(): Boolean = empty

    fun addDisposable4(disposable: Disposable) = trackDisposable(disposable)

    fun showError(throwable: Throwable) = onError(throwable)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 3 with result 400 means a document was rejected. A missing id becomes an empty
        // string. Any other request with RESULT_OK is treated as a disclosure assignment result.
        if (requestCode == 3) {
            if (resultCode == 400) {
                val fragment = supportFragmentManager.fragments.last() as NewLoanDetailsFragment
                val loanDocId = data?.getStringExtra("LOAN_DOC_ID") ?: ""
                fragment.onDocumentRemoved(LoanDoc(loanDocId))
            }
        } else if (resultCode == Activity.RESULT_OK) {
            val assignment = data?.getParcelableExtra<Assignment?>("assignment")
            val actionOption = data?.getParcelableExtra<ActionOption>("actionOption")
            // Replaces the options with one item only when both extras are present. If the
            // assignment extra is null, the task is still built with a null document.
            if (actionOption != null && assignment != null) {
                assignment.actionOptions = listOf(actionOption)
            }
            val newLoanDetail = LoanDetailItem.LoanDetailLoanTask(
                loanTaskType = LoanDetailItem.LoanDetailLoanTask.TaskType.DISCLOSURE_ASSIGNMENT,
                assignmentDocument = assignment
            )
            launchNewLoanDetail(newLoanDetail)
        }
    }

    /**
     * Passes the item and this activity to NewLoanDetailDispatcher.onItemClicked. onActivityResult
     * uses this to open the disclosure assignment task.
     */
    fun launchNewLoanDetail(newLoanDetail: LoanDetailItem) {
        clickUtils.onItemClicked(this, newLoanDetail)
    }

    companion object
}

// A Maybe's value, or null when it completes empty, in the form onCreate awaits the profile by.
private suspend fun <T> io.reactivex.MaybeSource<T>.await(): T? = awaitSingleOrNull()
