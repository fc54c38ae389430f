/*
 * Hosts the borrower dashboard screen: it styles the status bar, fills the side drawer from the
 * current profile, and hosts a navigation graph whose current destination decides whether the
 * header shows a back button or a menu button. Dashboard fragments push state in through the
 * setters near the end and read borrowerContext, which mirrors the view model's LiveData. Back
 * presses check pendingDialogId before leaving. A new intent replaces the old one and recreates
 * the activity, so onCreate handles its extras again; one-shot extras are removed once handled.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.cards.Card
import com.ralmetia.borrower.dashboard.BorrowerDashboardViewModel
import com.ralmetia.borrower.dashboard.DashboardActionHandler
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.dialogs.ExitDocUploadDialog
import com.ralmetia.loans.client.dialogs.StartNewLoanDialog
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.ui.util.setMarginBottom
import com.ralmetia.ui.util.setMarginLeft
import com.ralmetia.ui.util.setMarginRight
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showError
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.awaitSingleOrNull

class BorrowerDashboardActivity : BaseActivity() {

    @Inject lateinit var app: GlobalApplication
    @Inject lateinit var coreData: AppPreferences
    @Inject lateinit var permissions: PermissionChecker
    @Inject lateinit var borrowerDashboardItemClickUtils: DashboardActionHandler
    @Inject lateinit var myLoanActivityResolver: LandingRouteResolver
    @Inject lateinit var profileProvider: ProfileRepository
    val viewModel: BorrowerDashboardViewModel by viewModels()

    override fun initComponent(appComponent: UiInjector) {

        appComponent.inject(this)
    }

    var currentTitle: String = ""
    var pendingTitle: String? = null
    /**
     * Fixed at false, so the popup menu's click handler always opens StartNewLoanDialog rather
     * than EmbeddedLoanAppActivity.
     */
    val isMultiLoanApp: Boolean = false
    /**
     * Zero means no dialog is pending; onBackPressed shows the exit dialog only for values above
     * zero, so negative ids also leave normally.
     */
    var pendingDialogId: Int = 0

    override fun onBackPressed() {
        // Only a positive id, for example 5, opens ExitDocUploadDialog with that id, and the
        // activity stays open.
        val pendingId = pendingDialogId

        if (pendingId > 0) {
            ExitDocUploadDialog.createDialog(this, pendingId).show()
        } else
            super.onBackPressed()
    }

    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.borrower_dashboard_activity)

        // Falls back to an empty string when the extra is absent; the property's own initializer
        // has already run by this point.
        openDisclosure = intent.getStringExtra("open_disclosure") ?: ""
        // On API 30 and up the insets controller sets light status bar icons; on API 26 to 29 the
        // older flags also whiten the navigation bar; below API 26 the bars are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        // The observer is tied to this activity's lifecycle, so borrowerContext only receives
        // values while the activity is active.
        viewModel.borrowerContext.observe(this) { newContext: PageHeader? ->
            this@BorrowerDashboardActivity.borrowerContext = newContext
        }

        setBottomNavSelection(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)
        // Runs in lifecycleScope, so the profile load is cancelled if the activity is destroyed;
        // the badge is shown only when the drawer view is found.
        lifecycleScope.launch {
            // Fall back to an empty servicer profile when none is loaded
            val profile = profileProvider.loadCurrentProfile(false).awaitSingleOrNull() ?: LoProfile(ContactId(ContactType.SERVICER))
            (findViewById<SNDrawerLayout>(ViewIds.drawer_layout))?.let { drawer ->
                drawer.setUpDrawer(this@BorrowerDashboardActivity, profile)
                findViewById<TextView>(ViewIds.topHeaderNotificationIconBadge)?.run {
                    setVisible()
                }
            }
        }
        app.loadArchitectSchema()

        val showContextChangedMsg = intent.getStringExtra("show_context_changed")
        // Null, empty and whitespace-only messages all skip the snackbar.
        if (!showContextChangedMsg.isNullOrBlank()) {
            val view = findViewById<FrameLayout>(ViewIds.borrowerDashboardFragmentRoot)
            val msg = intent.getStringExtra("show_context_changed") ?: ""
            val snackbar = SnackbarHelper.show(view, msg)
            // The X action closes the snackbar early; otherwise it hides after 5000 ms.
            snackbar.setAction("X") { snackbar.dismiss() }
                .setDuration(5000)
                .show()

            // Removed once shown, so the message is not repeated for this intent.
            intent.removeExtra("show_context_changed")
        }

        navController = this.findNavController(R.id.borrower_dashboard_host_fragment)
        // Compares the destination's label text, so only a destination labelled exactly
        // BorrowerDashboardMainFragment hides the back button.
        navController.addOnDestinationChangedListener { _, dest, _ ->
            if (dest.label == "BorrowerDashboardMainFragment")
                setBackButtonVisible(false)
            else
                setBackButtonVisible(true)
        }

        // Opens the folder screen with the guid under the key "guid", then drops the extra so it
        // is handled only once.
        if(intent.getStringExtra("folder_guid")!=null){
            navController.navigate(R.id.BorrowerDashboardFolderFragment, bundleOf("guid" to intent.getStringExtra("folder_guid")))
            intent.removeExtra("folder_guid")
        }
    }

    var borrowerContext: PageHeader? = null

    /**
     * Returns null when there are no extras or no borrower_context extra; an extra of another type
     * makes the cast throw. LOAN maps to the LOAN context type and every other loan type to
     * LOAN_APP.
     */
    fun resolveBorrowerContext() = (intent?.extras?.get("borrower_context") as LoanIdentifier?)?.let { loanId ->
        val idVal = loanId.guid
        val idType = loanId.loanType.let { if (it == LoanType.LOAN) PageHeader.ContextType.LOAN else PageHeader.ContextType.LOAN_APP }
        PageHeader.newBuilder()
            .setGuid(idVal)
            .setContextType(idType)
            .build()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Must come before recreate so the rebuilt activity reads the new extras in onCreate.
        setIntent(intent) // Update the intent to the new one
        recreate()
    }

    fun showError(e: Throwable?) {
        // Passes the base activity's logUtils along with the error.
        this.showError(logUtils, e)
    }

    var openDisclosure = ""

    companion object {
    }

    /**
     * The back button and the menu container are never shown together: true shows back and hides
     * the menu container, false does the reverse.
     */
    private fun setBackButtonVisible(it: Boolean) {
        val header = findViewById<View>(ViewIds.topHeader)
        header.findViewById<ImageButton>(ViewIds.topHeaderBackBtn).setVisibility(if (it) View.VISIBLE else View.GONE)
        header.findViewById<View>(ViewIds.topHeaderMenuBtnContainer).setVisibility(if (it) View.GONE else View.VISIBLE)
    }

    fun showPopupMenu(view: View) {
        val popup = PopupMenu(this, view)
        popup.menu.apply {
            // 12 is the item id of the "new loan app" entry
            add(Menu.NONE, 12, 0, resources.getString(R.string.new_loan_app))
        }

        // The listener ignores which item was tapped; there is only one, and it logs the event
        // before branching.
        popup.setOnMenuItemClickListener {
            logUtils.logEvent("LOAN_DETAILS_nav_button_new_loan_app")
            if (isMultiLoanApp) {
                Intent(this, EmbeddedLoanAppActivity::class.java).apply {
                    putExtra("for_multi_loan_app", true)
                }.also { startActivity(it) }
            } else {
                StartNewLoanDialog.createDialog(
                    this,
                    myLoanActivityResolver
                ).show()
            }
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }

    fun configureToolbar(title: String) {
        toolbarHelper.setupSNToolbar(findViewById<FrameLayout>(ViewIds.borrowerDashboardFragmentRoot))

        // Only the my-loan title, together with the named permission, gets the options menu
        // button, and its icon is swapped for the plus-circle drawable; every other title gets a
        // back button only.
        if(title == getString(R.string.my_loan_title) && permissions.checkPermission("user_has_1003")) {
            navigator.title(title)
                .showBackButton { onBackPressed() }
                .showOptionsMenuButton { showPopupMenu(it) }
                .build()
            val header = findViewById<Toolbar>(ViewIds.topHeaderToolbar)
            header.findViewById<ImageButton>(ViewIds.topHeaderMenuBtn).setImageDrawable(resources.getDrawable(R.drawable.sn_icon_plus_circle, null))

        } else {
            val nav = navigator
            nav.title(title)
            nav.showBackButton { onBackPressed() }
            nav.build()
        }
    }

    /**
     * Forwards to BaseActivity.addDisposable so callers holding this activity can register Rx
     * subscriptions with it.
     */
    fun addDisposable2(d: Disposable?) = super.addDisposable(d)

    // region Setters and helpers the dashboard fragments call
    @JvmName("setCurrentTitleValue")
    fun setCurrentTitle(title: String) {
        currentTitle = title
    }

    @JvmName("setPendingTitleValue")
    fun setPendingTitle(title: String?) {
        pendingTitle = title
    }

    @JvmName("setPendingDialogIdValue")
    fun setPendingDialogId(id: Int) {
        pendingDialogId = id
    }

    @JvmName("setOpenDisclosureValue")
    fun setOpenDisclosure(guid: String) {
        openDisclosure = guid
    }

    fun currentBorrowerContext(): PageHeader? = borrowerContext

    @JvmName("applyItemElevationTo")
    fun applyItemElevation(view: View, item: Card) = view.applyItemElevation(item)
    // endregion

    fun onBorrowerItemClicked(borrowerDashboardItem: Card) =
        borrowerDashboardItemClickUtils.onItemClicked(this, borrowerDashboardItem)

    /**
     * Spacer cards stay flat with their margins untouched; every other card gets 3 dp of
     * elevation, medium-large left and right margins and a small bottom margin, with the pixel
     * sizes truncated to whole ints.
     */
    fun View.applyItemElevation(item: Card) {
        when (item) {
            is Card.Spacer -> {}
            else -> {
                val res = this.resources
                elevation = DimensionUtils.convertDpToPixel(3f, res)
                val spacing = res.getDimension(R.dimen.element_spacing_small).toInt()
                val content = res.getDimension(R.dimen.element_spacing_medium_large).toInt()
                setMarginLeft(content)
                setMarginRight(content)
                setMarginBottom(spacing)
            }
        }
    }

}
